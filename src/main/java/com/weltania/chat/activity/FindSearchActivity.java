/*
 * Shows a search screen without a title bar; the only behaviour set up is the cancel text, which
 * finishes the activity.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weltania.chat.R;

public class FindSearchActivity extends Activity {

    private TextView cancelBtn;

    private EditText search_edittext;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_findsearch);
        mContext = this;
        initView();
    }


    private void initView()
    {
        cancelBtn = (TextView) findViewById(R.id.cancel_search_text_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

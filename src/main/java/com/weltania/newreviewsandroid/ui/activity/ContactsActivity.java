/*
 * Lets the user edit a contact name. The current value arrives in the contact extra and fills the
 * edit box. The save label returns the trimmed text under the same contact key with result code
 * 1003, while the back image finishes without setting a result.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;

public class ContactsActivity extends BaseWeltaniaActivity {
    private ImageView back;
    private TextView down;

    private Context mContext;
    private EditText text;

    private String nomal;
    private int type;

    @Override
    protected void initData() {
        super.initData();

        // initViews copies this value into the edit box, so it must be read before initViews runs;
        // a missing extra leaves it null.
        nomal = getIntent().getStringExtra("contact");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.contacts);
        back=(ImageView)findViewById(R.id.back);
        down=(TextView)findViewById(R.id.take);
        text = (EditText)findViewById(R.id.bianji);

        text.setText(nomal);
    }



    @Override
    protected void initWidgetActions() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Trimming removes leading and trailing spaces, so an entry of only spaces comes
                // back as an empty string.
                String s = text.getText().toString().trim();
                intent.putExtra("contact",s);
                // The caller tells this reply apart by code 1003, and it reads the text under the
                // same contact key that was used to pass it in.
                ContactsActivity.this.setResult(1003,intent);
                Toast.makeText(getApplicationContext(),"联系人保存好了！",Toast.LENGTH_SHORT).show();
                ContactsActivity.this.finish();

            }
        });
    }
}

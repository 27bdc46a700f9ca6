/*
 * Lets the user edit a registration text passed in under the "license" extra and hands the edited
 * text back to the caller. Confirming returns the trimmed text under the "zhuce" extra with result
 * code 1002, shows a toast and finishes. The back button finishes without setting a result.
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

public class LicenseRegistrationaActivity extends BaseWeltaniaActivity {

    private ImageView back;
    private TextView down;
    private Context mContext;
    private EditText text;
    private String nomal;
    private int type;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // initViews places this value in the EditText; it is null when the extra is absent.
        nomal = intent.getStringExtra("license");

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.license_registration);
        back = (ImageView) findViewById(R.id.back);
        down = (TextView) findViewById(R.id.take);
        text = (EditText) findViewById(R.id.bianji);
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
                String huopin = text.getText().toString().trim();
                intent.putExtra("zhuce", huopin);
                // The result must be set before finish so the caller receives code 1002 and the
                // text in its result callback.
                setResult(1002, intent);

                Toast.makeText(getApplicationContext(),"公司注册填好！",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

/*
 * Lets the user edit a contact phone number. The current value arrives in the contactphone extra
 * and fills the edit box. The save label returns the trimmed text under contact_phone with result
 * code 1004, while the back image finishes without setting a result.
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

public class ContactPhone extends BaseWeltaniaActivity{
    private ImageView back;
    private TextView down;

    private Context mContext;
    private EditText text;
    private TextView edit;

    private String nomal;
    private int type;

    @Override
    protected void initData() {
        super.initData();

        // initViews copies this value into the edit box, so it has to be read before initViews
        // runs; a missing extra leaves it null.
        nomal = getIntent().getStringExtra("contactphone");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.contact_phone);
        back=(ImageView)findViewById(R.id.back);
        down=(TextView)findViewById(R.id.take);
        edit = (TextView)findViewById(R.id.edit);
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
                // Trimming turns an all-space entry into an empty string, which is still returned
                // as the result.
                String s = text.getText().toString().trim();
                intent.putExtra("contact_phone",s);
                // The caller tells this reply apart by code 1004; the result key contact_phone
                // differs from the contactphone key read in initData.
                ContactPhone.this.setResult(1004,intent);
                Toast.makeText(getApplicationContext(),"联系电话保存好了！",Toast.LENGTH_SHORT).show();
                ContactPhone.this.finish();

            }
        });
    }
}

/*
 * About screen with a back button, a version label and two rows: the feedback row opens
 * FeedBackActivity, and the contact row opens DisclaimerActivity with a page path and a title
 * passed as extras. initViews looks up the views and initWidgetActions wires them, so
 * initWidgetActions needs initViews to have run first. Each row click logs an analytics event
 * before starting its activity.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;
import com.umeng.analytics.MobclickAgent;

import netlib.util.AppUtil;

public class AboutUsActivity extends BaseWeltaniaActivity {

    private RelativeLayout mFeedBack;
    private RelativeLayout mContact;
    private TextView mVersion;
    private ImageView mBack;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about_us);
        mFeedBack = (RelativeLayout)findViewById(R.id.feedback_layout);
        mContact  = (RelativeLayout)findViewById(R.id.contact_layout);
        mVersion  = (TextView)findViewById(R.id.version_text);
        mBack     = (ImageView)findViewById(R.id.back);

    }

    @Override
    protected void initWidgetActions() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The version label is overwritten only when the app reports a non-empty version name;
        // otherwise the text from the layout stays.
        if (!TextUtils.isEmpty(AppUtil.getVersionName(context))){
            mVersion.setText("聚信V"+AppUtil.getVersionName(context));
        }

        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_view");
                Intent intent = new Intent(context, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_contact");
                Intent intent = new Intent(context, DisclaimerActivity.class);
                // The extras go under the keys web_url and web_title, and the URL given is a
                // relative path rather than a full address.
                intent.putExtra("web_url", "/Html/juxin_Explain.html");
                intent.putExtra("web_title", "联系客服");
                startActivity(intent);
            }
        });
    }
}

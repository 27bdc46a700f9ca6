/*
 * Shows a company's detail rows (nature, industry, time, capacity, address, phone, website,
 * introduction) plus a link to a credit report. setData hides every row whose value is empty and
 * fills the others, and it keeps the model for later use. The phone and website click handlers
 * read back the text that setData wrote, so they act on the last data shown. The credit-report
 * handler takes its address from the stored model and opens it in WebViewActivity.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CompanyInfoModel;
import com.weltania.newreviewsandroid.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import netlib.util.SystemIntentUtil;

/**
 * 企业信息集合
 */

public class CompanyInfoView extends RelativeLayout {

    private Context mContext;
    private TextView mNature;
    private TextView mIndustry;
    private TextView mTime;
    private TextView mCapacity;
    private TextView mAddress;
    private TextView mPhone;
    private TextView mWebSite;
    private CollapsibleTextView mIntroduction;
    private TextView mLookCredit;
    private ImageView mLogo;
    /**
     * Containers for each detail row; setData toggles these rather than the content text views, so
     * a missing value removes the whole row from the layout.
     */
    private RelativeLayout propertyLayout,industryLayout,timeLayout,capacityLayout,addressLayout,phoneLayout,webSiteLayout;
    private DisplayImageOptions logoImageOptions;
    /**
     * Last model given to setData; it stays null until the first call, and the credit-report click
     * checks for that case.
     */
    private CompanyInfoModel model;
    public CompanyInfoView(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }


    public CompanyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initWidgetAction();
    }

    public CompanyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
        initWidgetAction();
    }

    private void initData(Context context){
        mContext = context;
        // Logo options use the launcher icon for loading, empty URI and failure, and a plain
        // displayer without rounding.
        logoImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_company_info, this, true);
        mNature = (TextView) findViewById(R.id.xingzhi_content);
        mIndustry = (TextView) findViewById(R.id.industry_content);
        mTime = (TextView) findViewById(R.id.time_content);
        mCapacity = (TextView) findViewById(R.id.capacity_content);
        mAddress = (TextView) findViewById(R.id.address_content);
        mPhone = (TextView) findViewById(R.id.phone_content);
        mWebSite = (TextView) findViewById(R.id.website_content);
        mIntroduction = (CollapsibleTextView) findViewById(R.id.company_introduction);
        mLookCredit = (TextView) findViewById(R.id.look_credit);
        propertyLayout= (RelativeLayout) findViewById(R.id.property_layout);
        industryLayout= (RelativeLayout) findViewById(R.id.industry_layout);
        timeLayout= (RelativeLayout) findViewById(R.id.time_layout);
        capacityLayout= (RelativeLayout) findViewById(R.id.capacity_layout);
        addressLayout= (RelativeLayout) findViewById(R.id.address_layout);
        phoneLayout= (RelativeLayout) findViewById(R.id.phone_layout);
        webSiteLayout= (RelativeLayout) findViewById(R.id.website_layout);
    }

    /**
     * Wires three click actions; each one reads its target from state filled in by setData.
     */
    private void initWidgetAction() {
        //电话打电话
        mPhone.setOnClickListener(new OnClickListener() {

            /**
             * 点击之后，触发打电话
             */
            @Override
            public void onClick(View v) {
                // Dials only when the phone row has text; the number is trimmed before being
                // handed to SystemIntentUtil.goTel.
                if(!TextUtils.isEmpty(mPhone.getText().toString()))
                    SystemIntentUtil.goTel(mContext, mPhone.getText().toString().trim(), null);
            }
        });

        //网站在内置网页中打开
        mWebSite.setOnClickListener(new OnClickListener() {

            /**
             * 跳转
             */
            @Override
            public void onClick(View v) {
                // The URL goes in as a plain "url" extra, with no "web_title", unlike the
                // credit-report launch below.
                if(!TextUtils.isEmpty(mWebSite.getText().toString())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", mWebSite.getText().toString().trim());
                    mContext.startActivity(intent);
                }
            }
        });

        //查看信用报告
        mLookCredit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before setData has run, a fixed address is opened; afterwards the model's credit
                // URL is used. Both cases pass the same title under "web_title".
                if (model == null) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://www.baidu.com");
                    bundle.putString("web_title", "信用报告");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", model.getCrediturl());
                    bundle.putString("web_title", "信用报告");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * The model must not be null, since its getters are called right away. Each field follows one
     * rule: TextUtils.isEmpty treats null and "" alike and hides the row, otherwise the text is
     * set and the row is shown. A hidden row keeps any text from an earlier call, but it can't be
     * tapped while hidden.
     */
    public void setData(CompanyInfoModel model){
        this.model = model;
        if(!TextUtils.isEmpty(model.getNature())){
            propertyLayout.setVisibility(VISIBLE);
            mNature.setText(model.getNature());
        }else{
            propertyLayout.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(model.getIndustry())){
            mIndustry.setText(model.getIndustry());
            industryLayout.setVisibility(VISIBLE);
        }else{
            industryLayout.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(model.getTime())){
            mTime.setText(model.getTime());
            timeLayout.setVisibility(VISIBLE);
        }else{
            timeLayout.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(model.getCapacity())){
            mCapacity.setText(model.getCapacity());
            capacityLayout.setVisibility(VISIBLE);
        }else{
            capacityLayout.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(model.getAddress())){
            mAddress.setText(model.getAddress());
            addressLayout.setVisibility(VISIBLE);
        }else{
            addressLayout.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(model.getPhone())){
            mPhone.setText(model.getPhone());
            phoneLayout.setVisibility(VISIBLE);
        }else{
            phoneLayout.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(model.getWebsite())){
            mWebSite.setText(model.getWebsite());
            webSiteLayout.setVisibility(VISIBLE);
        }else{
            webSiteLayout.setVisibility(GONE);
        }
        // The introduction has no separate container, so the CollapsibleTextView itself is shown
        // or hidden.
        if(!TextUtils.isEmpty(model.getIntroduction())){
            mIntroduction.setText(model.getIntroduction(), 2 );
            mIntroduction.setVisibility(VISIBLE);
        }else{
            mIntroduction.setVisibility(GONE);
        }
    }

}

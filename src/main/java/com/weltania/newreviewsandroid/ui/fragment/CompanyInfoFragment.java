/*
 * Fills the company-information tab from a CompanyDetailModel passed serialized in the arguments:
 * refreshData copies its fields into a CompanyInfoModel for the info view and three
 * CompanyCircleModel entries for the circle view, and sets the claim and certification labels.
 * initWidgetActions wires the help icons and the claim, certification and appeal buttons to
 * onClick, wires the circle view's comment buttons to activity launches, and builds one shared
 * PopupWindow whose TextView content and size are swapped per click. The three bitmaps decoded in
 * initData serve only as pixel sizes for placing that popup. The model field is set in refreshData
 * and read by the click handlers, and onClick does nothing while it is null.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CompanyCircleModel;
import com.weltania.newreviewsandroid.service.net.data.CompanyDetailModel;
import com.weltania.newreviewsandroid.service.net.data.CompanyInfoModel;
import com.weltania.newreviewsandroid.ui.activity.CertifiedPersonActivity;
import com.weltania.newreviewsandroid.ui.activity.CommentCompanyActivity;
import com.weltania.newreviewsandroid.ui.activity.CommentListActivity;
import com.weltania.newreviewsandroid.ui.activity.EnterprisClaimActivity;
import com.weltania.newreviewsandroid.ui.view.AppealDialog;
import com.weltania.newreviewsandroid.ui.view.CompanyInfoView;
import com.weltania.newreviewsandroid.ui.view.CustomCircleView;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

/**
 * 企业详情-企业信息
 */
public class CompanyInfoFragment extends BaseViewPagerFragment implements View.OnClickListener {

    /**
     * Argument key under which a Serializable CompanyDetailModel is expected.
     */
    public static final String MODEL = "model";
    /**
     * Null until refreshData runs, and stays null when the arguments carry no model.
     */
    private CompanyDetailModel model;

    //企业信息
    private CompanyInfoView companyInfoView;
    //自定义的圆形控件
    private CustomCircleView circleView;
    private TextView certifiedPerson;
    private TextView certifiedCompany;
    private ImageView helpCompany;
    private ImageView helpPerson;
    private TextView appeal;
    private TextView textView;
    /**
     * Single popup reused by the help and claimed-company clicks; its TextView is restyled each
     * time before showing.
     */
    private PopupWindow popupWindow;
    private AppealDialog dialog;


    /**
     * Decoded only to read the drawable sizes that size and offset the popup.
     */
    private Bitmap personBitmap;
    private Bitmap companyBitmap;
    private Bitmap cerBitmap;
    public static CompanyInfoFragment getInstance(Bundle arg) {
        CompanyInfoFragment companyInfoFragment = new CompanyInfoFragment();
        companyInfoFragment.setArguments(arg);

        return companyInfoFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        cerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pup_cer);
        companyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pup_company);
        personBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pup_person);
        dialog = new AppealDialog(context, R.style.my_dialog);
        // Not cancelable, so the back key does not dismiss the appeal dialog; it is shown from the
        // appeal button.
        dialog.setCancelable(false);
    }

    @Override
    protected void refreshData() {
        // The model is read again from the arguments on every call, so the labels always follow
        // the bundle given to getInstance.
        model = (CompanyDetailModel) getArguments().getSerializable(MODEL);

        if (model != null) {
            CompanyInfoModel companyInfoModel = new CompanyInfoModel();
            companyInfoModel.setIndustry(model.getCompanyindustry());
            companyInfoModel.setAddress(model.getAddress());
            companyInfoModel.setCapacity(model.getCompanyscale());
            companyInfoModel.setCrediturl(model.getCrediturl());
            companyInfoModel.setNature(model.getCompanynature());
            companyInfoModel.setTime(model.getEstablished());
            companyInfoModel.setPhone(model.getCompanyphone());
            companyInfoModel.setWebsite(model.getCompanysite());
            companyInfoModel.setIntroduction(model.getIntroduction());//企业简介
            companyInfoModel.setName(model.getCompanyname());
            companyInfoView.setData(companyInfoModel);

            CompanyCircleModel moduel1 = new CompanyCircleModel();//会推荐给朋友的进度
            moduel1.setCircleName(model.getRecommendfriend());
            moduel1.setProgress(model.getRecommendRate());

            CompanyCircleModel model2 = new CompanyCircleModel();//会支持CEO的进度
            model2.setCircleName(model.getSupportceo());
            model2.setProgress(model.getCeoRate());

            CompanyCircleModel model3 = new CompanyCircleModel();//看好公司前景的进度
            model3.setCircleName(model.getCompanydevelopment());
            model3.setProgress(model.getDevelopmentRate());

            circleView.setData(moduel1, model2, model3);
            circleView.setCommentCount(model.getReviewscount());
            //当身份认证为3,表示已经为认证用户
            if ("3".equals(model.getAuthentication())) {
                certifiedPerson.setText("已成为认证用户");
            } else {
                certifiedPerson.setText("成为认证用户");
            }

            //当认领单位不为0,表示已经认领了该公司
            if (!"0".equals(model.getClaim())) {
                // A null claim value also takes this branch, since only the exact string "0" is
                // treated as unclaimed; the appeal button appears only here.
                certifiedCompany.setText("已认领");
                appeal.setVisibility(View.VISIBLE);

            } else {
                appeal.setVisibility(View.GONE);
                certifiedCompany.setText("认领企业");
            }
            // A null or non-numeric score throws and is swallowed, leaving the rating bar as it
            // was.
            try {
                float f = Float.parseFloat(model.getCompanyscore());
                circleView.setRatingBar(f);
            } catch (Exception e) {

            }
        }else {
            // Without a model, fixed progress values 63, 52 and 73 and a 4.0 rating are drawn,
            // while the info view, comment count and label texts are left untouched.
            CompanyCircleModel model = new CompanyCircleModel();
            model.setCircleName("会推荐给朋友");
            model.setProgress(63);

            CompanyCircleModel model2 = new CompanyCircleModel();
            model2.setCircleName("会支持CEO");
            model2.setProgress(52);

            CompanyCircleModel model3 = new CompanyCircleModel();
            model3.setCircleName("看好公司前景");
            model3.setProgress(73);

            circleView.setData(model, model2, model3);
            try {
                circleView.setRatingBar((float) 4.0);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_info, null);
        companyInfoView = (CompanyInfoView) view.findViewById(R.id.company_info);
        circleView = (CustomCircleView) view.findViewById(R.id.circle_view);
        certifiedPerson = (TextView) view.findViewById(R.id.certified_person);
        certifiedCompany = (TextView) view.findViewById(R.id.certified_company);
        helpCompany = (ImageView) view.findViewById(R.id.help_company);
        helpPerson = (ImageView) view.findViewById(R.id.help_person);
        appeal = (TextView) view.findViewById(R.id.appeal);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        //扩大问号的点击范围
        TouchUtil.createTouchDelegate(helpCompany, PhoneUtil.dip2px(context, 20));
        TouchUtil.createTouchDelegate(helpPerson, PhoneUtil.dip2px(context, 20));

        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.pup_company_detail, null).findViewById(R.id.text);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(textView);
        // A background drawable together with outside-touchable and focusable lets a tap outside,
        // or the back key, dismiss the popup.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //点击去评论
        circleView.setmAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentCompanyActivity.class);
                // model is read at click time, so this listener depends on refreshData having set
                // it.
                intent.putExtra("comment_company_id", model.getCompanyId());
                context.startActivity(intent);
            }
        });
        //点击查看该公司全部评论
        circleView.setmLookListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, CommentListActivity.class);
                it.putExtra("companyid", model.getCompanyId());
                context.startActivity(it);
            }
        });
        certifiedCompany.setOnClickListener(this);
        certifiedPerson.setOnClickListener(this);
        helpPerson.setOnClickListener(this);
        helpCompany.setOnClickListener(this);
        appeal.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Clicks before a model is present are ignored; the Intent built here is used only by the
        // two activity-launching cases.
        if (model != null) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.help_company://认领企业信息
                    textView.setBackgroundResource(R.drawable.pup_company);
                    textView.setText("认领企业后可发表企业动态，增加企业曝光度。");
                    popupWindow.setHeight(companyBitmap.getHeight());
                    popupWindow.setWidth(companyBitmap.getWidth());
                    // The x offset slides the popup left so the point 0.64 of its width across
                    // sits over the icon centre, e.g. bitmap 300px, icon 40px: -(192 - 20) = -172;
                    // the negative y lifts it from below the anchor to just above it, by popup
                    // height plus icon height plus 2dp.
                    popupWindow.showAsDropDown(helpCompany, (int) -(companyBitmap.getWidth() * 0.64f - helpCompany.getWidth() / 2),
                            -(companyBitmap.getHeight() + helpCompany.getHeight() + PhoneUtil.dip2px(context, 2)));
                    break;
                case R.id.help_person://成为认证用户信息
                    textView.setBackgroundResource(R.drawable.pup_person);
                    textView.setText("进行个人认证后职位加V,增加企业合作机会");
                    popupWindow.setHeight(personBitmap.getHeight());
                    popupWindow.setWidth(personBitmap.getWidth());

                    // Same placement as the company help, but with the point 0.178 of the width
                    // across over the icon centre.
                    popupWindow.showAsDropDown(helpPerson, (int) -(personBitmap.getWidth() * 0.178f - helpPerson.getWidth() / 2),
                            -(personBitmap.getHeight() + helpPerson.getHeight() + PhoneUtil.dip2px(context, 2)));
                    break;
                case R.id.certified_company://点击认领企业

                    if ("0".equals(model.getClaim())) {//未被认领的公司
                        intent.setClass(context, EnterprisClaimActivity.class);
                        startActivity(intent);
                    } else {
                        //已被认领的公司
                        textView.setBackgroundResource(R.drawable.pup_cer);
                        textView.setText("认证人:" + model.getClaimPeople());
                        // This height is replaced a few lines below by the line-count estimate.
                        popupWindow.setHeight(cerBitmap.getHeight() + cerBitmap.getHeight() / 3);
                        // Estimates wrapped lines as (20dp + characters × text size) / bitmap
                        // width, truncated; e.g. 60px + 10 × 42px = 480, over 300px gives 1, so
                        // the height becomes two line heights plus 14dp.
                        int currentCount = (int) ((PhoneUtil.dip2px(context, 20) + textView.getText().length()
                                * textView.getTextSize()) / cerBitmap.getWidth());
                        popupWindow.setHeight(textView.getLineHeight()
                                * (currentCount + 1) + PhoneUtil.dip2px(context, 14));
                        popupWindow.setWidth(cerBitmap.getWidth());
                        //让x轴和y轴能向上排
                        popupWindow.showAsDropDown(certifiedCompany, 0, -(cerBitmap.getHeight() + certifiedCompany.getHeight() + PhoneUtil.dip2px(context, 2)));
                    }

                    break;
                case R.id.certified_person://点击成为认证用户时
                    //如果变量为3,则该用户已认证,不进行跳转,否则跳转到申请认证页面
                    if (!"3".equals(model.getAuthentication())) {
                        intent.setClass(context, CertifiedPersonActivity.class);
                        startActivity(intent);
                    }
                    break;
                // The appeal button is visible only for claimed companies, as set in refreshData.
                case R.id.appeal:
                    dialog.show();
                    break;
            }
        }
    }
}

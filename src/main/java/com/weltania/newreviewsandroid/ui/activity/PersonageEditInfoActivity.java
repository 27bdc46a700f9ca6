/*
 * Lets the user view and edit their profile: the stored user model is read from shared
 * preferences, its nickname, company, job position, deepest industry level and avatar are shown,
 * and tapping a row opens a sub-screen for that field. Each sub-screen reports back through
 * onActivityResult, which changes the in-memory userInfo, saves it back to preferences, posts a
 * UserInfoEvent on EventBus so other screens can refresh, and updates the row text. The avatar
 * path runs gallery or camera, then crop, then a result carrying a network URL, with currentPath
 * holding the temp file across these steps and across activity recreation. A server refresh starts
 * in updateUserInfo and comes back in updateView under service mark 0.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetUserDetailInfoHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.SetCompanyActivity;
import com.weltania.chat.ui.activity.SetIndustryActivity;
import com.weltania.chat.ui.activity.SetJobActivity;
import com.weltania.chat.ui.activity.WeNameActivity;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.RefreshIntegral_CouponEvent;
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.view.EditPerInfoDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.LibIOUtil;

/**
 * 个人信息编辑
 */
public class PersonageEditInfoActivity extends BaseWeltaniaActivity implements
        WeltaniaConstant {

    /**
     * Tappable rows; each click listener opens the matching editing screen.
     */
    private RelativeLayout nameLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout professionLayout;
    private RelativeLayout industryLayout;

    /**
     * Request code used to invoke image selection from internal memory.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;

    /**
     * Request code used to invoke sending a photo from the camera.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

    /**
     * Request code used to invoke crop image.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    /**
     * Passed as the UPDATE_TYPE extra to the company and job screens, while NAME (1) is passed to
     * the name screen.
     */
    public static final boolean COMPANY = true;
    public static final boolean PROFESSION = true;
    public static final int NAME = 1;

    /**
     * Intent extra keys shared with the editing screens, so both sides must use the same strings.
     */
    public static final String COMPANY_NAME = "company_name";
    public static final String UPDATE_TYPE = "type";
    public static final String UPDATE_TAG = "value";
    public static final String USER_ID = "userid";

    private BackAndRightTextTitleView titleView;

    private RelativeLayout headLayout;
    private RelativeLayout juxinNumLayout;
    private RelativeLayout getShareLayout;

    /**
     * Holds the request that updateUserInfo prepares for the user id and hands to
     * DataJsonAsyncTask.
     */
    private GetUserDetailInfoHelper helper;

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    /**
     * Working copy of the profile; onActivityResult changes it and writes it back with
     * UserInfoSharePreferences.saveUserInfo, and some branches reload it from preferences instead.
     */
    private UserInfoModel userInfo;


    private Context mContext;


    private ImageView headImage;

    TextView name;
    private TextView industry;
    private TextView profession;
    private TextView company;
    /**
     * Confirmation shown before company or job edits for users whose authentication is 3; it holds
     * the pending intent until its ensure button is pressed.
     */
    private EditPerInfoDialog dialog;

    private PictureUtil pictureUtil;

    /**
     * current photo path
     */
    protected String currentPath = "";
    /**
     * Name of the deepest non-empty industry level, which is the only industry text the row shows.
     */
    private String lastIndustryName;
    private TextView logoff;

    /**
     * Request codes for the editing screens; they differ from the 1, 2 and 3 used by the photo
     * flow, so each result reaches exactly one switch case.
     */
    private static final int CHOOSE_INDUSTRY = 8;
    private static final int REQUEST_PROFESSION = 5;
    private static final int REQUEST_COMPANY = 6;
    private static final int REQUEST_NAME = 7;
    private static final int CHOOSE_SEX = 17;
    private static final int CHOOSE_AREA = 9;

    private TextView sex;
    private TextView attaion;
    private TextView share;

    private String areaName;
    private RelativeLayout arealayout;
    private String industryName;
    private RelativeLayout sexLayout;
    private RelativeLayout sharelayout;
    private TextView area;
    private TextView rectext;
    private TextView jxNum;

    /**
     * Request code waiting for the dialog's ensure button; -1 means no edit is pending, and the
     * ensure listener then does nothing.
     */
    private int requestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path written by onSaveInstanceState so a pending camera or crop
        // result still points at the right file.
        if (savedInstanceState != null) {
            currentPath = savedInstanceState.getString("path");
        }
    }


    @Override
    protected void initData() {
        super.initData();
        mContext = context;
        helper = new GetUserDetailInfoHelper(context);
        imageLoader = ImageLoader.getInstance();

        // Uses the same placeholder for loading, empty URL and failure, caches on memory and disk,
        // honours EXIF rotation, and uses a corner radius of 1000 so the avatar looks fully
        // rounded.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000)).build();

        // Sets up the photo helper before any avatar tap; the 400 by 400 aspect values make the
        // crop square.
        pictureUtil = new PictureUtil(this);
        pictureUtil.setmUploadType(2);
        pictureUtil.setType(true);
        pictureUtil.setASPECT_X(400);
        pictureUtil.setASPECT_Y(400);

        // Must run before initWidgetActions, which reads userInfo and dialog; initViewData also
        // expects the name, company and job fields to be non-null because it trims them.
        userInfo = getUserInfo();
        // Not cancelable, so the prompt can't be dismissed by a back press or an outside tap.
        dialog = new EditPerInfoDialog(context, R.style.my_dialog);
        dialog.setCancelable(false);

    }


    @Override
    protected void initViews() {
        setContentView(R.layout.personage_data);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.personage_message);

        nameLayout = (RelativeLayout) findViewById(R.id.data_name_buju);
        industryLayout = (RelativeLayout) findViewById(R.id.industry_layout);
        companyLayout = (RelativeLayout) findViewById(R.id.mycompany_layout);
        professionLayout = (RelativeLayout) findViewById(R.id.profession_layout);

        headImage = (ImageView) findViewById(R.id.head_seem);
        rectext = (TextView) findViewById(R.id.rec_avatar_text);


        name = (TextView) findViewById(R.id.call_what);
        industry = (TextView) findViewById(R.id.industry_name);
        company = (TextView) findViewById(R.id.company_name);
        profession = (TextView) findViewById(R.id.post);
        logoff = (TextView) findViewById(R.id.log_off);
        attaion = (TextView) findViewById(R.id.region_data1);
        share = (TextView) findViewById(R.id.region_data2);

    }

    @Override
    protected void initWidgetActions() {

        // Returns RESULT_OK whether or not anything changed, so the caller always takes the result
        // as a possible update.
        titleView.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks a fresh upload path before the picker dialog opens, so the camera writes
                // there and a gallery pick is later copied there.
                currentPath = LibIOUtil
                        .getUploadCameraPath(getApplicationContext());
                pictureUtil.showImageClickDailog(currentPath);

            }
        });

        // The letter avatar starts the same photo flow as the image avatar, since only one of the
        // two is visible at a time.
        rectext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPath = LibIOUtil
                        .getUploadCameraPath(getApplicationContext());
                pictureUtil.showImageClickDailog(currentPath);
            }
        });

        nameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        PersonageEditInfoActivity.this.context,
                        WeNameActivity.class);
                //姓名传1
                intent.putExtra(UPDATE_TYPE, NAME);
                intent.putExtra(UPDATE_TAG, userInfo.getNickname().trim());
                startActivityForResult(intent, REQUEST_NAME);

            }
        });
        companyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonageEditInfoActivity.this.context,
                        SetCompanyActivity.class);
                intent.putExtra(UPDATE_TYPE, COMPANY);
                intent.putExtra(USER_ID, userInfo.getUserid());
                intent.putExtra(COMPANY_NAME, userInfo.getCompany());
                // Verified users (authentication 3) must confirm first, because a company change
                // clears their verification; the request code is stored so the ensure listener
                // starts the right screen.
                if (userInfo.getAuthentication() == 3) {
                    requestCode = REQUEST_COMPANY;
                    dialog.setIntent(intent);
                    dialog.show();
                } else {
                    startActivityForResult(intent, REQUEST_COMPANY);
                }

            }
        });
        // Starts whichever intent the company or job row left in the dialog, using the request
        // code stored with it.
        dialog.setEnsureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.getIntent() != null&&requestCode!=-1) {
                    startActivityForResult(dialog.getIntent(),requestCode);
                }
            }
        });


        professionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonageEditInfoActivity.this.context,
                        SetJobActivity.class);
                intent.putExtra(UPDATE_TYPE, PROFESSION);
                intent.putExtra(USER_ID, userInfo.getUserid());
                if (userInfo.getAuthentication() == 3) {
                    requestCode = REQUEST_PROFESSION;
                    dialog.setIntent(intent);
                    dialog.show();
                } else {
                    startActivityForResult(intent, REQUEST_PROFESSION);

                }

            }
        });

        // Sends no extras; the chosen levels come back as a bundle handled under CHOOSE_INDUSTRY.
        industryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonageEditInfoActivity.this.context,
                        SetIndustryActivity.class);
                startActivityForResult(intent, CHOOSE_INDUSTRY);

            }

        });

        // Runs after every listener is attached, filling the rows from the loaded userInfo.
        initViewData();
    }

    /**
     * Binds the stored fields to the views and always shows the image avatar; an empty photo URL
     * makes the loader show the placeholder drawable rather than the letter avatar.
     */
    private void initViewData() {
        name.setText(userInfo.getNickname().trim());
        company.setText(userInfo.getCompany().trim());
        profession.setText(userInfo.getJobposition().trim());


        getIndustry();


        String avatarStr = userInfo.getPhoto();

        rectext.setVisibility(View.GONE);
        headImage.setVisibility(View.VISIBLE);
        imageLoader.displayImage(avatarStr, headImage, avatarOptions);
    }

    /**
     * 联网更新用户信息
     */
    private void updateUserInfo() {
        helper.update(userInfo.getUserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }


    @Override
    protected void updateView(Object object, int serviceMark) {
        super.updateView(object, serviceMark);
        if (object != null) {
            if (object instanceof ErrorModel && serviceMark == 0) {
                Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            } else if (serviceMark == 0) {
                if (object instanceof LoginModel) {
                    LoginModel model = (LoginModel) object;
                    if (model.getResult() == 0) {
                        if (model.getUserinfo() != null) {
                            UserInfoSharePreferences.saveUserInfo(model.getUserinfo(), context);
                            // Posts RefreshIntegral_CouponEvent only when both old values are
                            // non-empty and either one changed; for example, old integral "10"
                            // with new "12" posts it, while an empty old coupon skips the check.
                            if (!TextUtils.isEmpty(userInfo.getIntegral()) && !TextUtils.isEmpty(userInfo.getCoupon())) {
                                if (!userInfo.getIntegral().equals(model.getUserinfo().getIntegral())
                                        || !userInfo.getCoupon().equals(model.getUserinfo().getCoupon())) {
                                    EventBus.getDefault().post(new RefreshIntegral_CouponEvent());
                                }
                            }
                            // Reloads from preferences after saving so the views show the server's
                            // values, not the stale copy.
                            userInfo = getUserInfo();
                            initViewData();
                        }
                    }else {
                        WeltaniaUtils.showSimpleDialog(context,model.getMsg());
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {
                        // Try-with-resources closes both streams before the crop starts, so the
                        // crop reads a complete file; any failure is logged and the crop is
                        // skipped.
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(currentPath)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        pictureUtil.startCropImage(currentPath);


                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }
                    break;
                // The camera already wrote the photo to currentPath, so it goes straight to
                // cropping.
                case REQUEST_CODE_TAKE_PICTURE:
                    pictureUtil.startCropImage(currentPath);
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    String path = data.getStringExtra("image-path");
                    // A null image path means the crop gave no file; with a path, the model is
                    // saved and a tag 1 event posted even if no network URL came back, and only a
                    // non-empty URL changes the shown avatar.
                    if (path != null) {
                        String imageNetUrl = data.getStringExtra("image_net_url");
                        if (!TextUtils.isEmpty(imageNetUrl)) {
                            userInfo.setPhoto(imageNetUrl
                            );
                            headImage.setVisibility(View.VISIBLE);
                            rectext.setVisibility(View.GONE);
                            imageLoader.displayImage(userInfo.getPhoto(), headImage, avatarOptions);
                        }
                        UserInfoSharePreferences.saveUserInfo(userInfo, context);
                        UserInfoEvent userInfoEvent = new UserInfoEvent();
                        userInfoEvent.setTag(1);
                        userInfoEvent.setUserWanShan(5);
                        EventBus.getDefault().post(userInfoEvent);
                    }


                    break;

                // Joins the non-empty level names with dashes and keeps the deepest one; for
                // example "A", "B", "", "" gives industryName "A-B" and shows "B". All four names
                // must be non-null because length() is called on each.
                case CHOOSE_INDUSTRY:
                    Log.d("TAG", "回调！");
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String nameone = bundle.getString("nameone");
                        String nametwo = bundle.getString("nametwo");
                        String nameth = bundle.getString("nameth");
                        String namefour = bundle.getString("namefour");
                        String idone = bundle.getString("idone");
                        String idtwo = bundle.getString("idtwo");
                        String idth = bundle.getString("idth");
                        String idfour = bundle.getString("idfour");
                        industryName = "";
                        lastIndustryName = "";
                        if (nameone.length() > 0) {
                            industryName += nameone;
                            lastIndustryName = nameone;
                        }
                        if (nametwo.length() > 0) {
                            industryName += "-" + nametwo;
                            lastIndustryName = nametwo;
                        }
                        if (nameth.length() > 0) {
                            industryName += "-" + nameth;
                            lastIndustryName = nameth;
                        }
                        if (namefour.length() > 0) {
                            industryName += "-" + namefour;
                            lastIndustryName = namefour;
                        }

                        userInfo.setOneindustry(idone);
                        userInfo.setTwoindustry(idtwo);
                        userInfo.setThreeindustry(idth);
                        userInfo.setFourindustry(idfour);

                        userInfo.setOneindustryname(nameone);
                        userInfo.setTwoindustryname(nametwo);
                        userInfo.setThreeindustryname(nameth);
                        userInfo.setFourindustryname(namefour);
                        Log.d("TAG", "行业：" + industryName);
                        UserInfoSharePreferences.saveUserInfo(userInfo, context);

                        UserInfoEvent industryUserEvent = new UserInfoEvent();
                        industryUserEvent.setUserWanShan(5);
                        EventBus.getDefault().post(industryUserEvent);
                        industry.setText(lastIndustryName);
                    }
                    break;
                // Blank checks use trimmed text; for example "P", "", "C" gives "P-C", and a lone
                // third part has no leading dash.
                case CHOOSE_AREA:
                    Bundle bundleArea = data.getExtras();
                    if (bundleArea != null) {
                        String areaOne = bundleArea.getString("nameone");
                        String areatwo = bundleArea.getString("nametwo");
                        String areath = bundleArea.getString("nameth");
                        areaName = "";

                        if (areaOne.trim().length() > 0) {
                            areaName += areaOne;
                        }
                        if (areatwo.trim().length() > 0) {
                            areaName += "-" + areatwo;
                        }
                        if (areath.trim().length() > 0) {
                            if (areaName.length() > 0) {
                                areaName += "-" + areath;
                            } else {
                                areaName += areath;
                            }
                        }

                        String idareaOne = bundleArea.getString("idone");
                        String idareatwo = bundleArea.getString("idtwo");
                        String idareath = bundleArea.getString("idth");

                        userInfo.setProvince(idareaOne);
                        userInfo.setCity(idareatwo);
                        userInfo.setArea(idareath);

                        userInfo.setProvincename(areaOne);
                        userInfo.setCityname(areatwo);
                        userInfo.setAreaname(areath);

                        UserInfoSharePreferences.saveUserInfo(userInfo, context);
                        UserInfoEvent areaUserEvent = new UserInfoEvent();
                        areaUserEvent.setUserWanShan(5);
                        EventBus.getDefault().post(areaUserEvent);
                        area.setText(areaName.trim());

                    }
                    break;
                // A new job title clears claim and authentication to 0, and the dialog tells the
                // user to verify the company again; the event has tag 4.
                case REQUEST_PROFESSION:
                    String strzwid = data.getStringExtra("jobid");
                    String strzw = data.getStringExtra("jobname");
                    Log.d("TAG", "jobId:::" + strzwid + "jobName::" + strzw);

                    userInfo.setJobposition(strzw);
                    userInfo.setClaim(0);
                    userInfo.setAuthentication(0);

                    UserInfoSharePreferences.saveUserInfo(userInfo, context);
                    UserInfoEvent jobUserEvent = new UserInfoEvent();
                    jobUserEvent.setTag(4);
                    jobUserEvent.setUserWanShan(5);
                    EventBus.getDefault().post(jobUserEvent);
                    WeltaniaUtils.showSimpleDialog(context, "您修改了职位信息，需重新进行企业认证");
                    profession.setText(strzw);
                    break;
                // Same reset as the job branch, with tag 3 on the event; only the company name is
                // kept in the model.
                case REQUEST_COMPANY:
                    data.getStringExtra("companyid");
                    String strName = data.getStringExtra("companyname");
                    userInfo.setCompany(strName);
                    userInfo.setClaim(0);
                    userInfo.setAuthentication(0);
                    UserInfoSharePreferences.saveUserInfo(userInfo, context);
                    UserInfoEvent companyUserEvent = new UserInfoEvent();
                    companyUserEvent.setTag(3);
                    companyUserEvent.setUserWanShan(5);
                    EventBus.getDefault().post(companyUserEvent);
                    WeltaniaUtils.showSimpleDialog(context, "您修改了公司信息，需重新进行企业认证");
                    company.setText(strName.trim());
                    break;

                // Reloads userInfo from preferences instead of setting the returned name, so the
                // model holds whatever the preferences contain.
                case REQUEST_NAME:
                    Bundle bundlname = data.getExtras();
                    String strname = bundlname.getString("back");
                    userInfo = getUserInfo();
                    UserInfoEvent nameUserEvent = new UserInfoEvent();
                    nameUserEvent.setTag(2);
                    nameUserEvent.setUserWanShan(5);
                    EventBus.getDefault().post(nameUserEvent);
                    name.setText(strname);

                    // The letter avatar is the last character of the name, for example "Alice"
                    // gives "e", with a background colour chosen from the user id.
                    if (!TextUtils.isEmpty(strname)) {
                        rectext.setText(strname.substring(strname.length() - 1));
                    }
                    rectext.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarId(userInfo.getUserid()));
                    UserInfoModel model = UserInfoSharePreferences.getUserInfo(context);
                    if(model!=null) {
                        // With no stored photo, swaps to the letter avatar built from the stored
                        // nickname.
                        if (TextUtils.isEmpty(model.getPhoto())) {
                            headImage.setVisibility(View.GONE);
                            rectext.setVisibility(View.VISIBLE);
                            rectext.setText(model.getNickname().substring(model.getNickname().length() - 1));
                        }
                    }
                    break;
                case CHOOSE_SEX:
                    Bundle bundlsex = data.getExtras();
                    String strsex = bundlsex.getString("sex");
                    userInfo = getUserInfo();
                    // "1" shows 男, and any other value shows 女; unlike the other branches, this
                    // event sets no tag.
                    if (strsex.equals("1")) {
                        sex.setText("男");
                    } else {
                        sex.setText("女");

                    }
                    UserInfoEvent sexUserEvent = new UserInfoEvent();
                    sexUserEvent.setUserWanShan(5);
                    EventBus.getDefault().post(sexUserEvent);

                    break;
            }
        }
    }


    /**
     * Checks the four levels from shallow to deep and keeps the last non-blank one; if all are
     * blank, lastIndustryName keeps whatever it held before.
     */
    private void getIndustry() {
        if (userInfo.getOneindustryname().trim().length() > 0) {
            lastIndustryName = userInfo.getOneindustryname().trim();
        }
        if (userInfo.getTwoindustryname().trim().length() > 0) {
            lastIndustryName = userInfo.getTwoindustryname().trim();
        }

        if (userInfo.getThreeindustryname().trim().length() > 0) {
            lastIndustryName = userInfo.getThreeindustryname().trim();
        }

        if (userInfo.getFourindustryname().trim().length() > 0) {
            lastIndustryName = userInfo.getFourindustryname().trim();
        }

        industry.setText(lastIndustryName);
    }

    //获取所在地
    private void getArea() {
        areaName = "";
        if (!TextUtils.isEmpty(userInfo.getProvincename())) {
            areaName += userInfo.getProvincename().trim();
        }
        if (!TextUtils.isEmpty(userInfo.getCityname())) {
            if (areaName.length() > 0) {
                areaName += "-" + userInfo.getCityname().trim();
            } else {
                areaName += userInfo.getCityname().trim();
            }
        }

        if (!TextUtils.isEmpty(userInfo.getAreaname())) {
            if (areaName.length() > 0) {
                areaName += "-" + userInfo.getAreaname().trim();
            } else {
                areaName += userInfo.getAreaname().trim();
            }
        }
        area.setText(areaName);
    }


    /*
    * 响应系统返回键
    * */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                onBackPressed();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Simple utility method to copy streams.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        int bytesRead;
        byte[] buffer = new byte[1024];

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo path for onCreate to restore after recreation.
        outState.putString("path", currentPath);
    }

    /**
     * Reads a fresh copy from preferences on each call, so callers replace any unsaved changes in
     * userInfo.
     */
    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }


}

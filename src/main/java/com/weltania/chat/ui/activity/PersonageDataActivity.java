/*
 * Shows the signed-in user's profile (nickname, id, sex, company, job, industry, area and avatar)
 * and lets each row be edited in a separate activity started for a result. The data lives in a
 * UserInfoModel read from UserInfoSharePreferences. initData loads it, initWidgetActions draws it
 * and then asks the network for fresh details, and updateView saves the LoginModel reply back and
 * redraws. onActivityResult handles each returned edit by changing userInfo, saving it, posting a
 * UserInfoEvent on EventBus and updating the matching text view. Avatar changes go from gallery or
 * camera to a crop step through PictureUtil, sharing the temp file in currentPath, which survives
 * activity recreation through the saved instance state.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetUserDetailInfoHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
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
 * 个人数据UI
 */
public class PersonageDataActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    /**
     * Intent extra keys read by the edit screens: UPDATE_TYPE carries NAME, COMPANY or PROFESSION,
     * and UPDATE_TAG carries the current value being edited.
     */
    public static final String UPDATE_TYPE = "type";
    public static final String UPDATE_TAG = "value";
    public static final int NAME = 1;
    public static final String USER_ID = "userid";
    /**
     * COMPANY and PROFESSION are both true, so the UPDATE_TYPE extra alone cannot tell those two
     * screens apart; the target activity class does.
     */
    public static final boolean COMPANY = true;
    public static final boolean PROFESSION = true;
    /**
     * Request codes 1 to 3 drive the avatar branches of onActivityResult; the gallery, camera and
     * crop results must come back with these exact codes for those branches to run.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * Request codes for the row editors; all are distinct from each other and from 1 to 3, so each
     * switch case in onActivityResult matches exactly one editor.
     */
    private static final int REQUEST_PROFESSION = 5;
    private static final int REQUEST_NAME = 7;
    private static final int REQUEST_COMPANY = 6;
    private static final int CHOOSE_INDUSTRY = 8;
    private static final int CHOOSE_AREA = 9;
    private static final int CHOOSE_SEX = 17;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Temp file path shared by the avatar flow: a click sets it, the gallery copy writes into it
     * and the crop step reads from it. It stays empty until the first avatar click.
     */
    protected String currentPath = "";
    /**
     * 一级抬头
     */
    private BackAndRightTextTitleView titleView;
    /**
     * Working copy of the stored user. Some result branches change it and save it back, others
     * replace it with a fresh read from preferences.
     */
    private UserInfoModel userInfo;
    private GetUserDetailInfoHelper helper;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private PictureUtil pictureUtil;

    private RelativeLayout headLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout juxinNumLayout;
    private RelativeLayout industryLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout professionLayout;
    private ImageView headImage;

    TextView name;
    private RelativeLayout arealayout;

    private TextView rectext;

    private TextView jxNum;

    private TextView industry;

    private TextView company;

    private TextView profession;

    private TextView sex;

    private TextView area;

    /**
     * industryName holds the full "-" joined path, while lastIndustryName holds only the deepest
     * non-empty level, which is what the industry row displays.
     */
    private String industryName;//行业

    private String areaName;//地区

    private String lastIndustryName;

    @Override
    protected void initData() {
        super.initData();
        mContext = context;
        helper = new GetUserDetailInfoHelper(context);
        imageLoader = ImageLoader.getInstance();
        // Uses the team drawable while loading, for an empty URI and on failure. A corner radius
        // of 1000 is far larger than half of an avatar-sized view, so the corners meet and the
        // picture is drawn round.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000)).build();
        // PictureUtil is bound to this activity and set up here, before any avatar click can reach
        // it.
        pictureUtil = new PictureUtil(this);
        pictureUtil.setType(true);
        pictureUtil.setASPECT_X(400);
        pictureUtil.setASPECT_Y(400);
        // Every later step dereferences userInfo and calls trim() on its getters, so preferences
        // must already hold a user with non-null fields.
        userInfo = getUserInfo();
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.personage_data);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.personage_message);
        headLayout = (RelativeLayout) findViewById(R.id.head_image_layout);
        nameLayout = (RelativeLayout) findViewById(R.id.data_name_buju);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_buju);
        juxinNumLayout = (RelativeLayout) findViewById(R.id.juxinNum_layout);
        industryLayout = (RelativeLayout) findViewById(R.id.industry_layout);
        companyLayout = (RelativeLayout) findViewById(R.id.mycompany_layout);
        professionLayout = (RelativeLayout) findViewById(R.id.profession_layout);
        arealayout = (RelativeLayout) findViewById(R.id.area_layout);
        headImage = (ImageView) findViewById(R.id.head_seem);
        rectext = (TextView) findViewById(R.id.rec_avatar_text);
        name = (TextView) findViewById(R.id.call_what);
        jxNum = (TextView) findViewById(R.id.number_phone);
        industry = (TextView) findViewById(R.id.industry_name);
        company = (TextView) findViewById(R.id.company_name);
        profession = (TextView) findViewById(R.id.post);
        sex = (TextView) findViewById(R.id.sex_select);
        area = (TextView) findViewById(R.id.dq_TextView);
        // The layout hides the rows that only this screen uses.
        sexLayout.setVisibility(View.VISIBLE);
        arealayout.setVisibility(View.VISIBLE);
        juxinNumLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initWidgetActions() {

        // The image and the text badge open the same picker because initViewData shows only one of
        // them at a time. Each click takes a new upload path into currentPath before the dialog
        // opens, so the later gallery, camera and crop branches all use that same path.
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
                pictureUtil.showImageClickDailog(currentPath);
            }
        });

        rectext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
                pictureUtil.showImageClickDailog(currentPath);
            }
        });


        nameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PersonageDataActivity.this, WeNameActivity.class);
                intent.putExtra(UPDATE_TYPE, NAME);
                // Only the name editor receives the current value; its result comes back under
                // REQUEST_NAME.
                intent.putExtra(UPDATE_TAG, userInfo.getNickname().trim());
                startActivityForResult(intent, REQUEST_NAME);
            }
        });

        companyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PersonageDataActivity.this, SetCompanyActivity.class);
                intent.putExtra(UPDATE_TYPE, COMPANY);
                // The company and profession editors get the user id rather than the current
                // value.
                intent.putExtra(USER_ID, userInfo.getUserid());
                startActivityForResult(intent, REQUEST_COMPANY);
            }
        });

        professionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PersonageDataActivity.this, SetJobActivity.class);
                intent.putExtra(UPDATE_TYPE, PROFESSION);
                intent.putExtra(USER_ID, userInfo.getUserid());
                startActivityForResult(intent, REQUEST_PROFESSION);
            }
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PersonageDataActivity.this, WeSexActivity.class);
                // The sex editor is started with no extras.
                startActivityForResult(intent, CHOOSE_SEX);
            }
        });

        //所属行业
        industryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SetIndustryActivity.class);
                startActivityForResult(intent, CHOOSE_INDUSTRY);
            }
        });

        arealayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SetAreaActivity.class);
                startActivityForResult(intent, CHOOSE_AREA);
            }
        });


        // Draws the cached data at once, then starts the network refresh; the reply arrives later
        // in updateView with mode 0.
        initViewData();
        updateUserInfo();
    }

    private void initViewData(){
        // Fills each row from userInfo. A sex value of "1" shows 男, and any other value, including
        // an empty one, shows 女.
        name.setText(userInfo.getNickname().trim());
        jxNum.setText(userInfo.getUserid().trim());
        company.setText(userInfo.getCompany().trim());
        profession.setText(userInfo.getJobposition().trim());
        if (userInfo.getSex().equals("1")) {
            sex.setText("男");
        } else {
            sex.setText("女");

        }

        getIndustry();
        getArea();

        // With no photo URL, a text badge replaces the image: it shows the last character of the
        // nickname (for "Lina" it shows "a") on a background that AvatarUtil picks from the user
        // id. Otherwise the URL is loaded into headImage.
        String avatarStr = userInfo.getPhoto();
        if (TextUtils.isEmpty(avatarStr)) {
            rectext.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
            // Skipping an empty nickname keeps substring from being called with a start of
            // length-1, which would be -1.
            if (!TextUtils.isEmpty(userInfo.getNickname()))
                rectext.setText(userInfo.getNickname().substring(userInfo.getNickname().length()-1));
            rectext.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarYuan(userInfo.getUserid()));
        } else {
            rectext.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(avatarStr, headImage,
                    avatarOptions);
        }

    }

    private void updateUserInfo(){
        // The helper is primed with the user id before the task runs. Mode 0 passed to execute is
        // the value updateView checks, and the loading dialog is shown right after submission.
        helper.update(userInfo.getUserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }


    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Null results and any mode other than 0 are ignored. An ErrorModel means a network
        // failure and shows a toast.
        if (object != null) {
            if (object instanceof ErrorModel && mode == 0) {
                Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            } else if (mode == 0) {
                LoginModel model = (LoginModel) object;
                // A result of 0 with user data saves it to preferences, re-reads it and redraws,
                // so the screen always shows the stored copy. A non-zero result shows the server
                // message in a dialog.
                if (model.getResult() == 0) {
                    if (model.getUserinfo() != null) {
                        UserInfoSharePreferences.saveUserInfo(model.getUserinfo(), context);
                        userInfo = getUserInfo();
                        initViewData();
                    }

                } else {
                    WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                }
            }
        }
    }


    // 点击拍照和相册相关
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "requestCode = " + requestCode);
        Log.e("tag", "resultCode = " + resultCode);
        // Cancelled or failed editors return here, so nothing is changed or saved for them.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {

                    // Copies the picked content URI into the file at currentPath. The
                    // try-with-resources closes both streams even if copying fails, and any
                    // exception skips the crop step and is only logged.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(currentPath)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    Log.d("TAG", "切图");
                    pictureUtil.startCropImage(currentPath);

                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:
                Log.e("tag", "图片路径1=" + currentPath);
                // The camera branch crops currentPath directly, which is the path handed to the
                // dialog at click time or restored by onRestoreInstanceState after recreation.
                pictureUtil.startCropImage(currentPath);
                break;
            case REQUEST_CODE_CROP_IMAGE:
                String path = data.getStringExtra("image-path");
                Log.e("tag", "图片路径2=" + path);
                // Needs the image-path extra. An uploaded URL in image_net_url replaces the photo
                // and switches from badge to image. Preferences are saved and a tag 1 event is
                // posted even when no URL came back.
                if (path != null) {
                    String imageNetUrl = data.getStringExtra("image_net_url");
                    if (!TextUtils.isEmpty(imageNetUrl)) {
                        userInfo.setPhoto(imageNetUrl);
                        headImage.setVisibility(View.VISIBLE);
                        rectext.setVisibility(View.GONE);
                        imageLoader.displayImage(userInfo.getPhoto(), headImage,
                                avatarOptions);
                    }
                    UserInfoSharePreferences.saveUserInfo(userInfo, context);
                    UserInfoEvent userInfoEvent = new UserInfoEvent();
                    userInfoEvent.setTag(1);
                    userInfoEvent.setUserWanShan(5);
                    EventBus.getDefault().post(userInfoEvent);

                }
                break;
            case REQUEST_PROFESSION:
                // Only the job name is stored; the job id is read just for the log. This branch
                // posts event tag 4.
                String strzwid = data.getStringExtra("jobid");
                String strzw = data.getStringExtra("jobname");
                Log.d("TAG", "jobId:::" + strzwid + "jobName::" + strzw);
                userInfo.setJobposition(strzw);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);
                UserInfoEvent jobUserEvent = new UserInfoEvent();
                jobUserEvent.setTag(4);
                jobUserEvent.setUserWanShan(5);
                EventBus.getDefault().post(jobUserEvent);
                profession.setText(strzw);
                break;
            case REQUEST_COMPANY:
                // Only the company name is stored, untrimmed; the view shows it trimmed. companyid
                // is read but not used. This branch posts tag 3.
                String companyid = data.getStringExtra("companyid");
                String companyName = data.getStringExtra("companyname");
                userInfo.setCompany(companyName);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);
                UserInfoEvent companyUserEvent = new UserInfoEvent();
                companyUserEvent.setTag(3);
                companyUserEvent.setUserWanShan(5);
                EventBus.getDefault().post(companyUserEvent);

                company.setText(companyName.trim());
                break;
            //返回值姓名
            case REQUEST_NAME:
                // The returned "back" string only updates the label. userInfo is re-read from
                // preferences rather than set from that value, and event tag 2 is posted.
                Bundle bundlname = data.getExtras();
                String strname = bundlname.getString("back");
                userInfo = getUserInfo();

                UserInfoEvent nameUserEvent = new UserInfoEvent();
                nameUserEvent.setTag(2);
                nameUserEvent.setUserWanShan(5);
                EventBus.getDefault().post(nameUserEvent);

                name.setText(strname);
                break;
            case CHOOSE_INDUSTRY:
                Log.d("TAG", "回调！");
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String nameOne = bundle.getString("nameone");
                    String nametwo = bundle.getString("nametwo");
                    String nameth = bundle.getString("nameth");
                    String namefour = bundle.getString("namefour");
                    String idOne = bundle.getString("idone");
                    String idtwo = bundle.getString("idtwo");
                    String idth = bundle.getString("idth");
                    String idfour = bundle.getString("idfou");

                    // Joins the non-empty level names with "-" and keeps the deepest one for the
                    // label. For example "A","B","","" gives industryName "A-B" and a label of
                    // "B". Note that the fourth id uses the key "idfou".
                    industryName = "";
                    lastIndustryName = "";

                    if (nameOne.length() > 0) {
                        industryName = industryName + nameOne;
                        lastIndustryName = nameOne;
                    }
                    if (nametwo.length() > 0) {
                        industryName = industryName + "-" + nametwo;
                        lastIndustryName = nametwo;
                    }
                    if (nameth.length() > 0) {
                        industryName = industryName + "-" + nameth;
                        lastIndustryName = nameth;
                    }
                    if (namefour.length() > 0) {
                        industryName = industryName + "-" + namefour;
                        lastIndustryName = namefour;
                    }

                    // All four id and name slots are overwritten, empty ones included, so a
                    // shorter selection clears the deeper levels of the previous one. This event
                    // carries no tag.
                    userInfo.setOneindustry(idOne);
                    userInfo.setTwoindustry(idtwo);
                    userInfo.setThreeindustry(idth);
                    userInfo.setFourindustry(idfour);

                    userInfo.setOneindustryname(nameOne);
                    userInfo.setTwoindustryname(nametwo);
                    userInfo.setThreeindustryname(nameth);
                    userInfo.setFourindustryname(namefour);

                    Log.d("TAG", "行业：" + industryName);

                    UserInfoSharePreferences.saveUserInfo(userInfo, context);
                    UserInfoEvent industryEvent = new UserInfoEvent();
                    industryEvent.setUserWanShan(5);
                    EventBus.getDefault().post(industryEvent);

                    industry.setText(lastIndustryName);
                }
                break;
            case CHOOSE_AREA:
                Log.d("TAG", "回调！");
                Bundle bundleArea = data.getExtras();
                if (bundleArea != null) {
                    String areaOne = bundleArea.getString("nameone");
                    String areatwo = bundleArea.getString("nametwo");
                    String areath = bundleArea.getString("nameth");
                    areaName = "";

                    // Joins the non-blank levels with "-". For example "P","","X" gives "P-X". If
                    // the first level is blank, the result starts with "-", as with "","C",""
                    // giving "-C", and the later trim() does not remove it.
                    if (areaOne.trim().length() > 0) {
                        areaName = areaName + areaOne;
                    }
                    if (areatwo.trim().length() > 0) {
                        areaName = areaName + "-" + areatwo;
                    }
                    if (areath.trim().length() > 0) {
                        areaName = areaName + "-" + areath;
                    }

                    String idareaOne = bundleArea.getString("idone");
                    String idareatwo = bundleArea.getString("idtwo");
                    String idareath = bundleArea.getString("idth");

                    // Stores the ids and names for province, city and area, blank ones included,
                    // then saves and posts an event without a tag.
                    userInfo.setProvince(idareaOne);
                    userInfo.setCity(idareatwo);
                    userInfo.setArea(idareath);

                    userInfo.setProvincename(areaOne);
                    userInfo.setCityname(areatwo);
                    userInfo.setAreaname(areath);

                    Log.d("TAG", "地区：" + areaName);

                    UserInfoSharePreferences.saveUserInfo(userInfo, context);
                    UserInfoEvent areaUserEvent = new UserInfoEvent();
                    areaUserEvent.setUserWanShan(5);
                    EventBus.getDefault().post(areaUserEvent);

                    area.setText(areaName.trim());

                }
                break;
            case CHOOSE_SEX:
                Bundle bundleSex = data.getExtras();

                // As with the name, userInfo is re-read from preferences. Only the label follows
                // the returned "sex" value, using the same "1" to 男 rule as initViewData.
                String sexTag = bundleSex.getString("sex");
                userInfo = getUserInfo();
                if (sexTag.equals("1")) {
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

    private void getIndustry() {
        // Each non-empty level overwrites the previous one, so the deepest filled level wins. If
        // all four are empty, lastIndustryName keeps whatever value it held before.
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

    private void getArea() {
        // Resetting to "" first matters because onActivityResult may already have written a value
        // into areaName; this rebuilds it from the stored names using the same "-" rule.
        areaName = "";

        if (userInfo.getProvincename().trim().length() > 0) {
            areaName = areaName + userInfo.getProvincename().trim();
        }
        if (userInfo.getCityname().trim().length() > 0) {
            areaName = areaName + "-" + userInfo.getCityname().trim();
        }
        if (userInfo.getAreaname().trim().length() > 0) {
            areaName = areaName + "-" + userInfo.getAreaname().trim();
        }
        area.setText(areaName);
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in chunks of 1024 bytes until read returns -1, writing only bytesRead so the last
        // partial chunk is not padded. Neither stream is closed here; the caller owns them.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera or gallery activity can cause this one to be destroyed. Saving currentPath
        // lets the later result branches still find the temp file.
        outState.putString("currentPath", currentPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedPath = savedInstanceState.getString("currentPath");
        // A missing key leaves currentPath at its current value rather than setting it to null.
        if (savedPath != null) {
            currentPath = savedPath;
        }
    }

    /**
     * 获得用户信息
     **/
    private UserInfoModel getUserInfo() {
        // Each call returns a fresh read of the stored model, so assigning it to userInfo drops
        // any edits to the old copy that were not saved.
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

}

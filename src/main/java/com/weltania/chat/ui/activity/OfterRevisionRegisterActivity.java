/*
 * Walks a phone number through the second step of sign-up: it requests an SMS code on open,
 * collects password, name, company and job, then registers either a plain account or one linked to
 * a third-party login. Each network call is wrapped in a DataJsonAsyncTask and run on dataPool
 * with a mode constant, and every reply comes back through updateView, which dispatches on that
 * mode. A tap on the confirm button first checks the code (CHECK_CODE) and only on success calls
 * register, whose success hands the login model to loginBackData. Location results, when they
 * arrive, are stored in fields that register later sends with the request.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.data.DataCache;
import com.weltania.chat.service.model.CheckCodeModel;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.model.MatePhoneInfoModel;
import com.weltania.chat.service.net.CheckCodeHelper;
import com.weltania.chat.service.net.GetAuthCodeHelper;
import com.weltania.chat.service.net.MatePhoneInfoHelper;
import com.weltania.chat.service.net.OfterRevisionRegisterHelper;
import com.weltania.chat.service.net.OfterRevisionThirdRegHelper;
import com.weltania.chat.service.net.ThirdGetVerifcodeHelper;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.CountDownUtils;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.service.event.FinishCurrentEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;
import netlib.util.StringUtil;

/**
 * Screen state lives in the m-prefixed fields, which the confirm button, the picker results and
 * the server replies all write before register reads them.
 */
public class OfterRevisionRegisterActivity extends BaseHuanXinLoginActivity implements WeltaniaConstant{
    /**
     * Intent extra key for the phone number; the number is shown in the arrival text and sent with
     * every request.
     */
    public static final String PHONENUMBER_TAG = "phoneNum";


    /**
     * When this int extra is absent, getIntExtra yields -1, which selects the plain registration
     * path everywhere below.
     */
    public static final String THIRD_REGISTER_TYPE = "registerType";
    public static final String THIRD_REGISTER_NICKNAME = "nickName";
    public static final String THIRD_PHOTO = "photo";
    /**
     * Token sent both when asking for a third-party code and when completing third-party
     * registration.
     */
    public static final String THIRD_TOKEN = "token";
    /**
     * Read into uniquid, which only the third-party register call sends.
     */
    public static final String THIRD_UNIONID = "unionid";
    /**
     * 设置公司名称requestcode
     */
    private static final int SET_COMPANY_REQUESTCODE = 0x01;
    /**
     * 设置职位名称requestcode
     */
    private static final int SET_JOB_REQUESTCODE = 0x02;

    private BackAndRightTextTitleView titleView;
    private EditText register_name_edittext, register_password_edittext, authCode, invitecode;
    private RelativeLayout register_company_layout, register_job_layout;
    private TextView company_Text, job_Text, arriveNumberText, jx_recommend_info,recommend_comment;
    private TextView getAuthCodeBtn;
    private ImageView hideImg;
    private String type;

    /**
     * 手机号
     */
    private String mPhoneNum = "";
    /**
     * 验证码
     */
    private String mAuthCode = "";
    /**
     * 密码
     */
    private String mPassWord = "";
    /**
     * 姓名
     */
    private String mName = "";
    /**
     * 公司名称ID
     */
    private String mCompanyId = "";
    /**
     * 公司名称关键字
     */
    private String mCompanyValue = "";
    /**
     * 职位ID
     */
    private String mJobId = "";
    /**
     * 职位关键字
     */
    private String mJobValue = "";
    /**
     * 邀请码
     */
    private String mInviteCode = "";

    /**
     * Stays empty on the plain path, since initData only reads it when a third-party register type
     * was passed.
     */
    private String uniquid = "";

    private String photo = "";

    private TextView okBtn;

    /**
     * If no location fix arrives before register runs, these are sent as the strings "0.0" and the
     * city and province as empty strings.
     */
    private double longitude = 0.0,latitude = 0.0;
    private String addressCity ="",addressprovince = "";
    private LocationUtil locationUtil;
    /**
     * Shared cache that the location listener fills, or clears on failure.
     */
    private DataCache mCache = null;

    /**
     * Created afresh on each successful code request and cancelled in onDestroy so its ticks stop
     * once the screen is gone.
     */
    private CountDownUtils timeUtil;

    /**
     * Request modes handed to dataPool.execute and returned as the mode argument of updateView;
     * they overlap in value with the request codes above, but those travel only through
     * onActivityResult, so the two sets never meet.
     */
    private static final int REGULAR_REGISTER = 0x01;
    private static final int THIRD_REGISTER = 0x02;
    private static final int GET_IN_JX_FRIEND = 0x03;
    private static final int FINISH_REGISTER = 0x04;
    private static final int FINISH_THIRD_REGISTER = 0x05;
    private static final int CHECK_CODE = 0x06;

    /**
     * -1 means plain registration; any other value is sent as a string in the third-party register
     * call.
     */
    private int registerType;
    private GetAuthCodeHelper regularVeriftyHelper;
    private ThirdGetVerifcodeHelper thirdVeriftyHelper;
    private OfterRevisionRegisterHelper ofterRegisterHelper;
    private OfterRevisionThirdRegHelper ofterRegThirdHelper;
    private CheckCodeHelper checkCodeHelper;
    private MatePhoneInfoHelper mateHelper;
    private String thirdRegisterType;
    private String thirdtoken;
    /**
     * Tracks whether the password is currently shown as plain text; the eye icon flips it.
     */
    private boolean isShowEdit = false;

    @Override
    protected void initData() {
        super.initData();

        // The phone number is expected from the launching screen; it is not entered on this one.
        mPhoneNum = getIntent().getStringExtra(PHONENUMBER_TAG);
        registerType = getIntent().getIntExtra(THIRD_REGISTER_TYPE,-1);
        // Third-party extras are read only when a register type was passed, so on the plain path
        // thirdtoken stays null and photo and uniquid keep their empty defaults.
        if(registerType != -1){
            thirdtoken = getIntent().getStringExtra(THIRD_TOKEN);
            photo = getIntent().getStringExtra(THIRD_PHOTO);
            mName = getIntent().getStringExtra(THIRD_REGISTER_NICKNAME);
            uniquid = getIntent().getStringExtra(THIRD_UNIONID);
        }
        Log.d("TAG","mPhoneNum:"+mPhoneNum+",registerType:"+registerType+",photo:"+photo+",mName:"+mName);
        thirdVeriftyHelper = new ThirdGetVerifcodeHelper(context);
        regularVeriftyHelper = new GetAuthCodeHelper(context);
        mateHelper = new MatePhoneInfoHelper(context);
        ofterRegisterHelper = new OfterRevisionRegisterHelper(context);
        ofterRegThirdHelper = new OfterRevisionThirdRegHelper(context);
        checkCodeHelper = new CheckCodeHelper(context);
        locationUtil = new LocationUtil(this);
        // Helpers are built here, before initWidgetActions, because that method sends the first
        // code request straight away.
        mCache = DataCache.getInstance();
    }

    @Override
    protected void initViews() {
        // The views must be bound here before initWidgetActions attaches listeners to them.
        setContentView(R.layout.activity_ofter_revision_register);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("注册");
        getAuthCodeBtn = (TextView) findViewById(R.id.getAuthCode);
        jx_recommend_info = (TextView) findViewById(R.id.jx_recommend_info);
        authCode = (EditText) findViewById(R.id.authCode);
        register_password_edittext = (EditText) findViewById(R.id.register_password_edittext);
        register_name_edittext = (EditText) findViewById(R.id.register_name_edittext);
        invitecode = (EditText) findViewById(R.id.invite_code_edittext);
        // Prefills the name with the nickname from a third-party login, when one was passed.
        if(!TextUtils.isEmpty(mName))
            register_name_edittext.setText(mName);
        register_company_layout = (RelativeLayout) findViewById(R.id.register_company_layout);
        register_job_layout = (RelativeLayout) findViewById(R.id.register_job_layout);
        company_Text = (TextView) findViewById(R.id.company_value);
        job_Text = (TextView) findViewById(R.id.zhiwei_value);
        recommend_comment = (TextView)findViewById(R.id.recommend_comment);
        okBtn = (TextView) findViewById(R.id.ok_register);
        arriveNumberText = (TextView) findViewById(R.id.arrive_number);
        hideImg = (ImageView)findViewById(R.id.hind_password);


    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Fills the placeholder with the phone number from the intent.
        arriveNumberText.setText(String.format("验证码已经发送到手机%s上",mPhoneNum));
        getAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getAuthCode(registerType);
            }
        });
        register_company_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SetCompanyActivity.class);
                // The current company text is passed so the picker can start from it; the job
                // picker gets no starting value.
                intent.putExtra("companyName", mCompanyValue);
                startActivityForResult(intent, SET_COMPANY_REQUESTCODE);
            }
        });
        register_job_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SetJobActivity.class);
                startActivityForResult(intent, SET_JOB_REQUESTCODE);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // All fields are read afresh on each tap, so edits since a failed attempt are
                // picked up.
                mAuthCode = authCode.getText().toString();
                mPassWord = register_password_edittext.getText().toString();
                mName = register_name_edittext.getText().toString();
                mCompanyValue = company_Text.getText().toString();
                mJobValue = job_Text.getText().toString();
                // Checks run in order and stop at the first failure with a dialog; for example a
                // 5-character password stops at the length check, while a 6-character one passes
                // it.
                if (TextUtils.isEmpty(mAuthCode)) {
                    WeltaniaUtils.showSimpleDialog(context, "请输入验证码");
                } else if (TextUtils.isEmpty(mPassWord)) {
                    WeltaniaUtils.showSimpleDialog(context, "请输入密码");
                } else if(!TextUtils.isEmpty(mPassWord) && mPassWord.length()<=5){
                    WeltaniaUtils.showSimpleDialog(context, "密码长度应为6-20位之间");
                }else if (TextUtils.isEmpty(mName)) {
                    WeltaniaUtils.showSimpleDialog(context, "请输入姓名或昵称");
                } else if (TextUtils.isEmpty(mCompanyValue)) {
                    WeltaniaUtils.showSimpleDialog(context, "公司名称不能为空");
                } else if (TextUtils.isEmpty(mJobValue)) {
                    WeltaniaUtils.showSimpleDialog(context, "职位不能为空");
                } else {
                    // The password is hashed before the check request, so register sends the MD5
                    // string, never the typed text; a second tap re-reads the field, so the hash
                    // is not applied twice.
                    mPassWord = StringUtil.getMD5Str(mPassWord);
                    mInviteCode = invitecode.getText().toString();
                    // Registration does not start here; it waits for the CHECK_CODE reply in
                    // updateView.
                    checkAuthCode();
                }
            }
        });
        // A fix stores coordinates and place names both in fields, for register, and in the shared
        // cache; a failure only clears the cache and leaves any earlier fix in the fields.
        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
            @Override
            public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {
                longitude = lon;
                latitude = lat;
                addressCity = city;
                addressprovince = province;

                mCache.setLoctionProvince(province);
                mCache.setLoctionCity(city);
                mCache.setLoctionArea(area);
                mCache.setLoctionLongitude(lon+"");
                mCache.setLoctionLatitude(lat+"");

                Log.e("tag", "longitude=" + longitude);
                Log.e("tag", "latitude=" + latitude);
                Log.e("tag", "addStr=" + addStr);
                Log.e("tag", "area=" + area);
                Log.e("tag", "city=" + city);
                Log.e("tag", "province=" + province);
            }

            @Override
            public void locationFail() {
                mCache.setLoctionProvince("");
                mCache.setLoctionCity("");
                mCache.setLoctionArea("");
                mCache.setLoctionLongitude("");
                mCache.setLoctionLatitude("");
            }
        });
        // Swapping the input type between visible and hidden password variations redraws the same
        // text either readable or masked.
        hideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  隐藏显示
                if (!isShowEdit){
                    isShowEdit = true;
                    register_password_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    isShowEdit = false;
                    register_password_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Sends the first code request as soon as the screen is set up, so the arrival text above
        // is shown alongside an actual request.
        getAuthCode(registerType);
    }
    /**
     * Sends the phone number and the typed code to the server; the reply arrives in updateView as
     * CHECK_CODE and decides whether register runs.
     */
    private void checkAuthCode()
    {
        checkCodeHelper.update(mPhoneNum, authCode.getText().toString());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, checkCodeHelper);
        dataPool.execute(asyncTask, CHECK_CODE);
        showLoadDialog();
    }




    /**
     * The plain path sends the number with "0" through one helper and replies as REGULAR_REGISTER;
     * any other type sends "-1" and the third-party token through another and replies as
     * THIRD_REGISTER.
     */
    private void getAuthCode(int registerType)
    {
        if (registerType == -1) {
            regularVeriftyHelper.updata(mPhoneNum, "0");
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, regularVeriftyHelper);
            dataPool.execute(asyncTask, REGULAR_REGISTER);
            showLoadDialog();
        } else  {
            thirdVeriftyHelper.update(mPhoneNum,"-1",thirdtoken);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, thirdVeriftyHelper);
            dataPool.execute(asyncTask, THIRD_REGISTER);
            showLoadDialog();
        }

    }
    /**
     * Looks up details for the phone number; the reply, handled as GET_IN_JX_FRIEND, requests a
     * code and fills the company, job, name and friend text.
     */
    private void getMatePhoneInfo(String phoneNum) {
        mateHelper.update(phoneNum);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, mateHelper);
        dataPool.execute(asyncTask, GET_IN_JX_FRIEND);
        showLoadDialog();
    }

    /**
     * Sends every collected field plus channel name and location; the third-party call adds type,
     * photo, token and uniquid, and the two replies come back under separate modes.
     */
    private void register() {
        if (registerType == -1) {
            ofterRegisterHelper.update(mName, mPhoneNum,
                    mPassWord, mJobValue, mCompanyValue, mJobId, mCompanyId, WeltaniaUtils.getChannelName(context), latitude+"", longitude+"", addressCity, addressprovince, mInviteCode);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, ofterRegisterHelper);
            dataPool.execute(asyncTask, FINISH_REGISTER);
            showLoadDialog();
        } else {
            ofterRegThirdHelper.update(mPhoneNum,mName,mPassWord,registerType+"",photo,mJobValue,mCompanyValue,thirdtoken,mJobId,mCompanyId,WeltaniaUtils.getChannelName(context),latitude+"", longitude+"", addressCity, addressprovince,mInviteCode,uniquid);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, ofterRegThirdHelper);
            dataPool.execute(asyncTask, FINISH_THIRD_REGISTER);
            showLoadDialog();
        }
    }

    /**
     * Null replies and ErrorModel replies both end in a toast before any mode is examined, so the
     * mode branches below only see successful payloads.
     */
    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        hideLoadDialog();
        if (object==null) {
            Toast.makeText(OfterRevisionRegisterActivity.this, com.weltania.chat.R.string.load_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if(object instanceof ErrorModel){
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(OfterRevisionRegisterActivity.this, ErrorCodeUtil.convertErrorCode(OfterRevisionRegisterActivity.this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mode == THIRD_REGISTER) {
            hideLoadDialog();
            Map<String, Object> map = (Map<String, Object>) object;
            // The third-party reply is a plain map and its result is compared in decimal string
            // form, so a zero result must print as "0.0" to start the countdown; "2.0" shows the
            // server message and any other value does nothing.
            String result = map.get("result").toString();
            Log.d("TAG", "result：" + result);
            if ("0.0".equals(result)) {
                Log.d("TAG","启动验证码计时");
                // 60 * 1000 ms total with 1000 ms ticks gives 60 steps, which the utility drives
                // on the code button.
                timeUtil = new CountDownUtils(60 * 1000, 1000, getAuthCodeBtn);
                timeUtil.start();
            } else if ("2.0".equals(result)){
                WeltaniaUtils.showSimpleDialog(context, ""+map.get("msg").toString());
            }
            return;
        }
        if (mode == REGULAR_REGISTER) {
            hideLoadDialog();
            ChildBaseModel model = (ChildBaseModel) object;
            // 0 starts the countdown and shows the server message, 2 shows a fixed notice without
            // starting a new countdown, and anything else shows the server message.
            if (model.getResult()==0) {
                Log.d("TAG","启动验证码计时");
                timeUtil = new CountDownUtils(60 * 1000, 1000, getAuthCodeBtn);
                timeUtil.start();
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            } else if(model.getResult()==2) {
                WeltaniaUtils.showSimpleDialog(context, "短信验证码已发送，60秒内不可继续获取");
            }else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
            return;
        }
        if (mode==GET_IN_JX_FRIEND) {
            // A new code is requested before the recommendation view is filled, on every reply of
            // this mode.
            getAuthCode(registerType);
            MatePhoneInfoModel model = (MatePhoneInfoModel) object;
            initRecommendView(model);
            return;
        }
        // On success an analytics event is logged before loginBackData takes over the login; on
        // failure only the server message is shown.
        if (mode == FINISH_REGISTER) {
            LoginModel model = (LoginModel) object;
            if (model.getResult()==0) {
                MobclickAgent.onEvent(context, "jx_newuser");
                loginBackData(model,true);
            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
            return;
        }
        // Same handling as the plain path, for the third-party register reply.
        if(mode == FINISH_THIRD_REGISTER) {
            LoginModel model = (LoginModel) object;
            if (model.getResult()==0) {
                MobclickAgent.onEvent(context, "jx_newuser");
                loginBackData(model,true);
            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
            return;
        }
        // A zero result chains straight into register, so one confirm tap can lead to two requests
        // in a row.
        if(mode == CHECK_CODE) {
            hideLoadDialog();
            CheckCodeModel model = (CheckCodeModel) object;
            if (model.getResult()==0) {
                register();
            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
            return;
        }
    }




    /**
     * Company and job are overwritten only when the reply has non-empty values, so picker choices
     * survive blank data; type 1, 2, 3 or other chooses how the friend count and name are laid
     * out.
     */
    private void initRecommendView(MatePhoneInfoModel model) {
        if (model.getResult() == 0) {
        	
        	if (!TextUtils.isEmpty(model.getCompany())) {
        		mCompanyValue = model.getCompany();
            	company_Text.setText(mCompanyValue);
			}
        	if (!TextUtils.isEmpty(model.getJobposition())) {
        		mJobValue = model.getJobposition();
            	job_Text.setText(mJobValue);
			}
        	type = model.getType();
            if ("1".equals(type)) {
                // The friend name and count are wrapped in font tags and rendered with
                // Html.fromHtml so each shows in its own colour.
                String friendName = "<font color='#1676d5'>" + model.getFriendname() + "</font>";
                String num = "<font color=\"#ed3703\">" + model.getNum() + "</font>";
                jx_recommend_info.setText(Html.fromHtml(friendName));
                recommend_comment.setText(Html.fromHtml("等"+ num + "个好友在用聚信找商机\n他们大多标记你为："));
            }else if ("2".equals(type)) {
                String friendName = "<font color='#1676d5'>" + model.getFriendname() + "</font>";
                // With a friend name, the name goes in one view and the count sentence in the
                // other; without one, only the count sentence is shown and the second view is
                // hidden.
                if (model.getFriendname() != null && !model.getFriendname().equals("")){
                	String num = "<font color='#ed3703'>" + model.getNum() + "</font>";
                	Log.d("TAG",""+Html.fromHtml(friendName+"等"+num+"个好友在用聚信找商机，快来看一看~"));
                	jx_recommend_info.setText(Html.fromHtml(friendName));
                	recommend_comment.setText(Html.fromHtml("等"+ num + "个好友在用聚信找商机，快来看一看~"));
                }else if(model.getFriendname()==null ||model.getFriendname().equals("")){
                	String num = "<font color=\"#ed3703\">" + model.getNum() + "</font>";
                	jx_recommend_info.setText(Html.fromHtml("有"+ num + "个好友在用聚信找商机，快来看一看~"));
                	recommend_comment.setVisibility(View.GONE);
                
                }
                
            }else if("3".equals(type)){
            	String num = "<font color=\"#ed3703\">" + model.getNum() + "</font>";
            	jx_recommend_info.setText(Html.fromHtml("有"+ num + "个好友在用聚信找商机\n他们大多标记你为："));
            	recommend_comment.setVisibility(View.GONE);
            }else{
            	String num = "<font color=\"#ed3703\">" + model.getNum() + "</font>";
            	jx_recommend_info.setText(Html.fromHtml("有"+ num + "个好友在用聚信找商机，快来看一看~"));
            	recommend_comment.setVisibility(View.GONE);
            }
            // The name from the reply is used only when non-empty; otherwise the field is refilled
            // with the current mName.
            if (!TextUtils.isEmpty(model.getMyname())){
            	mName = model.getMyname();
            	
            }
        	register_name_edittext.setText(mName);
        } else {
            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "requestCode = " + requestCode);
        Log.e("tag", "resultCode = " + resultCode);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SET_COMPANY_REQUESTCODE:
                // The id is kept alongside the shown name because register sends both.
                mCompanyId = data.getStringExtra("companyid");
                mCompanyValue = data.getStringExtra("companyname");
                company_Text.setText(mCompanyValue);
                break;

            case SET_JOB_REQUESTCODE:
                Log.d("TAG","回调！");
                // As with the company, the id and name are stored for register and the name is
                // shown.
                mJobId = data.getStringExtra("jobid");
                mJobValue = data.getStringExtra("jobname");
                Log.d("TAG","jobId:::"+mJobId+"jobName::"+mJobValue);
                job_Text.setText(mJobValue);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        //如果退出应用没有关闭应用,在此重启app时 定位在重新启动一次
        locationUtil.startLocation();
        super.onResume();
    }

    @Override
    protected void onPause() {
        locationUtil.stopLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopped again here, and any running countdown is cancelled, since it holds a reference
        // to the code button.
        locationUtil.stopLocation();
        if (timeUtil != null) {
            timeUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof FinishCurrentEvent) {
            finish();
        }
    }
}

/*
 * Drives third-party sign-in for the login screens. A click by position starts the weixinUtil,
 * tencentUtil or sinaLoginUtil flow, and each flow ends in doLogin with a login type and an id,
 * which fills helper and sends it through LoginVolleyNetUtil. Replies come back into updateView by
 * mode: REQ_WEIXIN turns a token reply into a user-info request, REQ_WEIXIN_INFO turns that reply
 * into doLogin, and mode 2 ends in success, ThirdBindPhoneActivity or an error dialog. The fields
 * openId, nickName, photo, uniquid and thirdLogin carry the user across these asynchronous steps,
 * so each flow sets them before calling doLogin.
 */
package com.weltania.chat.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.weltania.chat.R;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.net.GetWeixinTokenHelper;
import com.weltania.chat.service.net.GetWeixinUserInfoHelper;
import com.weltania.chat.service.net.LoginHelper;
import com.weltania.chat.service.sharedPreferences.MyPreferenceLoGo;
import com.weltania.chat.ui.adapter.LoginPagerAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.chat.ui.event.ThridLoginEvent;
import com.weltania.chat.ui.event.YiXinLoginEvent;
import com.weltania.chat.ui.util.LoginVolleyNetUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.AppUtil;
import netlib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import share.qq.keep.TencentKeeper;
import share.qq.util.TencentUtil;
import share.qq.util.Util;
import share.sina.SinaLoginUtil;
import share.weixin.WeixinUtil;

public abstract class BaseThirdLoginActivity extends
        BaseHuanXinLoginActivity implements WeltaniaConstant {
    private String MYTAG = "thirdlogin";

    protected LoginHelper helper;
    /**
     * Subclasses must assign both before doLogin(0, ...) runs, because that branch reads their
     * text.
     */
    protected EditText phonenumber, password; // 账号、密码
    private GetWeixinTokenHelper getWeixinTokenHelper;
    private GetWeixinUserInfoHelper getWeixinUserInfoHelper;
    private WeixinUtil weixinUtil;

    private static final String Scope_Basic = "basic";

    private LoginPagerAdapter pagerAdapter;
    /**
     * Login type of the flow in progress: -1 until a flow starts, then 1, 2, 4 or 9 as set by the
     * flows below. It is sent through doLogin and saved to preferences and the bind-phone intent
     * when the mode 2 reply arrives.
     */
    private int thirdLogin = -1;
    private SinaLoginUtil sinaLoginUtil;
    private String openId;
    /**
     * uniquid starts empty and only the REQ_WEIXIN_INFO reply sets it, so other flows pass an
     * empty unionid to ThirdBindPhoneActivity unless an earlier weixin reply set it in this
     * activity.
     */
    private String nickName, photo, uniquid = "";
    private ProgressDialog mProgressDialog;
    /**
     * Holds the result of Frontia.init from the delayed handler message.
     */
    private boolean isInit;
    private TencentUtil tencentUtil;
    private Map<String, String> userInfo;


    /**
     * Modes for the two weixin requests, given to dataPool.execute and read back in updateView.
     * They must stay distinct from modes 0 and 2 used for the login call.
     */
    public static final int REQ_WEIXIN = 17;
    public static final int REQ_WEIXIN_INFO = 18;


    /**
     * Runs 700 ms after initData posts its message, whatever the message code. clickThirdBut
     * positions 1 and 2 use weixinUtil and tencentUtil, which are created only here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isInit = Frontia.init(getApplicationContext(),
                    resourceUtil.getString("baidu_key"));
            weixinUtil = new WeixinUtil(context);
            tencentUtil = new TencentUtil(context);
        }
    };

    @Override
    protected void initData() {
        super.initData();
        userInfo = new HashMap<>();
        helper = new LoginHelper(this);
        getWeixinTokenHelper = new GetWeixinTokenHelper(this);
        getWeixinUserInfoHelper = new GetWeixinUserInfoHelper(this);
        sinaLoginUtil = new SinaLoginUtil(this);
        // Defers the SDK setup in handler by 700 ms instead of running it during onCreate.
        handler.sendEmptyMessageDelayed(0, 700);
    }

    @Override
    protected void initWidgetActions() {
        // Sina flow: the callback stores the uid, nickname and avatar in the shared fields before
        // doLogin, so the mode 2 branch of updateView can save them or pass them to the bind-phone
        // screen.
        sinaLoginUtil.setCallBack(new SinaLoginUtil.CallBack() {
            @Override
            public void callback(String uid, String nickname, String headerUrl) {
                showLoadDialog();
                thirdLogin = 4;
                openId = uid;
                nickName = nickname;
                photo = headerUrl;
                doLogin(4, uid, "");
            }
        });

    }

    /**
     * 根据编号点击第三方登录
     */
    protected void clickThirdBut(int postion) {
        // Position picks the provider: 1 weixin, 2 tencentUtil, 4 sina. Any other value does
        // nothing. Weixin continues later through a ThridLoginEvent of type 1, tencent through
        // LoginBaseUiListener, and sina through the callback set in initWidgetActions.
        switch (postion) {
            case 1:
                weixinUtil.goLogin(context);
                break;
            case 2:
                tencentUtil.doLogin(new LoginBaseUiListener());
                break;
            case 4:
                sinaLoginUtil.dologin();
                break;
        }
    }

    /***
     * 登录
     */
    protected void doLogin(int type, String token, String unionid) {
        // Type 0 sends the typed phone number and the MD5 of the typed password, with empty token
        // and unionid. Any other type sends only token and unionid, with the type as a string; for
        // example, type 2 becomes "2".
        showLoadDialog();
        if (type == 0) {//账号密码登录
            helper.update(type + "", phonenumber.getText().toString(),
                    StringUtil.getMD5Str(password.getText().toString())
                    , "", "");
            // The last argument, 0 here and 2 below, matches the modes that updateView checks to
            // tell account login from third-party login.
            LoginVolleyNetUtil.doLogin(this, helper, dataServiceHelper, 0);
        } else {//第三方登录
            helper.update(type + "", "", "", token, unionid);
            LoginVolleyNetUtil.doLogin(this, helper, dataServiceHelper, 2);
        }
    }


    @Override
    protected void updateView(Object object, int mode) {
        // The base version hides the loading dialog on every reply. The branches below show it
        // again only through doLogin.
        super.updateView(object, mode);
        if (object == null) {
            hideLoadDialog();
            return;
        }
        // An ErrorModel from a weixin step or from the third-party login shows a network error and
        // stops. An ErrorModel in mode 0 falls through, and the type checks below skip it.
        if ((object instanceof ErrorModel)
                && (mode == REQ_WEIXIN || mode == REQ_WEIXIN_INFO || mode == 2)) {
            Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            hideLoadDialog();
            return;
        }

        // For mode 0, the only action here is the analytics event, and only when the result is 0
        // and user info is present.
        if (mode == 0 && object instanceof LoginModel) {
            Log.e("tag", "LoginModelLoginModel");
            LoginModel model = (LoginModel) object;
            if (model.getResult() == 0 && model.getUserinfo() != null) {
                MobclickAgent.onEvent(context, "jx_login");
                Log.e("tag", "LoginModelLoginModel1");
            }
        }
        // Reads openid and access_token from the token reply and chains a user-info request with
        // them under REQ_WEIXIN_INFO. thirdLogin becomes 1, so the later doLogin sends type 1.
        if (mode == REQ_WEIXIN) {
            Map<String,Object> map= (Map<String, Object>) object;
            if(map.get("openid")!=null){
                openId = map.get("openid").toString();
            } else{
                Toast.makeText(context, R.string.auth_faild,Toast.LENGTH_SHORT).show();
            }
            String access_token = map.get("access_token").toString();
            getWeixinUserInfoHelper.update(access_token, openId);

            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getWeixinUserInfoHelper);
            dataPool.execute(asyncTask, REQ_WEIXIN_INFO);
            thirdLogin = 1;
        } else if (mode == REQ_WEIXIN_INFO) {
            Map<String,Object> map= (Map<String, Object>) object;
            if(map.get("nickname")!=null){
                nickName=map.get("nickname").toString();
            }
            if(map.get("headimgurl")!=null){
                photo=map.get("headimgurl").toString();
            }
            if(map.get("unionid")!=null){
                uniquid=map.get("unionid").toString();
                //微信登录
                doLogin(thirdLogin, openId,map.get("unionid").toString());
            }
        } else if (mode == 2) {
            // Reply to the third-party login. The login type, nickname and photo are saved before
            // the result is checked, so they are stored for every result. Result 0 goes to
            // loginBackData, 1 opens ThirdBindPhoneActivity with the collected fields, and any
            // other value shows the error dialog.
            LoginModel logMode = (LoginModel) object;
            MyPreferenceLoGo preferenceLogo = new MyPreferenceLoGo(context);
            Log.d("TAG", "此处记录上次登录的类型=============");
            preferenceLogo.setloginName("", thirdLogin, nickName, photo);

            if (logMode.getResult() == 0) {
                MobclickAgent.onEvent(context, "jx_login");
                loginBackData(logMode);
            } else if (logMode.getResult() == 1) {
                hideLoadDialog();
                Intent intent = new Intent(this, ThirdBindPhoneActivity.class);
                intent.putExtra("photo", photo);
                intent.putExtra("token", openId);
                intent.putExtra("nick_name", nickName);
                intent.putExtra("login_type", thirdLogin);
                intent.putExtra("unionid", uniquid);
                startActivity(intent);
            } else {
                hideLoadDialog();
                new AlertDialog.Builder(context).setTitle("用户名或密码错误")
                        .setMessage("请重新输入").setPositiveButton("知道了",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
            }

        }
    }

    /**
     * 当Event Bus抛出一个事件，该方法会被回调,当重写该方法时，请务必要注意如果业务逻辑不需要通知用户时一定要返回否则Taoast,Dialog可能会抛到别的页面去
     *
     * @param event
     */
    @Override
    public void onEvent(IEvent event) {
        // No super.onEvent call, so the ShowTdialogEvent handling in BaseWeltaniaActivity does not
        // run in subclasses of this class.
        if (event instanceof LoginEvent) {
            // A LoginEvent of type 1 closes this screen.
            if (((LoginEvent) event).getLoginType() == 1) {
                finish();
            }
        } else if (event instanceof ThridLoginEvent) {
            ThridLoginEvent thridLoginEvent = (ThridLoginEvent) event;
            // Only type 1 is handled. The event's token is exchanged under REQ_WEIXIN only when
            // AppUtil reports this activity, named by selfClassName, as the top one, so registered
            // instances not on top ignore the event.
            switch (thridLoginEvent.getLoginType()) {
                case 1:
                    if (AppUtil.isActivityTopStartThisProgram(this, selfClassName())) {
                        getWeixinTokenHelper.update(thridLoginEvent.getToken());
                        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getWeixinTokenHelper);
                        dataPool.execute(asyncTask, REQ_WEIXIN);

                        showLoadDialog();
                    }
                    break;
            }
        } else if (event instanceof YiXinLoginEvent) {
            // Acts when either static instance is null or when this object is not
            // WeltaniaLoginActivity.instance. It then stores the event's user fields and logs in
            // with type 9.
            if (WeltaniaLoginActivity.instance == null || NewRegisterActivity.instance == null || !equals(WeltaniaLoginActivity.instance)) {
                nickName = ((YiXinLoginEvent) event).getNickName();
                photo = ((YiXinLoginEvent) event).getPhoto();
                thirdLogin = 9;
                openId = ((YiXinLoginEvent) event).getOpenId();
                doLogin(thirdLogin, openId, "");
            }
        }
    }

    /**
     * Subclasses return the class name that AppUtil.isActivityTopStartThisProgram compares in
     * onEvent.
     */
    protected abstract String selfClassName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sinaLoginUtil != null) {
            // Forwards every activity result to sinaLoginUtil, whatever the request code.
            sinaLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * QQ登陆
     */

    private class LoginBaseUiListener implements IUiListener {
        /**
         * First tencent step. A null or empty JSON reply shows a failure dialog; otherwise
         * doComplete runs.
         */
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Util.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        public void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            // Stores openid and token before requesting user info; TencentUserInfoUiListener later
            // reads the openid back through TencentKeeper.
            tencentUtil.initOpenidAndToken(values);
            tencentUtil.getUserInfo(new TencentUserInfoUiListener());
            showLoadDialog();
        }

        @Override
        public void onError(UiError e) {
            Util.toastMessage(context, "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.dismissDialog();
        }
    }

    /**
     * Second tencent step: hides the dialog, rejects a null or empty reply, then takes the openid
     * from TencentKeeper and nickname and figureurl_qq_2 from the reply, and calls doLogin with
     * type 2. If either key is missing, getString throws JSONException, the exception is only
     * printed, and no login request is sent.
     */
    private class TencentUserInfoUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            hideLoadDialog();
            if (null == response) {
                Util.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        public void doComplete(JSONObject jsonObject) {
            openId = TencentKeeper.getInstance(context).getTencent().getOpenId();
            Log.e("tag", "openId=" + openId);
            thirdLogin = 2;
            try {
                nickName = jsonObject.getString("nickname");
                photo= jsonObject.getString("figureurl_qq_2");
                doLogin(thirdLogin, openId, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Util.toastMessage(context, "onError: " + e.errorDetail);
            hideLoadDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(context, "onCancel: ");
            hideLoadDialog();
        }
    }


}

/*
 * Phone-number and password login screen that also offers registration, password reset and three
 * third-party login buttons, built on BaseThirdLoginActivity for the shared fields, doLogin,
 * clickThirdBut and loginBackData. initData clears one preference store, sets a sign-in pop-up
 * flag and publishes the screen in a static field. initViews binds views, and initWidgetActions
 * wires the clicks, the animated asset image and the password visibility toggle. A login reply
 * comes back through updateView in mode 0: success records the phone number and hands the model to
 * loginBackData, and every other outcome hides the loading dialog and shows a toast. The reset
 * screen can return credentials that fill both fields.
 */
package com.weltania.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.weltania.chat.R;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.sharedPreferences.HitCallSharedPreferencesName;
import com.weltania.chat.service.sharedPreferences.IntegralSharedPreference;
import com.weltania.chat.service.sharedPreferences.MyPreferenceLoGo;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.umeng.analytics.MobclickAgent;

import netlib.model.ErrorModel;

/**
 * 登陆界面
 *
 */
@SuppressLint("DefaultLocale")
public class WeltaniaLoginActivity extends BaseThirdLoginActivity implements WeltaniaConstant {

    /**
     * Request code for the reset-password screen; onActivityResult reads the returned account and
     * password only when this code comes back with RESULT_OK.
     */
    private final static int FORGET_RESULTCODE = 1;

    /**
     * Static handle to the live screen, set in initData and cleared in onDestroy, so anyone
     * reading it must expect null after destruction.
     */
    public static WeltaniaLoginActivity instance;

    private BackAndRightTextTitleView titleView;
    private Button login_button;
    private TextView forgetpwd;
    /**
     * Whether the title shows its back control, read from the titleleft extra and true when the
     * extra is absent.
     */
    private boolean titleLeft = true;
    private ImageView yanImg;
    private TextView rigisterText;
    private MyPreferenceLoGo logo;
    private IntegralSharedPreference integralSharedPreference;
    private ImageView sinaImg, wxImg, qqImg;

    private SimpleDraweeView simpleDraweeView;

    private RelativeLayout rootLayout;

    /**
     * True while the password field shows plain text; the eye icon flips it together with the
     * input type.
     */
    private boolean isShowEdit = false;

    private ImageView gifImg;

    /**
     * Every callback is empty, so registering it on both fields changes neither typing nor button
     * state.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initData() {
        super.initData();
        logo = new MyPreferenceLoGo(context);
        HitCallSharedPreferencesName hitname = new HitCallSharedPreferencesName(context);
        // Cleared each time the login screen is created, before any login attempt.
        hitname.clear();
        instance = this;

        titleLeft = getIntent().getBooleanExtra("titleleft", true);
        integralSharedPreference = new IntegralSharedPreference(context);
        // Set on every visit, so the stored flag is true whenever this screen has been opened.
        integralSharedPreference.setNeedPopSign(true);
    }

    @Override
    protected void initViews() {

        setContentView(com.weltania.chat.R.layout.activity_login);
        titleView = (BackAndRightTextTitleView) findViewById(com.weltania.chat.R.id.titleView);
        titleView.setTitle(com.weltania.chat.R.string.weltania_login);
        titleView.setRightText(com.weltania.chat.R.string.register_title);
        login_button = (Button) findViewById(com.weltania.chat.R.id.login_button);
        forgetpwd = (TextView) findViewById(com.weltania.chat.R.id.forgetpwd);
        // phonenumber and password are fields inherited from the parent class, not declared here.
        phonenumber = (EditText) findViewById(com.weltania.chat.R.id.phonenumber);
        password = (EditText) findViewById(com.weltania.chat.R.id.password);

        simpleDraweeView = (SimpleDraweeView) findViewById(com.weltania.chat.R.id.image_special);
        rootLayout = (RelativeLayout) findViewById(com.weltania.chat.R.id.layout_root);
        sinaImg = (ImageView) findViewById(com.weltania.chat.R.id.img_sina);
        wxImg = (ImageView) findViewById(com.weltania.chat.R.id.img_wx);
        qqImg = (ImageView) findViewById(com.weltania.chat.R.id.img_qq);
        rigisterText = (TextView) findViewById(com.weltania.chat.R.id.text_rigister);
        yanImg = (ImageView) findViewById(com.weltania.chat.R.id.img_yan);
    }


    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        rigisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "jx_register");
                Intent intent = new Intent(WeltaniaLoginActivity.this, NewRegisterActivity.class);
                startActivity(intent);
            }
        });
        forgetpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context, "jx_forget");
                Intent intent = new Intent(WeltaniaLoginActivity.this, NewResetPasswordActivity.class);
                // Started for a result so the credentials from the reset screen can be copied back
                // in onActivityResult.
                startActivityForResult(intent, FORGET_RESULTCODE);
            }
        });
        titleView.setBackVisible(titleLeft);
        phonenumber.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);

        login_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.e("tag", "loadingDialog=" + loadingDialog);
                // Checks stop at the first failure: empty account, then a number
                // WeltaniaUtils.isMobileNO rejects, then empty password. Only when all pass does
                // doLogin run, with the arguments 0, null and an empty string.
                if (TextUtils.isEmpty(phonenumber.getText())) {
                    Toast.makeText(WeltaniaLoginActivity.this, "请输入帐号", Toast.LENGTH_SHORT).show();
                } else if (!WeltaniaUtils.isMobileNO(phonenumber.getText().toString())) {
                    Toast.makeText(WeltaniaLoginActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password.getText())) {
                    Toast.makeText(WeltaniaLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    doLogin(0, null, "");
                }
            }
        });
        sinaImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "jx_login_weibo");
                // Each third-party icon logs its own analytics event and passes its own code to
                // clickThirdBut: 4 here, 1 and 2 for the next two.
                clickThirdBut(4);
            }
        });

        wxImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "jx_login_wechat");
                clickThirdBut(1);
            }
        });
        qqImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "jx_login_qq");
                clickThirdBut(2);
            }
        });


        try {
            // Loads the animated login.gif from the app assets with autoplay, and
            // controllerListener reveals the view once the image is set. Any exception while
            // building the request is dropped, so the screen still opens without the animation.
            Uri uri = Uri.parse("asset:///login.gif");
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener).build();
            simpleDraweeView.setController(controller);
        } catch (Exception e) {

        }

        // toggles the password field between visible and masked text
        yanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches keep TYPE_CLASS_TEXT and swap only the password variation, so the
                // field stays a plain text field.
                if (!isShowEdit) {
                    isShowEdit = true;
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    isShowEdit = false;
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

            }
        });

    }


    /**
     * On the final image, and also on release, the view is made visible after a 200 ms delay.
     * Failures are only logged, so the view's visibility is left as it was.
     */
    private ControllerListener controllerListener = new ControllerListener() {
        @Override
        public void onSubmit(String s, Object o) {

        }

        @Override
        public void onFinalImageSet(String s, Object o, Animatable animatable) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("tag", "onFinalImageSet");
                    simpleDraweeView.setVisibility(View.VISIBLE);
                }
            }, 200);

        }

        @Override
        public void onIntermediateImageSet(String s, Object o) {
        }

        @Override
        public void onIntermediateImageFailed(String s, Throwable throwable) {
            Log.e("tag", "throwable1=" + throwable);
        }

        @Override
        public void onFailure(String s, Throwable throwable) {
            Log.e("tag", "throwable=" + throwable);
        }

        @Override
        public void onRelease(String s) {
            Log.e("tag", "onRelease=");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("tag", "onFinalImageSet");
                    simpleDraweeView.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    };


    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // A null reply means no data arrived, so the dialog is closed and a generic load error is
        // shown whatever the mode.
        if (object == null) {
            hideLoadDialog();
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (object instanceof ErrorModel) {
            // Errors are handled only for mode 0; the error code is not shown, just a fixed
            // network-error message.
            if (mode == 0) {
                hideLoadDialog();
                ErrorModel model = (ErrorModel) object;
                Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mode == 0) {
                LoginModel model = (LoginModel) object;
                // Result 0 is success: the typed number is saved through logo, loginBackData takes
                // over, and the dialog is not hidden here. Any other result hides the dialog and
                // shows the server message.
                if (model.getResult() == 0) {
                    logo.setloginName(phonenumber.getText().toString(), 0, null, null);
                    Log.e("tag", "LOAD_MODE=");
                    loginBackData(model);
                } else {
                    hideLoadDialog();
                    Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        logo.getLoginType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras are copied into the fields as returned, so a missing extra leaves that field
        // empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == FORGET_RESULTCODE) {
                String account = data.getStringExtra("account");
                String passwd = data.getStringExtra("password");
                phonenumber.setText(account);
                password.setText(passwd);
            }
        }
    }

    @Override
    protected String selfClassName() {
        // Returns this class's fully qualified name for the parent's selfClassName hook.
        return WeltaniaLoginActivity.class.getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed screen can no longer be reached through
        // instance.
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

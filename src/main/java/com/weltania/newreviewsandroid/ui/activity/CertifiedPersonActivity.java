/*
 * Shows the signed-in user's personal certification status and lets them upload a card image and
 * submit it for review. initData loads the stored user and builds the image options and two
 * dialogs, and initViews binds the views. initWidgetActions uses the fields from both, wires the
 * listeners and starts getPersonCertification, whose reply drives updataView. The upload screen's
 * result, handled in onActivityResult, fills imageUrl and authenticateType, which
 * submitCertification sends. userInfo is shared by all of these, and its authentication code
 * decides which actions are open; every exit path writes it back to preferences before leaving.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.AuthEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PersonCertificationModel;
import com.weltania.newreviewsandroid.service.net.route.GetPersonCertification;
import com.weltania.newreviewsandroid.service.net.route.SubmitCertification;
import com.weltania.newreviewsandroid.ui.view.EditPerInfoDialog;
import com.weltania.newreviewsandroid.ui.weight.CertifiedDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertifiedPersonActivity extends BaseWeltaniaActivity {

    /**
     * Request code for both launches of UploadCertifiedActivity; onActivityResult reacts only to
     * this code combined with RESULT_OK.
     */
    private static final int REQUEST_CODE = 15;

    private TextView username;

    private TextView textOffice;

    private TextView companyName;

    private ImageView headView;

    private BackAndRightTextTitleView titleView;

    private ImageView upload_image;

    private RelativeLayout layout;

    private TextView explain;

    private TextView submit;

    private ImageView audit;

    private TextView result;

    private DisplayImageOptions headOptions;

    private DisplayImageOptions imageOptions;

    private UserInfoModel userInfo;

    private CertifiedDialog dialog;

    private EditPerInfoDialog editDialog;

    /**
     * Holds one of two values: the first image URL from the server, used for display, or, after an
     * upload, the JSON array string built in onActivityResult. submitCertification sends whatever
     * it holds as the image parameter and refuses to send when it is empty.
     */
    private String imageUrl;

    /**
     * Starts empty, so the authenticateType parameter is left out of a submission until an upload
     * result supplies a value.
     */
    private String authenticateType = "";


    @Override
    protected void initData() {
        super.initData();
        // Everything below is built only when a stored user exists. initWidgetActions uses
        // userInfo, the image options and both dialogs without null checks, so the screen needs a
        // saved user.
        userInfo = UserInfoSharePreferences.getUserInfo(context);
        if (userInfo != null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_default_list)
                    .showImageForEmptyUri(R.drawable.img_default_list)
                    .showImageOnFail(R.drawable.img_default_list)
                    .displayer(new SimpleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            // Uses the same loading and caching settings as imageOptions, but with the avatar
            // placeholder and a RoundedBitmapDisplayer whose radius is 22 passed through
            // PhoneUtil.dip2px.
            headOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.detail_head)
                    .showImageForEmptyUri(R.drawable.detail_head)
                    .showImageOnFail(R.drawable.detail_head)
                    .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 22.0F)))
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            // Both dialogs ignore the back key and touches outside them, so they close only
            // through their own buttons.
            dialog = new CertifiedDialog(context, R.style.my_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            editDialog = new EditPerInfoDialog(context, R.style.my_dialog);
            editDialog.setCancelable(false);
            editDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_certified_person);
        audit = (ImageView) findViewById(R.id.audit);
        username = (TextView) findViewById(R.id.username);
        textOffice = (TextView) findViewById(R.id.text_office);
        companyName = (TextView) findViewById(R.id.company_name);
        result = (TextView) findViewById(R.id.result);
        headView = (ImageView) findViewById(R.id.head_icon);
        upload_image = (ImageView) findViewById(R.id.upload_image);
        layout = (RelativeLayout) findViewById(R.id.layout);
        explain = (TextView) findViewById(R.id.explain);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.title);
        submit = (TextView) findViewById(R.id.submit);
    }

    @Override
    protected void initWidgetActions() {
        ImageLoader.getInstance().displayImage(userInfo.getPhoto(), headView, headOptions);
        titleView.setTitle("个人认证");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card area opens the upload screen only for authentication codes 0
                // and 2, the same states that updataView marks clickable; codes 1 and 3 do nothing
                // here.
                if (userInfo.getAuthentication() == 0 || userInfo.getAuthentication() == 2) {
                    Intent intent = new Intent(context, UploadCertifiedActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        // Confirming the post-submit dialog, the title back button and the hardware back key all
        // take the same exit. Each reports RESULT_OK, persists userInfo, including any
        // authentication code changed on this screen, and goes back.
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);
                onBackPressed();
            }
        });

        titleView.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);
                onBackPressed();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With code 3 the button first reads "修改资料" and opens the edit dialog, whose
                // confirm button launches the upload screen. Once an upload returns,
                // onActivityResult relabels the button "提交审核", so the next tap submits instead.
                if (userInfo.getAuthentication() == 3 && !"提交审核".equals(submit.getText().toString())) {
                    editDialog.show();
                } else {
                    submitCertification();
                }
            }
        });

        editDialog.setEnsureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadCertifiedActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        // The profile fields are filled from the stored user straight away; the server reply later
        // adjusts visibility and images through updataView.
        result.setVisibility(View.GONE);
        username.setText(userInfo.getNickname());
        textOffice.setText("| " + userInfo.getJobposition());
        companyName.setText(userInfo.getCompany());
        getPersonCertification();
    }

    private void submitCertification() {
        HashMap<String, String> params = new HashMap<>();
        // Code 1 blocks any resubmission with a toast, and no request is sent.
        if (userInfo.getAuthentication() == 1) {
            Toast.makeText(context, "审核中不可更改资料", Toast.LENGTH_SHORT).show();
        } else {
            params.put("userid", userInfo.getUserid());
            if (!TextUtils.isEmpty(authenticateType)) {
                params.put("authenticateType", authenticateType);
            }
            // An empty imageUrl means neither the server nor an upload supplied an image, so the
            // user is asked to upload one first.
            if (TextUtils.isEmpty(imageUrl)) {
                Toast.makeText(context, "请上传名片或工牌", Toast.LENGTH_SHORT).show();
            } else {
                params.put("image", imageUrl);
                showLoadDialog();

                SubmitCertification.submitCertification(context, TAG, params, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoadDialog();
                        ChildBaseModel model = (ChildBaseModel) data;
                        // A result of 0 counts as success. The local code moves to 1, which blocks
                        // further submissions, and the dialog offers the exit that saves this new
                        // code.
                        if (model.getResult() == 0) {
                            userInfo.setAuthentication(1);
                            submit.setText("提交审核");
                            dialog.show();
                        } else {
                            Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        hideLoadDialog();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }
    }

    private void getPersonCertification() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userInfo.getUserid());
        // The loading dialog is hidden in both callbacks, so it does not stay up after either a
        // reply or a failure.
        showLoadDialog();
        GetPersonCertification.getPersonCertification(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PersonCertificationModel model = (PersonCertificationModel) data;
                if (model.getResult() == 0) {
                    updataView(model);
                } else {
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updataView(PersonCertificationModel model) {

        // The server's type overwrites the local authentication code that the click handlers and
        // submitCertification check.
        userInfo.setAuthentication(model.getType());
        switch (model.getType()) {
            case 0:
                upload_image.setVisibility(View.GONE);
                layout.setClickable(true);
                result.setVisibility(View.GONE);
                explain.setVisibility(View.VISIBLE);
                audit.setImageResource(R.drawable.cer_no);
                submit.setText("提交审核");
                submit.setVisibility(View.GONE);
                // Code 0 returns here instead of breaking, so the image handling below is skipped
                // and imageUrl keeps whatever value it had.
                return;
            case 1:
                layout.setClickable(false);
                upload_image.setVisibility(View.VISIBLE);
                result.setVisibility(View.GONE);
                explain.setVisibility(View.GONE);
                audit.setImageResource(R.drawable.cer_ing);
                submit.setText("提交审核");
                submit.setVisibility(View.GONE);
                break;
            case 2:
                layout.setClickable(true);
                upload_image.setVisibility(View.GONE);
                result.setVisibility(View.VISIBLE);
                result.setText("审核未通过：" + model.getReason());
                audit.setImageResource(R.drawable.cer_pass_no);
                explain.setVisibility(View.VISIBLE);
                submit.setText("提交审核");
                submit.setVisibility(View.GONE);
                break;

            case 3:
                layout.setClickable(false);
                upload_image.setVisibility(View.VISIBLE);
                result.setVisibility(View.GONE);
                explain.setVisibility(View.GONE);
                submit.setText("修改资料");
                audit.setImageResource(R.drawable.cer_pass);
                submit.setVisibility(View.VISIBLE);
                break;

        }

        // With no images, displaying an empty URI makes imageOptions show the default placeholder,
        // and imageUrl is left unchanged. Otherwise only the first entry is used, both for display
        // and for a later submission.
        if (model.getImageurl() == null || model.getImageurl().size() == 0) {
            ImageLoader.getInstance().displayImage("", upload_image, imageOptions);
        } else {
            imageUrl = model.getImageurl().get(0).getImage();
            ImageLoader.getInstance().displayImage(imageUrl, upload_image, imageOptions);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed (the method returns true) after the same save-and-exit steps as
        // the other exits; all other keys get the default handling.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            UserInfoSharePreferences.saveUserInfo(userInfo, context);
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE:
                        // A null data Intent is ignored even with RESULT_OK, which leaves the
                        // screen as it was.
                        if (data != null) {
                            submit.setVisibility(View.VISIBLE);
                            upload_image.setVisibility(View.VISIBLE);
                            submit.setText("提交审核");
                            imageUrl = data.getStringExtra("path");
                            String imagename = data.getStringExtra("imagename");
                            authenticateType = data.getStringExtra("authenticatetype");
                            // The image is shown from the returned path before imageUrl is
                            // replaced by the JSON form below.
                            ImageLoader.getInstance().displayImage(imageUrl, upload_image, imageOptions);
                            explain.setVisibility(View.GONE);
                            // The value sent on submission is a one-element JSON array naming the
                            // uploaded file; for example, imagename "card.jpg" gives
                            // [{"image":"card.jpg"}]. If building it throws, imageUrl keeps the
                            // raw path.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("image", imagename);
                                jsonArray.put(jsonObject);
                                imageUrl = jsonArray.toString();
                                Log.e("imageUrl", imageUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }


                        break;

                    default:
                        break;
                }

                break;
            default:
                break;
        }


    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof AuthEvent) {
            // Only person-type AuthEvents reload the certification state; other events go no
            // further than the base class handling.
            if (((AuthEvent) event).getType() == AuthEvent.type_persion) {
                getPersonCertification();
            }
        }
    }
}

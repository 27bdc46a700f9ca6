/*
 * Runs a screen where the user claims a company by entering the company, licence number, contact
 * name and phone, and a licence image, and then submits them for review. Each field row opens an
 * editor activity under request codes 101 to 104, and onActivityResult writes the returned value
 * back into that row; choosing a company also runs a server check that sets canAuthCompany and
 * canAuthInfo. The licence image is picked from the gallery (code 1) or taken with the camera
 * (code 2) into currentPath, then uploaded through PictureUtil, and the server's name for it goes
 * into imageName for the submit request. userInfo's claim value decides which rows can be edited
 * and what the commit button does, and every exit path writes userInfo back to shared preferences.
 * When started with isAuth, or when a company-type AuthEvent arrives, the saved certification is
 * fetched and fills every field.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.AuthEvent;
import com.weltania.newreviewsandroid.service.model.CompanyCertificationModel;
import com.weltania.newreviewsandroid.service.model.JudgeCompanyAuthModel;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PersonCertificationModel;
import com.weltania.newreviewsandroid.service.net.route.GetPersonCertification;
import com.weltania.newreviewsandroid.ui.view.AppealDialog;
import com.weltania.newreviewsandroid.ui.view.ResultDialog;
import com.weltania.newreviewsandroid.ui.weight.UploadLicenseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadUtil;
import netlib.util.LibIOUtil;

public class EnterprisClaimActivity extends BaseWeltaniaActivity {

    /**
     * Loaded from shared preferences in initData. The claim value gates editing, and setClaim
     * calls after a submit or a fetch persist because each exit path saves this object.
     */
    private UserInfoModel userInfo;
    private ImageView back;
    private TextView disclaimer_liability;
    private TextView chat, number, display, textview;
    private TextView appealText, commitText;
    private TextView company_name;
    private TextView business_number;
    private TextView uploadText, image_hint;
    private CheckBox checkBox;
    private LinearLayout company_click;
    private LinearLayout license_registration;
    private LinearLayout contant;
    private LinearLayout imageLayout;
    private LinearLayout contac_phone;
    private AppealDialog appealDialog;
    private ResultDialog resultDialog;
    /**
     * Sent as the "type" extra to UpDateCompanyNameActivity, together with request codes 101, 102,
     * 103 and 104 in the same order.
     */
    private int TYPE_COMPANY = 1;
    private int TYPE_BUSINESS = 2;
    private int TYPE_CONTACTS = 3;
    private int TYPE_PHONE = 4;
    private String imageUrl = "";
    /**
     * Server-side image value sent as the "image" parameter. Submission is refused while it is
     * empty.
     */
    private String imageName = "";
    /**
     * Temp file that receives both the camera output and the copied gallery stream. It is saved
     * and restored across recreation so a pending camera result still finds its file.
     */
    private String currentPath = "";
    /**
     * Set by JudgeCompanyAuthInfo after a company is chosen, and forced true after a certification
     * fetch. While it is false, submitting only shows canAuthInfo.
     */
    private boolean canAuthCompany = false;
    private String canAuthInfo = "";
    private PictureUtil pictureUtil;
    private UploadLicenseDialog mUploadDialog;
    /**
     * Taken from the company editor's "companyid" extra or from the fetched certification. It is
     * sent to both the check and the submit.
     */
    private String companyId;
    /**
     * Intent extra. When it is true, initWidgetActions fetches the existing certification after
     * all listeners are set.
     */
    private boolean isAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle exists only on recreation. Restoring the path after super.onCreate returns
        // keeps the camera target the same as the one passed to the camera app.
        if (savedInstanceState != null) {
            currentPath = savedInstanceState.getString("path");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Builds a path keyed by the current millisecond time, so each opening of the screen
        // writes its image to its own file.
        currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(), "" + System.currentTimeMillis());
        isAuth = getIntent().getBooleanExtra("isAuth", false);
        userInfo = UserInfoSharePreferences.getUserInfo(context);
        appealDialog = new AppealDialog(context, R.style.my_dialog);
        resultDialog = new ResultDialog(context, R.style.my_dialog);
        appealDialog = new AppealDialog(context, R.style.my_dialog);
        // Non-cancelable, so back presses and outside touches do not dismiss these dialogs.
        appealDialog.setCancelable(false);
        resultDialog.setCancelable(false);
        pictureUtil = new PictureUtil(this);
        mUploadDialog = new UploadLicenseDialog(context, R.style.tool_dialog);
        // Must run after mUploadDialog exists, because it changes that dialog's window.
        initUploadDialog();
    }

    @Override
    protected void initViews() {
        // The layout must be set before the lookups below, or findViewById finds nothing.
        setContentView(R.layout.enterprise_claim);
        back = (ImageView) findViewById(R.id.back);
        disclaimer_liability = (TextView) findViewById(R.id.disclaimer_liability);
        textview = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.phone_number);
        chat = (TextView) findViewById(R.id.chat);
        display = (TextView) findViewById(R.id.ok);
        company_name = (TextView) findViewById(R.id.company_name);
        business_number = (TextView) findViewById(R.id.business_number);
        company_click = (LinearLayout) findViewById(R.id.company_click);
        contac_phone = (LinearLayout) findViewById(R.id.contac_phone);
        license_registration = (LinearLayout) findViewById(R.id.license_registration);
        contant = (LinearLayout) findViewById(R.id.contant);
        imageLayout = (LinearLayout) findViewById(R.id.upload_license);
        appealText = (TextView) findViewById(R.id.appeal);
        commitText = (TextView) findViewById(R.id.commit);
        uploadText = (TextView) findViewById(R.id.text_photo_finifsh);
        image_hint = (TextView) findViewById(R.id.image_hint);
        checkBox = (CheckBox) findViewById(R.id.cb_click);
    }

    @Override
    protected void initWidgetActions() {
        checkBox.setClickable(true);
        pictureUtil.setType(true);
        // With upload type 1, the Success handler below reads the "photo" key of the upload
        // response.
        pictureUtil.setmUploadType(1);
        pictureUtil.setmShowImageType(4);

        // Shown only after a successful submission. Confirming returns RESULT_OK and saves
        // userInfo, whose claim was just set to 1, before leaving the screen.
        resultDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);
                EnterprisClaimActivity.this.onBackPressed();
            }
        });
        chat.setText(userInfo.getNickname());
        number.setText(userInfo.getMobile());
        // Same exit as the result dialog: RESULT_OK, then userInfo is persisted so claim changes
        // survive.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);
                EnterprisClaimActivity.this.onBackPressed();
            }
        });
        // Editing is locked in claim states 1 and 3. The row opens the shared editor with its
        // trimmed current text, and request code 101 tells onActivityResult to fill the company
        // and run the eligibility check.
        company_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getClaim() == 1 || userInfo.getClaim() == 3) {
                    return;
                }
                Intent intent = new Intent(context, UpDateCompanyNameActivity.class);
                intent.putExtra("text", company_name.getText().toString().trim());
                intent.putExtra("type", TYPE_COMPANY);
                startActivityForResult(intent, 101);
            }
        });
        // Same lock and editor. Code 102 writes the licence number back.
        license_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getClaim() == 1 || userInfo.getClaim() == 3) {
                    return;
                }
                Intent intent = new Intent(context, UpDateCompanyNameActivity.class);
                intent.putExtra("text", business_number.getText().toString().trim());
                intent.putExtra("type", TYPE_BUSINESS);
                startActivityForResult(intent, 102);
            }
        });
        // Same lock. Code 103 writes the contact name into chat.
        contant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getClaim() == 1 || userInfo.getClaim() == 3) {
                    return;
                }
                Intent intent = new Intent(context, UpDateCompanyNameActivity.class);
                intent.putExtra("text", chat.getText().toString().trim());
                intent.putExtra("type", TYPE_CONTACTS);
                startActivityForResult(intent, 103);
            }
        });
        // Same lock. Code 104 writes the phone into number.
        contac_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getClaim() == 1 || userInfo.getClaim() == 3) {
                    return;
                }
                Intent intent = new Intent(context, UpDateCompanyNameActivity.class);
                intent.putExtra("text", number.getText().toString().trim());
                intent.putExtra("type", TYPE_PHONE);
                startActivityForResult(intent, 104);
            }
        });
        disclaimer_liability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The disclaimer page opens in every state except claim state 1. The relative
                // web_url is passed to DisclaimerActivity as it is.
                if (userInfo.getClaim() != 1) {
                    Intent intent = new Intent(context, DisclaimerActivity.class);
                    intent.putExtra("web_url", "/Html/Juxin_license.html");
                    intent.putExtra("web_title", "聚信产品免责及隐私保护说明");
                    startActivity(intent);
                }
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no image yet, the source dialog (gallery or camera) opens. Once an image
                // exists, the preview activity shows it and can return a replacement under code
                // 105.
                if (TextUtils.isEmpty(imageUrl)) {
                    mUploadDialog.show();

                } else {
                    Intent intent = new Intent(context, UploadCertificationActivity.class);
                    intent.putExtra("license_picture", imageUrl);
                    startActivityForResult(intent, 105);
                }

            }
        });
        appealText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appealDialog.show();
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In claim state 3 the commit button opens the appeal dialog instead of
                // submitting.
                if (userInfo.getClaim() == 3) {
                    appealDialog.show();
                } else {
                    CompanyCertificationNet();
                }

            }
        });
        pictureUtil.setListener(new UploadUtil.UploadListener() {
            @Override
            public void Success(String jsonStr) {
                // Parses the upload response as a map of strings. Upload types 1 and 2 both read
                // "photo"; any other type yields an empty url and takes the failure branch.
                Gson gson = new Gson();
                Map<String, String> dataMap = gson.fromJson(jsonStr,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                String url;
                if (pictureUtil.getmUploadType() == 1) {
                    url = dataMap.get("photo");
                } else if (pictureUtil.getmUploadType() == 2) {
                    url = dataMap.get("photo");
                } else {
                    url = "";
                }

                Log.e(TAG, String.valueOf(url));
                if (TextUtils.isEmpty(url)) {
                    hideLoadDialog();
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                } else {
                    // imageName keeps the server value for submission, while imageUrl points at
                    // the local file so the preview can show it without downloading.
                    imageName = url;
                    imageUrl = "file://" + currentPath;
                    uploadText.setText("已上传");
                    image_hint.setVisibility(View.GONE);
                    hideLoadDialog();
                }
            }

            @Override
            public void Fail(String failInfo) {
                // Only hides the loading dialog. imageName and the "uploaded" label keep whatever
                // they held before.
                hideLoadDialog();
            }
        });

        mUploadDialog.setUploadActionListener(new UploadLicenseDialog.UploadActionListener() {
            @Override
            public void selectExisted() {
                // Request code 1 sends the picked content Uri to the copy-then-upload branch of
                // onActivityResult.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                context.startActivityForResult(photoPickerIntent, 1);
            }

            @Override
            public void takePhoto() {
                // When external storage is mounted, the camera writes straight into currentPath,
                // and code 2 uploads that file. Otherwise a fixed content Uri is passed as the
                // output. If no activity handles the intent, the exception is only logged.
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                try {
                    String state = Environment.getExternalStorageState();
                    Uri mImageCaptureUri;
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mImageCaptureUri = Uri.fromFile(new File(currentPath));
                    } else {
                        mImageCaptureUri = Uri
                                .parse("content://eu.janmuller.android.simplecropimage.example/");
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    context.startActivityForResult(intent,
                            2);
                } catch (ActivityNotFoundException e) {
                    Log.d("tag", "cannot take picture", e);
                }
            }
        });
        // initState reads the claim loaded from preferences. The optional fetch runs last and
        // re-applies initState with the server's type once it replies.
        initState();
        if(isAuth){
            getCompanyCertificationNet();
        }
    }

    private void initState() {
        // Maps the claim state to the commit label and to whether the agreement box can change.
        // States 0 and 2 keep both active with different labels, 1 hides commit and disables the
        // box, and 3 disables the box and relabels commit. Any other value leaves the layout's
        // defaults.
        switch (userInfo.getClaim()) {
            case 0:
                commitText.setText("提交审核");
                commitText.setVisibility(View.VISIBLE);
                checkBox.setClickable(true);
                checkBox.setEnabled(true);
                break;
            case 1:
                commitText.setVisibility(View.GONE);
                checkBox.setClickable(true);
                checkBox.setEnabled(false);
                break;
            case 2:
                commitText.setText("更改资料");
                commitText.setVisibility(View.VISIBLE);
                checkBox.setClickable(true);
                checkBox.setEnabled(true);
                break;
            case 3:
                checkBox.setClickable(true);
                checkBox.setEnabled(false);
                commitText.setText("解除绑定");
                commitText.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key behaves like the back arrow: it persists userInfo and finishes with
        // RESULT_OK. The event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            UserInfoSharePreferences.saveUserInfo(userInfo,context);
            EnterprisClaimActivity.this.onBackPressed();

        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Anchors the dialog to the bottom edge with the share animation. The next lines stretch it to
     * the full display width in pixels.
     */
    private void initUploadDialog() {
        mUploadDialog.setCancelable(true);
        Window shareWindow = mUploadDialog.getWindow();
        shareWindow.setGravity(Gravity.BOTTOM);
        shareWindow.setWindowAnimations(R.style.share_dialog_style);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mUploadDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); //设置宽度
        mUploadDialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode为回应码，若拍摄成功，响应吗一般为RESULT_OK，若不成功，一般为RESULT_CANCELED
        if (resultCode == -1) {
            if (requestCode == 101) {
                String result_value = data.getStringExtra("result");
                // A null result keeps the previous company and companyId and skips the check.
                if (result_value != null) {
                    companyId = data.getStringExtra("companyid");
                    company_name.setText(result_value.trim());
                    textview.setVisibility(View.GONE);
                    // Every new company choice re-runs the check. A non-zero server result or a
                    // network failure leaves canAuthCompany at its previous value.
                    JudgeCompanyAuthInfo();
                }
            }
            if (requestCode == 102) {
                String result_value = data.getStringExtra("result");
                // Fills the licence number and hides the placeholder view held in display.
                business_number.setText(result_value);
                display.setVisibility(View.GONE);
            }
            if (requestCode == 103) {
                String result_value = data.getStringExtra("result");
                chat.setText(result_value);
            }
            if (requestCode == 104) {
                String result_value = data.getStringExtra("result");
                number.setText(result_value);
            }
            if (requestCode == 105) {
                // The preview activity returns both the server name and a local path, which
                // replace the current image.
                imageName = data.getStringExtra("result");
                imageUrl = "file://" + data.getStringExtra("imageurl");
            }
            // A gallery pick returns a content Uri, but uploadImage takes a file path. The stream
            // is therefore copied into currentPath first. Any failure is logged, the loading dialog
            // is hidden and a failure toast is shown.
            if (requestCode == 1) {
                //获取当前到照片的
                showLoadDialog();
                // Try-with-resources closes both streams before uploadImage runs, so the file is
                // complete when it is read. A missing Uri or an I/O error falls into the catch
                // below.
                try {
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(currentPath)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    pictureUtil.uploadImage(currentPath);
                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                    hideLoadDialog();
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                }

            }
            // The camera already wrote to currentPath, so no copy is needed before uploading.
            if (requestCode == 2) {
                showLoadDialog();
                pictureUtil.uploadImage(currentPath);
            }

            if (requestCode == 3) {
                // A non-null image-path marks success. imageName takes the returned net URL, while
                // the preview points at the local currentPath file.
                String path = data.getStringExtra("image-path");
                if (path != null) {
                    //取回照片路径
                    final String imageNetUrl = data.getStringExtra("image_net_url");
                    data.getStringExtra("local_path");
                    imageName = imageNetUrl;
                    imageUrl = "file://" + currentPath;
                    uploadText.setText("已上传");
                    image_hint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the server whether the user may claim companyId. Under result 0, only authentication 3
     * together with a claim other than 1 or 3 sets canAuthCompany true; for example,
     * authentication 3 with claim 2 passes. Every other result-0 case stores its reason in
     * canAuthInfo, shows it and clears the flag. A non-zero result shows the server message.
     */
    private void JudgeCompanyAuthInfo() {
        HashMap<String, String> params = new HashMap<>();
        if (userInfo != null) {
            // Without userInfo the userid is left out, but companyid is always put, even when it
            // is null.
            params.put("userid", userInfo.getUserid());
        }
        params.put("companyid", companyId);
        showLoadDialog();
        GetPersonCertification.judgeCompanyAuthInfo(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                JudgeCompanyAuthModel model = (JudgeCompanyAuthModel) data;
                if (model.getResult() == 0) {
                    if (model.getAuthentication() != 3) {
                        canAuthInfo = "请先成为该企业认证用户";
                        Toast.makeText(context, canAuthInfo, Toast.LENGTH_SHORT).show();
                        canAuthCompany = false;
                    } else {
                        if (model.getClaim() == 1) {
                            canAuthInfo = "此企业已被认领，认领人" + model.getAuthenticatperson();
                            Toast.makeText(context, canAuthInfo, Toast.LENGTH_SHORT).show();
                            canAuthCompany = false;
                        } else if (model.getClaim() == 3) {
                            canAuthInfo = "该企业正在审核中，请耐心等待。。。";
                            Toast.makeText(context, canAuthInfo, Toast.LENGTH_SHORT).show();
                            canAuthCompany = false;
                        } else {
                            canAuthCompany = true;
                        }
                    }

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

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: agreement ticked,
     * not claim state 1, company chosen, canAuthCompany, licence number, uploaded image. For
     * example, with the box ticked and everything else valid but imageName empty, the "upload
     * licence" toast appears. Contact name and phone are not checked.
     */
    private void CompanyCertificationNet() {
        HashMap<String, String> params = new HashMap<>();
        if (userInfo != null) {
            params.put("userid", userInfo.getUserid());
        }
        if (!checkBox.isChecked()) {
            Toast.makeText(context, "如同意，请勾选服务条款", Toast.LENGTH_SHORT).show();
        } else if (userInfo.getClaim() == 1) {
            Toast.makeText(context, "正在审核中，请审核完成后更改", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(company_name.getText())) {
            Toast.makeText(context, "请先选取企业", Toast.LENGTH_SHORT).show();
        } else if (!canAuthCompany) {
            Toast.makeText(context, canAuthInfo, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(business_number.getText())) {
            Toast.makeText(context, "请填写营业执照", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(imageName)) {
            Toast.makeText(context, "请上传营业执照", Toast.LENGTH_SHORT).show();
        } else {
            // Only reached after all checks pass. All six fields go out in one request.
            params.put("companyid", companyId);
            params.put("companyname", company_name.getText().toString());
            params.put("businesslicense", business_number.getText().toString());
            params.put("image", imageName);
            params.put("contactperson", chat.getText().toString());
            params.put("contactphone", number.getText().toString());
            showLoadDialog();
            GetPersonCertification.CompanyCertificationNet(context, TAG, params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    PersonCertificationModel model = (PersonCertificationModel) data;
                    if (model.getResult() == 0) {
                        resultDialog.setContent("我们会在3-5个工作日内审核完成，请耐心等待");
                        // Marks the local claim as 1. The result dialog's button persists it.
                        // initState is not called here, so the controls stay as they were while
                        // the dialog is shown.
                        userInfo.setClaim(1);
                        resultDialog.show();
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

    /**
     * Loads the user's saved certification into every field. Where the company or licence is
     * empty, its placeholder view is shown instead. It then treats the company as claimable, takes
     * the server's type as the claim state and re-applies initState.
     */
    private void getCompanyCertificationNet() {
        HashMap<String, String> params = new HashMap<>();
        if (userInfo != null) {
            params.put("userid", userInfo.getUserid());
        }
        showLoadDialog();
        GetPersonCertification.getCompanyCertification(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                CompanyCertificationModel model = (CompanyCertificationModel) data;
                if (model.getResult() == 0) {
                    companyId = model.getCompanyid();
                    if (!TextUtils.isEmpty(model.getCompany())) {
                        textview.setVisibility(View.GONE);
                        company_name.setText(model.getCompany());
                    } else {
                        textview.setVisibility(View.VISIBLE);
                        company_name.setText("");
                    }
                    if (!TextUtils.isEmpty(model.getBusinesslicense())) {
                        display.setVisibility(View.GONE);
                        business_number.setText(model.getBusinesslicense());
                    } else {
                        display.setVisibility(View.VISIBLE);
                        business_number.setText("");
                    }
                    if (!TextUtils.isEmpty(model.getImage())) {
                        uploadText.setText("已上传");
                        image_hint.setVisibility(View.GONE);
                    } else {
                        uploadText.setText("2M以内,JPG/PNG图片");
                        image_hint.setVisibility(View.VISIBLE);
                        uploadText.setText("");
                    }
                    chat.setText(model.getContactperson());
                    number.setText(model.getContactphone());
                    imageUrl = model.getImageurl();
                    // A fetched company counts as eligible without a check. Choosing a new company
                    // runs the check again.
                    canAuthCompany = true;
                    imageName = model.getImage();
                    // The server's type becomes the local claim, so a later exit saves it to
                    // preferences.
                    userInfo.setClaim(model.getType());
                    initState();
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

    // 将输入流复制到输出流，不关闭流
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Reads 1 KB chunks until read returns -1. Each write uses only bytesRead bytes, so a
        // final short read of, say, 300 bytes writes exactly 300.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while (true) {
            bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the camera target path survives recreation.
        outState.putString("path", currentPath);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A company-type AuthEvent reloads the certification so the fields and claim state match
        // the server. Other events only reach the superclass.
        if (event instanceof AuthEvent) {
            if (((AuthEvent) event).getType() == AuthEvent.type_company) {
                getCompanyCertificationNet();
            }
        }
    }
}

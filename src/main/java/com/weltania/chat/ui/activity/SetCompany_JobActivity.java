/*
 * Collects a company name and a job title during sign-up, sends them to the server, and on success
 * caches the returned label list and moves on to the tag screen. initData reads the sign-up
 * details passed in by the previous screen. The OK button validates the input and submits it.
 * updateView handles the reply for request mode ADDCOMPANY_LABEL. The login type read first
 * decides which details are read in and which are passed on.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ListLabelModel;
import com.weltania.chat.service.net.AddCompanyHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.utils.ResourceCache;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

/**
 * 填写公司，职位
 * 设置公司和职位
 */
public class SetCompany_JobActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
	/**
	 * Extra keys used both to read the incoming bundle in initData and to write the outgoing
	 * intent in intentToNextPage, so the previous and next screens must use the same strings.
	 */
	private final static String LOGIN_TYPE_KEY = "login_type";
    private final static String COMPANY_KEY="company_key";
    private final static String OFFICE_KEY="office_key";
    private static final String NICK_NAME_KEY = "nick_name";
    private static final String PHONE_KEY = "phonenumber";
    private static final String PASSWORD = "password";
    private static final String PHOTO_KEY = "photo";
    private static final String TOKEN_KEY = "token";

    /**
     * Request mode passed to dataPool.execute in submitMySettings and checked in updateView to
     * recognise the reply to that request.
     */
    public final static int ADDCOMPANY_LABEL=4;
	private BackAndRightTextTitleView titleView;
    private AddCompanyHelper addCompanyHelper;
	private String company = "";
	private String profession = "";
	private EditText company_edittext;
	private EditText zhiwei_edittext;
	private View ok;
    private ResourceCache mCache;

    /**
     * 登录类型： -1是手机
     */
    private int thirdLogin = -1;
    private String nickName;
    private String phone;
    private String passwrod;

    private String photo;

    private String openId;

	@Override
	protected void initData() {
		super.initData();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing key falls back to -1, so a bundle without a login type is treated as a
                // phone login.
                thirdLogin = bundle.getInt(LOGIN_TYPE_KEY, -1);

                if (thirdLogin == -1) { // 手机号登录
                    nickName = bundle.getString(NICK_NAME_KEY);
                    phone = bundle.getString(PHONE_KEY);
                    passwrod = bundle.getString(PASSWORD);
                } else {
                    nickName = bundle.getString(NICK_NAME_KEY);
                    phone = bundle.getString(PHONE_KEY);
                    photo = bundle.getString(PHOTO_KEY);
                    openId = bundle.getString(TOKEN_KEY);
                }
            }
        }
        mCache = ResourceCache.getInstance();

        addCompanyHelper = new AddCompanyHelper(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_set_company_job);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle("设置公司");
		company_edittext = (EditText) findViewById(R.id.company_edittext);
		zhiwei_edittext = (EditText) findViewById(R.id.zhiwei_edittext);
		ok = findViewById(R.id.ok);
	}

	@Override
	protected void initWidgetActions() {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are read again on every tap and kept in company and profession,
				// which intentToNextPage later forwards.
				company = company_edittext.getText().toString();
				profession = zhiwei_edittext.getText().toString();
				// TextUtils.isEmpty rejects only null or zero-length text, so a value made only of
				// spaces passes. The company is checked first, so when both fields are empty only
				// the company prompt shows.
				if (TextUtils.isEmpty(company)) {
					Toast.makeText(context, "请输入公司名称", Toast.LENGTH_LONG).show();
				}else if (TextUtils.isEmpty(profession)) {
					Toast.makeText(context, "请输入职位", Toast.LENGTH_LONG).show();
				}else {
                    submitMySettings();
                }
			}
		});
	}


    private void submitMySettings(){
       // The helper is given the values before the task is built, because the task takes its
       // request from the helper.
       addCompanyHelper.update(company, profession);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, addCompanyHelper);
        dataPool.execute(asyncTask, ADDCOMPANY_LABEL);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // A null reply means loading failed and an ErrorModel means a network error. Only after
        // those checks is the reply cast to ListLabelModel, and only for the ADDCOMPANY_LABEL
        // mode.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else if(mode==ADDCOMPANY_LABEL){
            ListLabelModel model = (ListLabelModel) object;
            Log.d("TAG", "model:" + model.toString());
            // Result 0 is success: the label list is stored in the shared ResourceCache before the
            // next screen is started. Any other result shows the server's message and stays on
            // this screen.
            if (model.getResult() == 0) {
                mCache.setLabelsList(model.getLabelinfo());
                intentToNextPage();
            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
        }
    }

    private void intentToNextPage(){
        Intent intent = new Intent();
        intent.setClass(context, AddOrUpdateTagActivity.class);
        intent.putExtra(LOGIN_TYPE_KEY, thirdLogin);
        // The extras mirror what initData read for the same login type, plus the company and
        // profession. The activity is not finished, so it stays on the back stack.
        if (thirdLogin == -1) { // 手机号登录
            intent.putExtra(COMPANY_KEY,company);
            intent.putExtra(OFFICE_KEY,profession);
            intent.putExtra(NICK_NAME_KEY, nickName);
            intent.putExtra(PHONE_KEY, phone);
            intent.putExtra(PASSWORD, passwrod);

        } else { // 第三方登录
            intent.putExtra(TOKEN_KEY, openId);
            intent.putExtra(COMPANY_KEY,company);
            intent.putExtra(OFFICE_KEY,profession);
            intent.putExtra(PHONE_KEY, phone);
            intent.putExtra(NICK_NAME_KEY, nickName);
            intent.putExtra(PHOTO_KEY, photo);
        }
        startActivity(intent);
    }
}

/*
 * Lets a user pick a company and a job during sign-up, then submits both and moves on to tag
 * setup. Sign-up details arrive as intent extras and are forwarded unchanged; the login type
 * decides whether a password or a token and photo travel with them. Company and job are chosen in
 * two child activities whose results fill the fields and labels. The OK button checks both names
 * and sends them through the helper as mode ADDCOMPANY_LABEL. A zero result stores the returned
 * labels in the shared cache before the next screen opens.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class AddCompanyActivity extends BaseWeltaniaActivity implements
		WeltaniaConstant {

	/**
	 * The request codes let onActivityResult tell which child returned. ADDCOMPANY_LABEL is the
	 * mode passed with the submit task and checked in updateView.
	 */
	private final static int SET_COMPANY_REQUESTCODE = 1;
	private final static int SET_JOB_REQUESTCODE = 2;
	public final static int ADDCOMPANY_LABEL = 4;

	private BackAndRightTextTitleView titleView;
	private TextView company_value, job_value;
	private RelativeLayout register_company_layout, register_job_layout;
	private View ok;

	private AddCompanyHelper addCompanyHelper;
	private ResourceCache mCache;
	/**
	 * Filled only from child results. The names start empty, so submitting before picking is
	 * rejected, and the ids stay empty unless a child returns them.
	 */
	private String jobId = "", jobName = "";
	private String companyId = "", companyName = "";
	private String nickName, phone, passwrod;
	private String photo;
	private String openId;
	/**
	 * -1 means a password sign-up; any other value from the login_type extra selects the token and
	 * photo fields instead.
	 */
	private int thirdLogin = -1;

	/**
	 * The same keys name both the incoming extras and the ones sent to AddOrUpdateTagActivity, so
	 * values keep identical names from one screen to the next.
	 */
	private static final String NICK_NAME_KEY = "nick_name";
	private static final String TOKEN_KEY = "token";
	private static final String COMPANY_KEY = "company_key";
	private static final String OFFICE_KEY = "office_key";
	private static final String LOGIN_TYPE_KEY = "login_type";
	private static final String PHONE_KEY = "phonenumber";
	private static final String PHOTO_KEY = "photo";
	private static final String PASSWORD = "password";
	private static final String JOBID = "job_id";
	private static final String COMPANYID = "company_id";

	@Override
	protected void initData() {
		super.initData();
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Without extras, thirdLogin stays -1 and the sign-up strings stay null; they are
				// forwarded that way.
				thirdLogin = bundle.getInt(LOGIN_TYPE_KEY, -1);
				if (thirdLogin == -1) {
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
		setContentView(R.layout.activity_add_company);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle("设置公司");

		company_value = (TextView) findViewById(R.id.company_value);
		job_value = (TextView) findViewById(R.id.zhiwei_value);

		register_company_layout = (RelativeLayout) findViewById(R.id.register_company_layout);
		register_job_layout = (RelativeLayout) findViewById(R.id.register_job_layout);

		ok = findViewById(R.id.ok);
	}

	@Override
	protected void initWidgetActions() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitMySettings();
			}
		});
		register_company_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, SetCompanyActivity.class);
				startActivityForResult(intent, SET_COMPANY_REQUESTCODE);
			}
		});
		register_job_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, SetJobActivity.class);
				startActivityForResult(intent, SET_JOB_REQUESTCODE);
			}
		});

	}

	/**
	 * 点击确认
	 */
	private void submitMySettings() {
		// Checks run in order, so only the first missing name is reported, company before job.
		if (TextUtils.isEmpty(companyName)) {
			Toast.makeText(context, "请填写公司名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(jobName)) {
			Toast.makeText(context, "请填写职位名称", Toast.LENGTH_SHORT).show();
		} else {
			addCompanyHelper.update(companyName, jobName);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
					addCompanyHelper);
			// dataPool and dataServiceHelper are not created in this class, so they come from the
			// base activity. The mode lets updateView recognize this reply.
			dataPool.execute(asyncTask, ADDCOMPANY_LABEL);
			showLoadDialog();
		}
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);

		if (object == null) {
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT)
					.show();
		} else if (object instanceof ErrorModel) {
			ErrorModel model = (ErrorModel) object;
			Toast.makeText(this, R.string.register_login_neterror,
					Toast.LENGTH_SHORT).show();
		} else if (mode == ADDCOMPANY_LABEL) {
			ListLabelModel model = (ListLabelModel) object;
			Log.d("TAG", "model:" + model.toString());
			if (model.getResult() == 0) {
				// The labels go into the ResourceCache singleton, not the intent, before
				// navigating.
				mCache.setLabelsList(model.getLabelinfo());
				intentToNextPage();
			} else {
				WeltaniaUtils.showSimpleDialog(context, model.getMsg());
			}
		}
	}

	/**
	 * Both branches pass the login type, company and job names and ids, phone and nickname. The
	 * password goes only with -1; the token and photo go only otherwise.
	 */
	private void intentToNextPage() {
		Intent intent = new Intent();
		intent.setClass(this, AddOrUpdateTagActivity.class);
		intent.putExtra(LOGIN_TYPE_KEY, thirdLogin);
		if (thirdLogin == -1) {
			intent.putExtra(COMPANY_KEY, companyName);
			intent.putExtra(OFFICE_KEY, jobName);

			intent.putExtra(NICK_NAME_KEY, nickName);
			intent.putExtra(PHONE_KEY, phone);
			intent.putExtra(PASSWORD, passwrod);

			intent.putExtra(JOBID, jobId);
			intent.putExtra(COMPANYID, companyId);
		} else {
			intent.putExtra(TOKEN_KEY, openId);
			intent.putExtra(COMPANY_KEY, companyName);
			intent.putExtra(OFFICE_KEY, jobName);
			intent.putExtra(PHONE_KEY, phone);
			intent.putExtra(NICK_NAME_KEY, nickName);
			intent.putExtra(PHOTO_KEY, photo);

			intent.putExtra(JOBID, jobId);
			intent.putExtra(COMPANYID, companyId);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "requestCode = " + requestCode);
		Log.e("tag", "resultCode = " + resultCode);
		// Cancelled children are ignored, so earlier choices remain. A successful return
		// overwrites both the id and the displayed name for that request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SET_COMPANY_REQUESTCODE:
				companyId = data.getStringExtra("companyid");
				companyName = data.getStringExtra("companyname");
				company_value.setText(companyName);
				break;
			case SET_JOB_REQUESTCODE:
				Log.d("TAG", "回调！");
				jobId = data.getStringExtra("jobid");
				jobName = data.getStringExtra("jobname");
				Log.d("TAG", "jobId:::" + jobId + "jobName::" + jobName);
				job_value.setText(jobName);
				break;
			}
		}
	}
}

/*
 * Shows a background report for one company, identified by the "companyid" intent extra.
 * initWidgetActions wires the two clickable rows and requests the report, and updateView then
 * fills the header and the report fields from the response. The header shows the company logo when
 * one is given and a coloured text badge otherwise. The two rows open the company's other people
 * and the report details, passing along the company id and, for the first, the name learned from
 * the response.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.SurveyCompanyDetailDataModel;
import com.weltania.chat.service.model.SurveyCompanyDetailModel;
import com.weltania.chat.service.net.SurveyCompanyDetailHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class SurveyCompanyDetailActivity extends BaseWeltaniaActivity implements View.OnClickListener,WeltaniaConstant{
	
	private BackAndRightTextTitleView titleView;
	
	private ImageView headImage;
	
	private TextView headTextViewImage;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	
	private TextView company_decription,otherperson_value,capital_name,isappear_name,
	                 income_name,income_year,assets_name,assets_year,lawsuit_name;
	private RelativeLayout head_layout,company_other_person_layout,about_report_layout;
	
	private SurveyCompanyDetailHelper helper;
	
	/**
	 * Only companyName gets the empty initializer; companyid is null until initData reads the
	 * extra. companyName stays "" until a report with a name arrives, and that is what a tap on
	 * the other-people row sends before then.
	 */
	private String companyid,companyName = "";
	
	@Override
	protected void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		// Placeholder, empty-URI and failure images are all the team drawable, and images are
		// cached in memory and on disk. The RoundedBitmapDisplayer rounds corners with a radius of
		// 10 pixels.
		avatarOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.team)
					.showImageForEmptyUri(R.drawable.team)
					.showImageOnFail(R.drawable.team)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
		helper=new SurveyCompanyDetailHelper(context);
		Intent intent=getIntent();
		companyid=intent.getStringExtra("companyid");
		Log.d("TAG", "companyid====="+companyid);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_survey_company_detail);
		titleView=(BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle("背景调查");
		
		head_layout=(RelativeLayout) findViewById(R.id.head_layout);
		company_other_person_layout=(RelativeLayout) findViewById(R.id.company_other_person_layout);
		about_report_layout=(RelativeLayout) findViewById(R.id.about_report_layout);
		
		headImage=(ImageView) findViewById(R.id.head_image);
		headTextViewImage=(TextView) findViewById(R.id.frd_text);
		company_decription=(TextView) findViewById(R.id.company_decription);
		otherperson_value=(TextView) findViewById(R.id.otherperson_value);
		capital_name=(TextView) findViewById(R.id.capital_name);
		isappear_name=(TextView) findViewById(R.id.isappear_name);
		income_name=(TextView) findViewById(R.id.income_name);
		income_year=(TextView) findViewById(R.id.income_year);
		assets_name=(TextView) findViewById(R.id.assets_name);
		assets_year=(TextView) findViewById(R.id.assets_year);
		lawsuit_name=(TextView) findViewById(R.id.lawsuit_name);
	}

	@Override
	protected void initWidgetActions() {
		company_other_person_layout.setOnClickListener(this);
		about_report_layout.setOnClickListener(this);
		getCompanyDetail();
	}

	
	private void getCompanyDetail() {
		helper.update(companyid);
		asyncTask=new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		// mode 0 is the only request this screen makes and the only branch from which updateView
		// fills the views.
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
		
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		
		if(object==null){
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		}else if(object instanceof ErrorModel){
			ErrorModel model=(ErrorModel) object;
			Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
		}else if(mode == 0){
			SurveyCompanyDetailDataModel modeldata = (SurveyCompanyDetailDataModel) object;
			if(modeldata.getResult()==0){
				if(modeldata.getData()!=null){
					SurveyCompanyDetailModel model=modeldata.getData();
					if(!TextUtils.isEmpty(model.getCompanylogo())){
						headImage.setVisibility(View.VISIBLE);
						headTextViewImage.setVisibility(View.GONE);
						imageLoader.displayImage(model.getCompanylogo(), headImage, avatarOptions);
					}else{
						headImage.setVisibility(View.GONE);
						headTextViewImage.setVisibility(View.VISIBLE);
						String companytitle=model.getCompanytitle();
						if(!TextUtils.isEmpty(companytitle)){
							headTextViewImage.setText(companytitle);
						}else{
							headTextViewImage.setText("所在公司");
						}
						headTextViewImage.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(model.getCompanyid()));
					}
					
					// These fields are set only when the response has text, so an empty value
					// leaves the layout's default in place.
					if(!TextUtils.isEmpty(model.getCompanydescript())){
						company_decription.setText(model.getCompanydescript());
					}
					if(!TextUtils.isEmpty(model.getCompanypeoples())){
						otherperson_value.setText(model.getCompanypeoples());
					}
					
					if(!(TextUtils.isEmpty(model.getCapital()))){
						capital_name.setText(model.getCapital());
					}
					
					if(!(TextUtils.isEmpty(model.getIsappear()))){
						isappear_name.setText(model.getIsappear());
					}
					
					// Income and assets are set unconditionally. TextView shows a null value as
					// empty text, so missing figures blank these views.
					income_name.setText(model.getIncomemoney());
					income_year.setText(model.getIncomeyear());
					
					assets_name.setText(model.getAssetsmoney());
					assets_year.setText(model.getAssetsyear());
				
					if(!(TextUtils.isEmpty(model.getLawsuitnum()))){
						lawsuit_name.setText(model.getLawsuitnum());
					}
					if(!TextUtils.isEmpty(model.getCompanyname())){
						companyName = model.getCompanyname();
					}
				}
		    }else{
		    	// A non-zero result shows the server's message and leaves every view as laid out.
		    	WeltaniaUtils.showSimpleDialog(context, modeldata.getMsg());
		    }
			   
	    	}
		}

	@Override
	public void onClick(View view) {
		// Each case opens its screen with the company id. Only the other-people screen also gets
		// the name, which may still be empty.
		switch (view.getId()) {
			//企业下的其他人员  社交关系
			case R.id.company_other_person_layout : {
				Intent intent = new Intent(context,OtherPeopelCompanyActivity.class);
				intent.putExtra("companyid", companyid);
				intent.putExtra("companyName", companyName);
				startActivity(intent);
			}
				break;
			//关于调查报告
			case R.id.about_report_layout : {
				Intent intent = new Intent(context,AboutReportActivity.class);
				intent.putExtra("companyid", companyid);
				startActivity(intent);
			}
				break;
			default:
				break;
		}
	}
}

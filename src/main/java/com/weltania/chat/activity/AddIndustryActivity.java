/*
 * Lets the user type an industry name and returns it to the caller. The title bar's confirm button
 * reads the edit box, puts the text under the "industry" extra, sets RESULT_OK and finishes.
 */
package com.weltania.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weltania.chat.R;

public class AddIndustryActivity extends JXBaseActivity{

	private int type;//是添加还是修改
	private String mIndustry;
	private EditText mIndustryEdit;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_addindustry);
		// rightlistener is a field initializer, so it is already assigned when onCreate passes it
		// to setTitle here.
		setTitle(R.string.addindustry_title, true, rightlistener, "确定");
		type = getIntent().getIntExtra("type", 0);
		initView();
	}
	
	/**
	 * 初始化方法
	 */
	private void initView(){
		mIndustryEdit = (EditText) findViewById(R.id.industry_editText);
		// The text read at setup is replaced on confirm, when the listener reads the box again.
		mIndustry = mIndustryEdit.getText().toString();

	}

	
	
	View.OnClickListener rightlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			mIndustry = mIndustryEdit.getText().toString();
			Intent it = new Intent();
			it.putExtra("industry", mIndustry);
			AddIndustryActivity.this.setResult(RESULT_OK,it);
			finish();
			
			
		}
	};
}

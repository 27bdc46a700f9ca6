/*
 * Shows the save_industry layout with no data of its own; tapping the indust_image view simply
 * finishes the activity and returns to the previous screen.
 */
package com.weltania.chat.ui.activity;

import android.view.View;

import com.weltania.chat.R;

public class SaveIndustryActivity extends BaseWeltaniaActivity{

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.save_industry);
		
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.indust_image).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}


	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		
	}
	
}

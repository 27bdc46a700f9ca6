/*
 * An Activity whose onCreate only inflates the locat_product_fitrate layout and attaches no
 * listeners or data.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.os.Bundle;

import com.weltania.chat.R;

public class ActivityLocatProdctFitrate extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locat_product_fitrate);
		
	};

}

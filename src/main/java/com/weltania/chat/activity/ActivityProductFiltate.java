/*
 * An Activity whose onCreate only inflates the product_filtrate layout and attaches no listeners
 * or data.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.os.Bundle;

import com.weltania.chat.R;

public class ActivityProductFiltate extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_filtrate);
	};

}

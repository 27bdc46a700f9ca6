/*
 * Builds a tab screen from the first three tabMenu labels, and each tab takes its content from one
 * of the intent fields. The tabs are added out of spec order, so the screen shows them as spec1,
 * spec0, spec2.
 */
package com.weltania.chat.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class ActiviytSetScreen extends TabActivity {
	
	private TabHost myTabHost;
	private TabWidget myTabWidget;
	private int i, k;
	public static Context mContext;

	private String[] tabMenu = {"全部相关","大数据","金融","金融数据"};
	private TextView tv;
	private Intent intent0, intent1, intent2;
	private Intent[] intents = {intent0, intent1, intent2};
	private TabHost.TabSpec tabSpec0,tabSpec1,tabSpec2,tabSpec3;
	private TabHost.TabSpec[] tabSpecs = {tabSpec0, tabSpec1, tabSpec2,tabSpec3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myTabHost = getTabHost();
		tabSpec0 = myTabHost.newTabSpec("system").setIndicator(tabMenu[0], null).setContent(intent0);
		tabSpec1 = myTabHost.newTabSpec("hardware").setIndicator(tabMenu[1], null).setContent(intent1);
		tabSpec2 = myTabHost.newTabSpec("operation").setIndicator(tabMenu[2], null).setContent(intent2);
		
		// The order of adding fixes the tab indexes: tabSpec1 is index 0, tabSpec0 is index 1 and
		// tabSpec2 is index 2.
		myTabHost.addTab(tabSpec1);
		myTabHost.addTab(tabSpec0);
		myTabHost.addTab(tabSpec2);
		// Index 1 is tabSpec0, so the screen opens on the tab labelled tabMenu[0], which is shown
		// second.
		myTabHost.setCurrentTab(1);
	}

}

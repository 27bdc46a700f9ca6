/*
 * An Activity whose create method passes its saved-state bundle straight to the superclass
 * onCreate and does nothing else.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ActivityBusinessLgoin extends Activity {
TextView textView=null;
	protected void create(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState); 
	        
	}
}

/*
 * Shows an about screen: it sets the title, finds the version icon and text views, then fills the
 * text with the installed package's version name.
 */
package com.weltania.chat.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

public class AboutOurActivity extends BaseWeltaniaActivity {

    private BackAndRightTextTitleView titleView;
    private ImageView versionImage;
    private TextView versionName;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
    	 setContentView(R.layout.activity_about_our);
    	 titleView=(BackAndRightTextTitleView)findViewById(R.id.titleView);
         titleView.setTitle("关于我们");
         versionImage=(ImageView)findViewById(R.id.jx_version_icon);
         versionName=(TextView)findViewById(R.id.version_name);
    }

    @Override
    protected void initWidgetActions() {
    	 versionName.setText(getVersion());
    }

    /**
     * Looks up this app's own package info with flags 0. If the package manager reports the
     * package as not found, it prints the stack trace and returns the localized version-error
     * string from resources instead.
     */
    private String getVersion() {
    	String st = getResources().getString(R.string.Version_number_is_wrong);
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
            st = packinfo.versionName;
			
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return st;
	}
}

/*
 * Shows ImageGridFragment as the whole screen content, adding it under a fixed tag only when no
 * fragment with that tag exists, so a recreated activity keeps the restored fragment instead of
 * adding a second one.
 */
package com.weltania.chat.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.weltania.chat.ui.fragment.ImageGridFragment;

public class ImageGridActivity extends BaseWeltaniaActivity {

    private static final String TAG = "ImageGridActivity";

    @Override
    protected void initViews() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(TAG);
        if (fragment == null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }
    }

    @Override
    protected void initWidgetActions() {

    }
}

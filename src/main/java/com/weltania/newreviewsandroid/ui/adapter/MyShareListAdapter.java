/*
 * Backs a two-page pager with MyRealNameShareFragment at position 0 and MyAnonymousShareFragment
 * at position 1. As a FragmentPagerAdapter it keeps created fragments in the FragmentManager, so
 * getItem only runs for a page not yet created.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltania.newreviewsandroid.ui.fragment.MyAnonymousShareFragment;
import com.weltania.newreviewsandroid.ui.fragment.MyRealNameShareFragment;

public class MyShareListAdapter extends FragmentPagerAdapter {

    public MyShareListAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new MyRealNameShareFragment();
        } else if (position == 1) {
            return new MyAnonymousShareFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

/*
 * Supplies a two-page pager of followed companies and people. Both pages are built from the same
 * argument bundle given to the constructor.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltania.newreviewsandroid.ui.fragment.FollowCompanyFragment;
import com.weltania.newreviewsandroid.ui.fragment.FollowPersonFragment;

public class MyFolowAdapter extends FragmentPagerAdapter {

    private Bundle argument;

    public MyFolowAdapter(FragmentManager fm,Bundle bundle) {
        super(fm);
        argument = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // The order is the reverse of MyFollowAdapter: position 0 gives the company page and 1 the
        // person page, and other positions return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FollowCompanyFragment.getInstance(argument);
                break;
            case 1:
                fragment = FollowPersonFragment.getInstance(argument);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

/*
 * Supplies a two-page pager of followed people and companies. Both pages are built from the same
 * argument bundle given to the constructor.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltania.newreviewsandroid.ui.fragment.FollowCompanyFragment;
import com.weltania.newreviewsandroid.ui.fragment.FollowPersonFragment;

public class MyFollowAdapter extends FragmentPagerAdapter {

    private Bundle argument;

    public MyFollowAdapter(FragmentManager fm,Bundle bundle) {
        super(fm);
        argument = bundle;
    }


    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the person page and 1 the company page. Any other position would return
        // null, but getCount limits positions to 0 and 1.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FollowPersonFragment.getInstance(argument);
                break;
            case 1:
                fragment = FollowCompanyFragment.getInstance(argument);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltania.newreviewsandroid.ui.util.HomeFragmentUtil;

/**
 * Pages of the home screen: the five tabs in the order HomeFragmentUtil numbers them (home,
 * reviews, socially, up-down, personal center).
 */
public class HomeAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 5;

    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Called once per page; the pager keeps the fragment afterwards.
     */
    @Override
    public Fragment getItem(int position) {
        return HomeFragmentUtil.getInstnce(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}

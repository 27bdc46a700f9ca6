/*
 * Builds a fresh fragment with a null argument for each page the pager requests. Any position
 * other than 0 gets the people page.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltania.newreviewsandroid.ui.fragment.SearchCompanyFragment;
import com.weltania.newreviewsandroid.ui.fragment.SearchUserFragment;

/**
 * The two result pages of the search screen: companies at index 0, people at index 1.
 */
public class SearchAdapter extends FragmentPagerAdapter {

    public SearchAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SearchCompanyFragment.getInstanse(null);
        }
        return SearchUserFragment.getInstanse(null);
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two branches of getItem.
        return 2;
    }
}

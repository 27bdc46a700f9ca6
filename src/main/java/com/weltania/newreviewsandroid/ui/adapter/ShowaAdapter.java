/*
 * Supplies a three-page pager in which pages 0 and 1 are ShowItemFragment instances built with 1
 * and 2, and page 2 is an AnonymousFragment built with 3. As a FragmentPagerAdapter, it keeps
 * created fragments in the FragmentManager, so getItem runs only when a page has no fragment yet.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltania.newreviewsandroid.ui.fragment.AnonymousFragment;
import com.weltania.newreviewsandroid.ui.fragment.ShowItemFragment;

public class ShowaAdapter extends FragmentPagerAdapter {

    public ShowaAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;
        // Indices outside 0 to 2 return null; getCount keeps the pager within that range.
        switch (i) {
            case 0:
                fragment = ShowItemFragment.getInstance(1);
                break;
            case 1:
                fragment = ShowItemFragment.getInstance(2);
                break;
            case 2:
                fragment = AnonymousFragment.getInstance(3);
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of switch cases in getItem.
        return 3;
    }
}

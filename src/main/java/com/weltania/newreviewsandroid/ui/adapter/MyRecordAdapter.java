/*
 * Feeds a two-page pager: position 0 gets a new ChatAllHistoryFragment and position 1 a new
 * ContactlistFragment. Being a FragmentStatePagerAdapter, it destroys a page that leaves the pager
 * and recreates it through getItem later.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.chat.ui.fragment.ChatAllHistoryFragment;
import com.weltania.chat.ui.fragment.ContactlistFragment;

/**
 * 我的记录
 *
 */
public class MyRecordAdapter extends FragmentStatePagerAdapter {

    public MyRecordAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseWeltaniaFragment fragment = null;
        switch (position) {
            case 0:
                fragment =
                        new ChatAllHistoryFragment();
                break;
            case 1:
                fragment =new ContactlistFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the switch cases; a count above 2 would hand the pager a null
        // page.
        return 2;
    }

}

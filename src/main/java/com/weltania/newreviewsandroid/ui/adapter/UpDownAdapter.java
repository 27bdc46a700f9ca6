/*
 * Supplies a two-page pager in which PERSON (0) shows a ChatAllHistoryFragment and COMPANY (1)
 * shows a ContactlistFragment. As a FragmentStatePagerAdapter, it can destroy pages that leave the
 * pager's range and keep only their saved state. For that reason getItem may run again for the
 * same index and has to build a new fragment each time, which it does.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.chat.ui.fragment.ChatAllHistoryFragment;
import com.weltania.chat.ui.fragment.ContactlistFragment;

public class UpDownAdapter extends FragmentStatePagerAdapter {
    /**
     * Page indices used as the switch cases of getItem.
     */
    public final static int PERSON = 0;
    public final static int COMPANY = 1;
    public UpDownAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Any index other than PERSON or COMPANY returns null.
        BaseWeltaniaFragment fragment = null;
        switch (i) {
            case PERSON:
                fragment = new ChatAllHistoryFragment();
                break;
            case COMPANY:
                fragment = new ContactlistFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Matches the two page constants, so getItem is only asked for 0 or 1.
        return 2;
    }
}

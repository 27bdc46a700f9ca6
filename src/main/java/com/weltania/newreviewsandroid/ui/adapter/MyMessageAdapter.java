/*
 * Supplies a two-page pager with CommentOrLikeFragment pages, each built by getInstance with its
 * page index (0 or 1). As a FragmentStatePagerAdapter it destroys pages that leave the pager and
 * calls getItem again to rebuild them.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.newreviewsandroid.ui.fragment.CommentOrLikeFragment;

/**
 * 我的消息
 *
 */
public class MyMessageAdapter extends FragmentStatePagerAdapter {

    public MyMessageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseWeltaniaFragment fragment = null;
        switch (position) {
            case 0:
                fragment =
                        CommentOrLikeFragment.getInstance(0);
                break;
            case 1:
                fragment =
                        CommentOrLikeFragment.getInstance(1);
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Keeps the pager to positions 0 and 1; any other position falls to the default case and
        // gets null.
        return 2;
    }

}

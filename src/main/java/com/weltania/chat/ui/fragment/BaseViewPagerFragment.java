package com.weltania.chat.ui.fragment;

import android.os.Bundle;

/**
 * Page of a ViewPager: its data is (re)loaded through refreshData() each time the page is shown
 * to the user, once its views exist.
 */
public abstract class BaseViewPagerFragment extends BaseWeltaniaFragment {

    /**
     * True between onActivityCreated and onDestroyView, i.e. while the page's views exist.
     */
    private boolean viewReady;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        // A page that is already the visible one (or a fragment outside any pager, whose hint
        // stays true) loads as soon as its views are wired.
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    /**
     * Loads the page's data; called whenever the page becomes visible.
     */
    protected abstract void refreshData();
}

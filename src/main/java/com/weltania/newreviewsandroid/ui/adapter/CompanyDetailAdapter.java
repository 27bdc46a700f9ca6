/*
 * Pages through four company-detail fragments in a ViewPager, each built by CompanyDetailFactory
 * from the page index and the same CompanyDetailModel.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltania.newreviewsandroid.service.net.data.CompanyDetailModel;
import com.weltania.newreviewsandroid.ui.fragment.CompanyDetailFactory;

public class CompanyDetailAdapter extends FragmentStatePagerAdapter{

    private CompanyDetailModel model;

    public CompanyDetailAdapter(FragmentManager fm, CompanyDetailModel model) {
        super(fm);
        this.model = model;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentStatePagerAdapter may drop off-screen pages and call this again, so each call
        // builds a new fragment.
        return CompanyDetailFactory.createFragment(i, model);
    }

    @Override
    public int getCount() {
        return 4;
    }

}

/*
 * Builds the tab fragment for a company detail pager position from one CompanyDetailModel.
 * Position 0 gets the whole model and positions 1 to 3 get only its company id. The two dynamic
 * tabs also receive a "type" string: "2" for the company feed and "1" for the person feed.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.weltania.newreviewsandroid.service.net.data.CompanyDetailModel;

public class CompanyDetailFactory {

    private static final int COMPANYINFO = 0;
    private static final int COMPANYPERSON = 1;
    private static final int COMPANYDYNAMIC = 2;
    private static final int PERSONDYNAMIC = 3;

    /**
     * Positions 1 to 3 call model.getCompanyId, so model must not be null for them; any position
     * outside 0 to 3 returns null.
     */
    public static Fragment createFragment(int position,CompanyDetailModel model){
        Fragment fragment = null;
        Bundle argument = new Bundle();
        switch (position){
            case COMPANYINFO:
                argument.putSerializable("model", model);
                fragment = CompanyInfoFragment.getInstance(argument);
                break;
            case COMPANYPERSON:
                argument.putString("companyid", model.getCompanyId());
                fragment = CompanyPersonFragment.getInstance(argument);
                break;
            case COMPANYDYNAMIC:
                argument.putString("companyid", model.getCompanyId());
                argument.putString("type", "2");
                fragment = CompanyDynamicFragment.getInstance(argument);
                break;
            case PERSONDYNAMIC:
                argument.putString("companyid", model.getCompanyId());
                argument.putString("type", "1");
                fragment = PersonDynamicFragment.getInstance(argument);
                break;
            default:
                break;

        }

        return fragment;

    }
}

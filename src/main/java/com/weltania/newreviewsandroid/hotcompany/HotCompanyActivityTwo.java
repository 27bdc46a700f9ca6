/*
 * Hot-company screen built on a generic TRecyclerView with no presenter. initView sets a page size
 * of 10 and, when a user is stored, the user id as request parameters, then names HotCompanyVH as
 * the row holder. initPresenter does nothing.
 */
package com.weltania.newreviewsandroid.hotcompany;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.hotcompany.base.BaseActivity;
import com.weltania.newreviewsandroid.hotcompany.irecyclerview.TRecyclerView;

public class HotCompanyActivityTwo extends BaseActivity {

    TRecyclerView<HotCompany> recyclerView = new TRecyclerView<>(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_company;
    }

    @Override
    public void initView() {
        if (UserInfoSharePreferences.getUserInfo(this) != null) {
            recyclerView.setParam("userid",UserInfoSharePreferences.getUserInfo(this).getUserid());
        }
        recyclerView.setParam("pagesize","10");
        recyclerView.setView(HotCompanyVH.class);
    }

    @Override
    public void initPresenter() {
    }
}

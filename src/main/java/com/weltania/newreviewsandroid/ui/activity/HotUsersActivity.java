/*
 * Displays hot users in an XListView whose rows come from HotUserAdapter. The adapter is built in
 * initData and attached in initWidgetActions, with this activity as the gesture listener. Refresh
 * and load-more only show a short toast and stop the indicator at once, so nothing is fetched
 * here.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.widget.Toast;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.adapter.HotUserAdapter;

/**
 * 描述：热门用户页面
 */
public class HotUsersActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {

    private XListView xListView;
    private HotUserAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        adapter = new HotUserAdapter(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.hot_users);
        xListView = (XListView) findViewById(R.id.listview);
    }

    @Override
    protected void initWidgetActions() {
        xListView.setPullLoadEnable(true);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        Toast.makeText(this,"下拉刷新",Toast.LENGTH_SHORT).show();
        // Stopping at once keeps the header from spinning, since no load follows.
        xListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        Toast.makeText(this,"加载更多",Toast.LENGTH_SHORT).show();
        xListView.stopLoadMore();
    }
}

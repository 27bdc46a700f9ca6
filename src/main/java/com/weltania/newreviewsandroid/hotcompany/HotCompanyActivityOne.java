/*
 * Shows the hot-company list in a pull-to-refresh RecyclerView and drives paging through
 * HotCompanyPresenter. Pull gestures call onRefresh or onLoadMore, which ask the presenter for
 * page 1 or the next page. The presenter answers through refreshSuc, loadmorSuc or fail, then
 * calls setLoadmore with a decision based on getCount. lastLoadedPage is the only paging state,
 * and it lives here.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.widget.Toast;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.hotcompany.base.BaseActivity;
import com.weltania.newreviewsandroid.service.net.data.HotCompanyModel;
import com.weltania.newreviewsandroid.ui.adapter.HotCompanyAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;

import java.util.List;

public class HotCompanyActivityOne extends BaseActivity<HotCompanyPresenter, HotComModel> implements HotCompanyContract.View, PullLoadMoreRecyclerView.PullLoadMoreListener {

    private PullLoadMoreRecyclerView recyclerView;

    private HotCompanyAdapter adapter;

    /**
     * Refresh resets it to 1 and each successful load-more adds 1.
     */
    private int lastLoadedPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_company;
    }

    @Override
    public void initView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.list);
        recyclerView.setLinearLayout();
        adapter = new HotCompanyAdapter(this.mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        recyclerView.setPullRefreshEnable(true);
        // Load-more stays off until a successful response shows that more items exist.
        recyclerView.setPushRefreshEnable(false);
    }

    @Override
    public void initPresenter() {
        // The presenter needs its view and model before onRefresh, which issues the first request
        // at once.
        mPresenter.setVM(this, mModel);
        onRefresh();
    }

    @Override
    public void show() {
        showLoadDialog();
    }

    @Override
    public void hide() {
        hideLoadDialog();
    }

    @Override
    public void fail() {
        // Ends the spinner so the list can be pulled again; lastLoadedPage is left as is, so a
        // failed load-more asks for the same page next time.
        recyclerView.setPullLoadMoreCompleted();
        Toast.makeText(mContext, "失败了", 0).show();
    }

    @Override
    public void refreshSuc(List<HotCompanyModel.Item> data) {
        recyclerView.setPullLoadMoreCompleted();
        lastLoadedPage = 1;
        adapter.refresh(data);
    }

    @Override
    public void loadmorSuc(List<HotCompanyModel.Item> data) {
        recyclerView.setPullLoadMoreCompleted();
        lastLoadedPage = lastLoadedPage + 1;
        adapter.load(data);
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public void setLoadmore(boolean isLoadmore) {
        recyclerView.setPushRefreshEnable(isLoadmore);
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh(mContext);
    }

    @Override
    public void onLoadMore() {
        // The presenter requests page lastLoadedPage + 1.
        mPresenter.loadMore(lastLoadedPage, mContext);
    }
}

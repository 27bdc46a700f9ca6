/*
 * Shows a paged list of hot companies with pull-to-refresh and load-more. initViews binds the list
 * and title and builds the adapter, initWidgetActions ties both list gestures to
 * getHotCompanyInfo, and onResume fetches the first page each time the screen resumes. Each
 * request sends the page size and page number, plus the stored user id when there is one. The
 * reply either replaces or extends the adapter's rows and decides whether load-more stays enabled.
 * pageIndex is the paging state that every request shares, and it moves only when a reply
 * succeeds.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.text.TextUtils;
import android.util.Log;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HotCompanyModel;
import com.weltania.newreviewsandroid.service.net.route.GetHotCompanyInfo;
import com.weltania.newreviewsandroid.ui.adapter.HotCompanyAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;

import java.util.HashMap;

public class HotCompanyActivity extends BaseWeltaniaActivity{
    private BackAndRightTextTitleView titleView;
    private PullLoadMoreRecyclerView list;
    private HotCompanyAdapter adapter;

    /**
     * One-based number of the last page shown. A refresh resets it to 1 and each successful
     * load-more adds one.
     */
    private int pageIndex = 1;
    private static final int PAGESIZE = 10;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_hot_company);

        list = (PullLoadMoreRecyclerView)findViewById(R.id.list);
        titleView = (BackAndRightTextTitleView)findViewById(R.id.hot_company_title);
        adapter = new HotCompanyAdapter(context);

        titleView.setTitle("热门企业");
    }

    @Override
    protected void initWidgetActions() {
        // The adapter is created in initViews, so that method must run before this one.
        adapter.setLoadingDialog(loadingDialog);
        list.setLinearLayout();
        list.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a reply shows the server holds more
        // rows than the adapter.
        list.setPushRefreshEnable(false);
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getHotCompanyInfo(true);
            }

            @Override
            public void onLoadMore() {
                getHotCompanyInfo(false);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching page 1 again on every resume replaces any pages that were appended before.
        getHotCompanyInfo(true);
    }

    /**
     * 获取热点企业
     */
    private void getHotCompanyInfo(boolean isRefresh){
        showLoadDialog();
        HashMap<String , String> params = new HashMap<String, String>();
        if(UserInfoSharePreferences.getUserInfo(context) != null &&
                !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())){
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("pagesize", PAGESIZE + "");
        // A refresh always asks for page 1. Load-more asks for the page after pageIndex, so
        // pageIndex 2 requests page 3.
        params.put("pageindex", (isRefresh ? 1 : (pageIndex + 1)) + "");

        GetHotCompanyInfo.getHotCompanyInfo(context, TAG, params , new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // This ends the spinner whichever gesture started the request.
                list.setPullLoadMoreCompleted();

                if(data instanceof HotCompanyModel){
                    HotCompanyModel result = (HotCompanyModel)data;
                    // A non-zero result code leaves both the rows and pageIndex unchanged.
                    if(result.getResult() == 0){
                        Log.e("L", result.getDataresult() + "sssssssss");
                        if(isRefresh){
                            adapter.refresh(result.getDataresult());
                            pageIndex = 1;
                        }
                        else{
                            adapter.load(result.getDataresult());
                            pageIndex++;
                        }
                        // This compares the rows held with the server's total. With datacount 25
                        // and pages of 10, load-more stays on after 10 and 20 rows and turns off
                        // at 25.
                        if(adapter.getItemCount() >= result.getDatacount()){
                            list.setPushRefreshEnable(false);
                        }else{
                            list.setPushRefreshEnable(true);
                        }
                    }
                }
                else{
                    WeltaniaUtils.showSimpleDialog(context, "服务器返回异常");
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                list.setPullLoadMoreCompleted();
                WeltaniaUtils.showSimpleDialog(context, error);
            }
        });
    }
}

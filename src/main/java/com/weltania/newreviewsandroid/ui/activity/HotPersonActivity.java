/*
 * Lists hot users page by page, with pull-to-refresh and load-more on a PullLoadMoreRecyclerView.
 * initViews creates the views and the adapter, initWidgetActions ties the gestures to
 * getHotPerson, and onResume loads the first page on every resume. Each request carries page size
 * 10 and a page number, plus the user id when one is stored. The reply either replaces or extends
 * the adapter's rows. pageIndex is shared by every request, records the last page shown and
 * changes only on a successful reply.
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
import com.weltania.newreviewsandroid.service.net.data.HotPersonModel;
import com.weltania.newreviewsandroid.service.net.route.GetHotPersonInfo;
import com.weltania.newreviewsandroid.ui.adapter.HotPersonAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;

import java.util.HashMap;

public class HotPersonActivity extends BaseWeltaniaActivity {

    private BackAndRightTextTitleView titleView;
    private PullLoadMoreRecyclerView personList;
    private HotPersonAdapter hotPersonAdapter;

    /**
     * One-based index of the last page loaded. A failed load-more leaves it as it is, so the next
     * attempt asks for the same page again.
     */
    private int pageIndex = 1;
    private static final int PAGESIZE = 10;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_hot_person);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.title);
        personList = (PullLoadMoreRecyclerView) findViewById(R.id.person_list);
        hotPersonAdapter = new HotPersonAdapter(context);
        titleView.setTitle("热门用户");
    }

    @Override
    protected void initWidgetActions() {
        // hotPersonAdapter is built in initViews, which must run before this.
        hotPersonAdapter.setLoadingDialog(loadingDialog);
        personList.setLinearLayout();
        personList.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows there are more rows to fetch.
        personList.setPushRefreshEnable(false);
        personList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getHotPerson(true);
            }

            @Override
            public void onLoadMore() {
                getHotPerson(false);
            }
        });
        personList.setAdapter(hotPersonAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1 and drops any pages appended earlier.
        getHotPerson(true);
    }

    /**
     * 获取热门用户信息
     */
    private void getHotPerson(boolean isRefresh){
        showLoadDialog();
        HashMap<String, String> params = new HashMap<String, String>();

        // The userid key is left out when no user, or no id, is stored.
        if(UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())){
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }

        params.put("pagesize", PAGESIZE + "");
        // The page number is 1 for a refresh and pageIndex + 1 for load-more, so after two pages
        // the next load-more requests page 3.
        params.put("pageindex", (isRefresh ? 1 : (pageIndex + 1)) + "");

        GetHotPersonInfo.getHotPersonInfo(context, TAG, params , new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                personList.setPullLoadMoreCompleted();

                if(data instanceof HotPersonModel){
                    HotPersonModel result = (HotPersonModel)data;
                    // Any non-zero result code changes neither the rows nor pageIndex.
                    if(result.getResult() == 0){
                        Log.e("L", result.getDataResult() + "sssssssss");
                        if(isRefresh){
                            hotPersonAdapter.refresh(result.getDataResult());
                            pageIndex = 1;
                        }
                        else{
                            hotPersonAdapter.load(result.getDataResult());
                            pageIndex++;
                        }
                        // Load-more turns off once the adapter holds at least datacount rows. With
                        // datacount 12, the first page of 10 keeps it on, and the second page
                        // brings the count to 12 and turns it off.
                        if(hotPersonAdapter.getItemCount() >= result.getDatacount()){
                            personList.setPushRefreshEnable(false);
                        }else{
                            personList.setPushRefreshEnable(true);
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
                personList.setPullLoadMoreCompleted();
                WeltaniaUtils.showSimpleDialog(context, error);
            }
        });
    }
}

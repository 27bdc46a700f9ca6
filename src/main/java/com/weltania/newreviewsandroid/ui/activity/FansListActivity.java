/*
 * Shows the fans of the user given by the friend_id extra, with pull-to-refresh, paging and a
 * follow toggle on each row. getFans resets to page 1 and replaces the adapter's contents.
 * loadMoreFans asks for the page after pageIndex and moves pageIndex forward only on success.
 * Tapping a row opens that user's profile. Tapping its follow control sends a follow request, then
 * flips that row's status in the adapter.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FansListModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetFansRoute;
import com.weltania.newreviewsandroid.ui.adapter.FansAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 粉丝列表
 */

public class FansListActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {

    /**
     * Intent extra key for the user whose fans are listed; without it nothing is loaded.
     */
    public final static String FRIEND_ID = "friend_id";
    /**
     * Intent extra key for the title text, also used as the prefix of the count label.
     */
    public final static String TITLE_NAME = "title_name";

    private BackAndRightTextTitleView mTitle;

    private TextView mCount;
    private XListView mFansList;

    private int PAGE_SIZE = 10;
    /**
     * Last page loaded successfully; loadMoreFans asks for pageIndex + 1.
     */
    private int pageIndex;

    private String mFriendID;
    private String mTitleName;

    private FansAdapter mAdapter;

    @Override
    protected void initData() {
        super.initData();

        if (getIntent() != null) {
            mFriendID = getIntent().getStringExtra(FansListActivity.FRIEND_ID);
            mTitleName = getIntent().getStringExtra(TITLE_NAME);
        }
        pageIndex = 1;
        mAdapter = new FansAdapter(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_fans_list);
        mTitle = (BackAndRightTextTitleView) findViewById(R.id.title_view);
        mCount = (TextView) findViewById(R.id.total_count);
        mFansList = (XListView) findViewById(R.id.fans_list);
    }

    @Override
    protected void initWidgetActions() {
        if (!TextUtils.isEmpty(mTitleName)) {
            mTitle.setTitle(mTitleName);
        }
        mFansList.setAdapter(mAdapter);
        // Load more stays off until the first page reports more fans than fit on one page.
        mFansList.setPullLoadEnable(false);
        mFansList.setXListViewListener(this);


        mAdapter.setFansListener(new FansAdapter.FansListener() {
            @Override
            public void onFansInfo(String id) {
                Intent intent = new Intent(context, FriendsProfileForAcitity.class);
                intent.putExtra("friendid", id);
                startActivity(intent);
            }

            @Override
            public void onFansFocus(final String id, final int status) {

                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                // With no logged-in user the tap does nothing: no dialog and no request.
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", userInfoModel.getUserid());
                    params.put("type", "0");
                    // counterpartyid is a JSON array holding one object, {"id": id}. If building
                    // it throws, the parameter is left out and the request is still sent.
                    try {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(new JSONObject().put("id", id));
                        params.put("counterpartyid", jsonArray.toString());
                    } catch (Exception e) {
                    }
                    showLoadDialog();
                    FollowOther.followOther(context, getLocalClassName(), params, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            hideLoadDialog();
                            if (result instanceof FollowModel) {
                                FollowModel model = (FollowModel) result;
                                if (model.getResult() == 0) {
                                    mAdapter.refreshItem(id, status == 0 ? 1 : 0);
                                } else {
                                    WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                                }
                            }

                        }

                        @Override
                        public void onFail(String result) {
                            hideLoadDialog();
                            WeltaniaUtils.showSimpleDialog(context, result);
                        }
                    });
                }


            }
        });

        getFans();
    }

    /**
     * 加载第一页粉丝列表
     */
    private void getFans() {

        pageIndex = 1;

        HashMap<String, String> params = new HashMap<>();
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // Returns before the dialog and the request, so a pull-to-refresh started with no user or
        // friend id is not stopped here.
        if (userInfoModel == null || TextUtils.isEmpty(mFriendID)) {
            return;
        }
        params.put("userid", userInfoModel.getUserid());
        params.put("friendid", mFriendID);
        params.put("pagesize", "" + PAGE_SIZE);
        params.put("pageindex", "" + pageIndex);

        showLoadDialog();

        GetFansRoute.getFans(context, getLocalClassName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoadDialog();
                mFansList.stopRefresh();
                if (result instanceof FansListModel) {
                    FansListModel friendAddModel = (FansListModel) result;
                    if (friendAddModel.getResult() == 0) {
                        // The count label is the title followed by the server count, for example
                        // "Fans" and 23 give "Fans(23)".
                        mCount.setText(mTitleName + "(" + friendAddModel.getCount() + ")");
                        if (friendAddModel.getPeoplelist() != null) {
                            mAdapter.refresh(friendAddModel.getPeoplelist());
                            // With 23 fans and a page size of 10, 23 > 10 turns load more on; a
                            // null people list skips the adapter refresh and this update.
                            mFansList.setPullLoadEnable((friendAddModel.getCount() > PAGE_SIZE));
                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, friendAddModel.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String result) {
                hideLoadDialog();
                mFansList.stopRefresh();
                WeltaniaUtils.showSimpleDialog(context, result);
            }
        });
    }

    /**
     * 加载更多粉丝
     */
    private void loadMoreFans() {

        HashMap<String, String> params = new HashMap<>();
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        if (userInfoModel == null || TextUtils.isEmpty(mFriendID)) {
            return;
        }
        params.put("userid", userInfoModel.getUserid());
        params.put("friendid", mFriendID);
        params.put("pagesize", "" + PAGE_SIZE);
        // pageIndex is not changed until the response succeeds, so a failed load retries the same
        // page next time.
        params.put("pageindex", "" + (pageIndex + 1));

        GetFansRoute.getFans(context, getLocalClassName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                mFansList.stopLoadMore();
                if (result instanceof FansListModel) {
                    FansListModel friendAddModel = (FansListModel) result;
                    if (friendAddModel.getResult() == 0) {
                        ++pageIndex;
                        mAdapter.addData(friendAddModel.getPeoplelist());
                        // With 23 fans: after page 2, 23 > 20 keeps load more on; after page 3, 23
                        // > 30 is false and turns it off.
                        mFansList.setPullLoadEnable((friendAddModel.getCount() > (pageIndex * PAGE_SIZE)));
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, friendAddModel.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String result) {
                mFansList.stopLoadMore();
                WeltaniaUtils.showSimpleDialog(context, result);
            }
        });
    }

    @Override
    public void onRefresh() {
        getFans();
    }

    @Override
    public void onLoadMore() {
        loadMoreFans();
    }
}

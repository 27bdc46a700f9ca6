/*
 * Shows one user's shares in a pull-to-refresh list and keeps that list in step with likes and
 * deletions. getShowList loads page 1 and resets pageIndex, loadMoreShow appends the next page,
 * and both decide from the returned count whether load-more stays enabled. A like tap on a row
 * goes to getPraise, which updates that row's text and icon in place. A delete request from the
 * adapter first opens MoreShowPopView, and only its own callback runs deleteShow, which reloads
 * page 1 on success.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.data.ShareListModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.service.net.route.GetShowList;
import com.weltania.newreviewsandroid.service.net.route.ShowPraise;
import com.weltania.newreviewsandroid.ui.adapter.ShareAdapter;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;
import com.weltania.newreviewsandroid.ui.view.MoreShowPopView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ShareListActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {

    /**
     * Intent extra keys: the value under USERID_TO_SHOW becomes mShareID and is sent as "shareid";
     * USER_NAME only decides whether the title is changed.
     */
    public static final String USERID_TO_SHOW = "userid_to_show";
    public static final String USER_NAME = "user_name";
    private Context mContext;
    private CommonBackTitleView mTitle;
    private XListView mShareList;
    private ShareAdapter mAdapter;
    private String mShareID;
    private String mUserName;
    /**
     * 1-based index of the last page loaded; getShowList resets it to 1 and only a successful
     * load-more raises it.
     */
    private int pageIndex;
    /**
     * Sent as "pagesize" and also used to work out whether more pages remain.
     */
    private int PAGE_SIZE = 10;
    /**
     * Both icons get bounds in initData because setCompoundDrawables draws a drawable at its own
     * bounds.
     */
    private Drawable noPraise;
    private Drawable praise;

    private MoreShowPopView showPopView;

    @Override
    protected void initData() {
        super.initData();
        mContext = this;
        pageIndex = 1;
        mAdapter = new ShareAdapter(this);
        if (getIntent() != null) {
            // Either extra may be missing; a null mShareID just leaves "shareid" out of the list
            // requests.
            mShareID = getIntent().getStringExtra(USERID_TO_SHOW);
            mUserName = getIntent().getStringExtra(USER_NAME);
        }

        mAdapter.setTarget(mShareID);
        praise = context.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
        showPopView = new MoreShowPopView(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show_list);
        mTitle = (CommonBackTitleView) findViewById(R.id.show_list_title);
        mShareList = (XListView) findViewById(R.id.share_list);
    }

    @Override
    protected void initWidgetActions() {
        if (!TextUtils.isEmpty(mUserName)) {
            // The name itself is not shown; any non-empty USER_NAME switches to this fixed title.
            mTitle.setTitle("TA的分享");
        }
        // Load-more stays off until the first page reports more items than one page holds.
        mShareList.setPullLoadEnable(false);
        mShareList.setPullRefreshEnable(true);
        mShareList.setXListViewListener(this);
        mShareList.setAdapter(mAdapter);

        mAdapter.setLikeListener(new View.OnClickListener() {
            // The adapter must tag each like view with its ShowdDetailItemModel, because getPraise
            // reads the tag back.
            @Override
            public void onClick(View v) {
                getPraise(((TextView)v));
            }
        });

        mAdapter.setCallBack(new ShareAdapter.CallBack() {
            @Override
            public void delete(String showId) {
                showPopView.setShowId(showId);
                // getDpi's offset lifts the popup above the system bars at the bottom of the
                // screen.
                showPopView.showAtLocation(mShareList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getDpi());
            }
        });

        showPopView.setCallBack(new MoreShowPopView.CallBack() {
            @Override
            public void delete(String showid) {
                deleteShow(showid);
            }
        });


        // First load runs once the list, adapter and callbacks are all wired.
        getShowList();
    }

    /**
     * Height of the system bars: real display height minus usable display height.
     */
    private int getDpi(){
        // Stays 0 if the reflective call fails, so the method then returns minus the usable
        // height.
        int dpi = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            // getRealMetrics is reached by reflection and fills dm with the full panel size. For
            // example, a 1920 px panel with 1794 px usable gives 126.
            method.invoke(display, dm);
            dpi=dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi-getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * 获取精彩秀场list
     */
    private void getShowList() {
        // The dialog is shown before the login check, so every branch below must hide it.
        showLoadDialog();
        // Resetting here makes the next load-more ask for page 2 again after any refresh or
        // delete.
        pageIndex = 1;
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(this);
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userInfoModel.getUserid());
            if (!TextUtils.isEmpty(mShareID)){
                map.put("shareid", mShareID);
            }
            map.put("pagesize", "" + PAGE_SIZE);
            map.put("pageindex", "" + pageIndex);

            GetShowList.getShowList(this, getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    mShareList.stopRefresh();
                    if (data instanceof ShareListModel) {
                        ShareListModel shareListModel = (ShareListModel) data;
                        // A failure result code goes to the error dialog first. On an empty page
                        // the adapter is cleared and a toast is shown.
                        if (shareListModel.getResult() != 0 || shareListModel.getDataresult().size() != 0) {
                            if (shareListModel.getResult() == 0) {
                                // For example, a count of 25 against a page size of 10 turns
                                // load-more on; a count of 10 or less leaves it off.
                                mShareList.setPullLoadEnable(shareListModel.getFocuscount()> PAGE_SIZE);
                                mAdapter.refresh(shareListModel.getDataresult());
                            } else {
                                WeltaniaUtils.showSimpleDialog(mContext,
                                        shareListModel.getMsg());
                            }
                        } else {
                            // The empty list still replaces the old rows, so items deleted
                            // elsewhere vanish from view.
                            mAdapter.refresh(shareListModel.getDataresult());
                            Toast.makeText(mContext, "暂未分享任何内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFail(String str) {
                    hideLoadDialog();
                    mShareList.stopRefresh();
                    WeltaniaUtils.showSimpleDialog(mContext, str);
                }
            });
        } else {
            hideLoadDialog();
            mShareList.stopRefresh();
        }
    }

    /**
     * 加载更多秀场
     */
    private void loadMoreShow() {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(this);
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userInfoModel.getUserid());
            if (!TextUtils.isEmpty(mShareID)){
                map.put("shareid", mShareID);
            }
            map.put("pagesize", "" + PAGE_SIZE);
            // The next page is requested without advancing pageIndex, so a failed request retries
            // the same page.
            map.put("pageindex", "" + (pageIndex + 1));

            GetShowList.getShowList(this, getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    mShareList.stopLoadMore();
                    if (data instanceof ShareListModel) {
                        ShareListModel shareListModel = (ShareListModel) data;
                        if (shareListModel.getResult() == 0) {
                            pageIndex++;
                            // With a count of 25, page 2 gives 25 > 20 and load-more stays on;
                            // page 3 gives 25 > 30 and turns it off.
                            mShareList.setPullLoadEnable(shareListModel.getFocuscount() > pageIndex * PAGE_SIZE);
                            // Appends to the rows already shown, unlike refresh in getShowList.
                            mAdapter.add(shareListModel.getDataresult());
                        } else {
                            WeltaniaUtils.showSimpleDialog(mContext,
                                    shareListModel.getMsg());
                        }
                    }
                }
                @Override
                public void onFail(String str) {
                    hideLoadDialog();
                    mShareList.stopLoadMore();
                    WeltaniaUtils.showSimpleDialog(mContext, str);
                }
            });
        }
    }

    /**
     * 删除精彩秀场
     */
    private void deleteShow(String showid) {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(this);
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userInfoModel.getUserid());
            map.put("showid", showid);
            GetShowList.deleteShowNet(this, getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    // The delete reply is read as a ShareListModel. Success reloads from page 1,
                    // which also resets pageIndex.
                    if (data instanceof ShareListModel) {
                        ShareListModel shareListModel = (ShareListModel) data;
                        if (shareListModel.getResult() == 0) {
                            getShowList();
                        } else {
                            WeltaniaUtils.showSimpleDialog(mContext,
                                    shareListModel.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String str) {
                    hideLoadDialog();
                    mShareList.stopLoadMore();
                    WeltaniaUtils.showSimpleDialog(mContext, str);
                }
            });
        }
    }


    private void getPraise(final TextView textView) {
        showLoadDialog();
        // The tag set by the adapter gives the show whose like is toggled.
        final ShowdDetailItemModel model = (ShowdDetailItemModel) textView.getTag();
        HashMap<String, String> params = new HashMap<>();
        // Without a logged-in user the request is still sent, only without "userid".
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("showid", model.getShowid());
        ShowPraise.showPraise(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PraiseModel model1 = (PraiseModel) data;
                if (model1.getResult() == 0) {
                    // The server's count and liked flag are written into the tagged model as well
                    // as into the view.
                    model.setLikecount(model1.getCount() + "");
                    model.setLiked(model1.getLiked());
                    textView.setText(model.getLikecount());
                    Log.e("like", model.getLiked());
                    // Only the value "0" shows the empty icon; any other value shows the liked
                    // one.
                    if ("0".equals(model.getLiked())){
                        textView.setCompoundDrawables(noPraise,null,null,null);
                    } else {
                        textView.setCompoundDrawables(praise,null,null,null);
                    }
                } else {
                    Toast.makeText(context, model1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String str) {
                hideLoadDialog();
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        getShowList();
    }

    @Override
    public void onLoadMore() {
        loadMoreShow();
    }
}

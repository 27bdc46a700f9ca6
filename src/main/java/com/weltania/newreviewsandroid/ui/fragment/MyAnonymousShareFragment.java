/*
 * Lists the current user's anonymous shares with pull-to-refresh and paged load-more of 20 per
 * page. getAnonymousShare resets to page 1 and replaces the adapter's content;
 * loadMoreAnonymousShare requests the next page, appends it and advances pageIndex only on
 * success. The like control sends a toggle request and redraws its count and icon from the reply.
 * Deleting goes from the adapter callback to a bottom popup, whose callback calls deleteShow,
 * which reloads page 1 when the server accepts.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.data.ShareListModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.service.net.route.GetMyAnonymousShare;
import com.weltania.newreviewsandroid.service.net.route.GetShowList;
import com.weltania.newreviewsandroid.service.net.route.ShowPraise;
import com.weltania.newreviewsandroid.ui.adapter.AnonymousAdapter;
import com.weltania.newreviewsandroid.ui.view.MoreShowPopView;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 我的匿名分享
 */
public class MyAnonymousShareFragment extends BaseViewPagerFragment implements XListView.IXListViewListener {

    private XListView mAnonymousShare;
    private AnonymousAdapter mAdapter;
    /**
     * Liked and not-liked icons; initData gives them bounds because setCompoundDrawables draws
     * nothing without them.
     */
    private Drawable praise;
    private Drawable noPraise;
    /**
     * Last page loaded, counted from 1; set back to 1 by each full reload.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 20;
    /**
     * Bottom popup that confirms a delete for the show id it was given.
     */
    private MoreShowPopView showPopView;

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new AnonymousAdapter(context);
        showPopView = new MoreShowPopView(context);
        praise = context.getResources().getDrawable(R.drawable.praise);
        // Bounds equal the drawable's minimum size, so the icon keeps its own dimensions.
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_my_anonymour_layout,container,false);
        mAnonymousShare = (XListView) view.findViewById(R.id.my_anonymous_share_listview);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // Load more starts off and is switched on only when a loaded page shows the server count
        // exceeds what is on screen.
        mAnonymousShare.setPullLoadEnable(false);
        mAnonymousShare.setXListViewListener(this);
        mAnonymousShare.setAdapter(mAdapter);
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // The adapter gets the user id only when one is stored.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            mAdapter.setTarget(userInfoModel.getUserid());
        }
        mAdapter.setLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is expected to be the like TextView whose tag carries its item.
                getPraise((TextView)v);
            }
        });

        mAdapter.setCallBack(new AnonymousAdapter.CallBack() {
            @Override
            public void delete(String showId) {
                showPopView.setShowId(showId);
                // The y offset is getDpi(), the height of the screen not counted in the display's
                // usable height, so the popup is lifted by that amount from the bottom.
                showPopView.showAtLocation(mAnonymousShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getDpi());
            }
        });

        showPopView.setCallBack(new MoreShowPopView.CallBack() {
            @Override
            public void delete(String showId) {
                deleteShow(showId);
            }
        });
    }

    /**
     * Sends userid and showid; with a result of 0 it reloads page 1 so the removed share
     * disappears. Nothing is sent when no user id is stored.
     */
    private void deleteShow(String showid) {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userInfoModel.getUserid());
            map.put("showid", showid);
            GetShowList.deleteAnonymousShowNet(context, getActivity().getLocalClassName()
                    , map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    if (data instanceof ShareListModel) {
                        ShareListModel model = (ShareListModel) data;
                        if (model.getResult() == 0) {
                            getAnonymousShare();
                        } else {
                            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    mAnonymousShare.stopLoadMore();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }

    /**
     * Reflection calls Display.getRealMetrics to get the full physical height, then subtracts the
     * usable height from getHeight. Example: real height 1920 and usable 1794 give 126 pixels.
     */
    private int getDpi() {
        int dpi = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi - getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    private void getPraise(final TextView textView) {
        showLoadDialog();
        // The adapter must have tagged the view with its ShowdDetailItemModel; count and liked
        // flag are written back to this same object so later redraws match.
        final ShowdDetailItemModel model = (ShowdDetailItemModel) textView.getTag();
        HashMap<String, String> params = new HashMap<>();
        // userid is added only when one is stored; the request is still sent without it.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("showid", model.getShowid());
        ShowPraise.showAnonymousPraise(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PraiseModel praiseModel = (PraiseModel) data;
                if (praiseModel.getResult() == 0) {
                    // The numeric count from the reply is stored as a string, e.g. 7 becomes "7".
                    model.setLikecount(praiseModel.getCount()+"");
                    model.setLiked(praiseModel.getLiked());
                    textView.setText(model.getLikecount());
                    Log.e("like", model.getLiked());
                    // A liked value of "0" shows the empty icon; any other value shows the filled
                    // one.
                    if ("0".equals(model.getLiked())) {
                        textView.setCompoundDrawables(noPraise,null,null,null);
                    } else {
                        textView.setCompoundDrawables(praise,null,null,null);
                    }
                } else {
                    Toast.makeText(context, praiseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getAnonymousShare() {
        // A full reload always starts from page 1, so a later load-more asks for page 2.
        pageIndex = 1;
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userInfoModel.getUserid());
            map.put("pagesize", PAGE_SIZE+"");
            map.put("pageindex", pageIndex+"");
            showLoadDialog();
            GetMyAnonymousShare.getMyAnonymousShare(context, getActivity().getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    mAnonymousShare.stopRefresh();
                    if (data instanceof ShareListModel) {
                        ShareListModel model = (ShareListModel) data;
                        // An empty first page empties the list (the last share may just have been
                        // deleted) and shows a toast; load more is not changed.
                        if (model.getResult() != 0 || model.getDataresult().size() != 0) {
                            if (model.getResult() == 0) {
                                // Example: count 45 with 20 per page gives 45 > 20, so load more
                                // is enabled.
                                mAnonymousShare.setPullLoadEnable(model.getCount() > PAGE_SIZE);
                                mAdapter.refresh(model.getDataresult());
                            } else {
                                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                            }
                        } else {
                            mAdapter.refresh(model.getDataresult());
                            Toast.makeText(context, "暂未分享任何内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    mAnonymousShare.stopRefresh();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }

    private void loadMoreAnonymousShare() {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userInfoModel.getUserid());
            map.put("pagesize", PAGE_SIZE+"");
            // Asks for pageIndex + 1 without changing pageIndex, so a failed request leaves it
            // alone and the next try asks for the same page.
            map.put("pageindex", (pageIndex + 1)+"");
            GetMyAnonymousShare.getMyAnonymousShare(context, getActivity().getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    mAnonymousShare.stopLoadMore();
                    if (data instanceof ShareListModel) {
                        ShareListModel model = (ShareListModel) data;
                        if (model.getResult() == 0) {
                            pageIndex++;
                            // Example: count 45; after page 2, 45 > 40 keeps load more on; after
                            // page 3, 45 > 60 switches it off.
                            mAnonymousShare.setPullLoadEnable(model.getCount() > pageIndex * PAGE_SIZE);
                            // Appends the page rather than replacing, unlike the full reload.
                            mAdapter.add(model.getDataresult());
                        } else {
                            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    mAnonymousShare.stopLoadMore();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }

    @Override
    protected void refreshData() {
        // Reloads from page 1, the same as a pull-to-refresh.
        getAnonymousShare();
    }

    @Override
    public void onRefresh() {
        getAnonymousShare();
    }

    @Override
    public void onLoadMore() {
        loadMoreAnonymousShare();
    }
}

/*
 * Shows the signed-in user's comment or like list, chosen by the "type" argument, 20 items per
 * page with pull-to-refresh and load-more. getCommentLike always asks for page 1 and replaces the
 * adapter content; loadMore asks for the page after pageindex and appends. Both share pageindex
 * and use the server total to decide whether load-more stays enabled. Both return without a
 * request when no user id is stored, and the same type value goes to the adapter and to every
 * request.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.DiscussEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CommentLikeListModel;
import com.weltania.newreviewsandroid.service.net.route.GetCommentLikeRoute;
import com.weltania.newreviewsandroid.ui.adapter.CommentLikeAdapter;

import java.util.HashMap;

public class CommentOrLikeFragment extends BaseViewPagerFragment implements XListView.IXListViewListener {
    private XListView listView;
    private CommentLikeAdapter mAdapter;
    private int type;
    /**
     * Number of the last page loaded into the adapter.
     */
    private int pageindex = 1;
    private int PAGE_SIZE = 20;

    public static CommentOrLikeFragment getInstance(int type) {
        CommentOrLikeFragment fragment = new CommentOrLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // type is read before the adapter is built because the adapter also receives it.
        type = getArguments().getInt("type");
        mAdapter = new CommentLikeAdapter(getActivity(), type);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_comment_or_like, container, false);
        listView = (XListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof DiscussEvent && getUserVisibleHint()) {
            getCommentLike();
        }
    }

    /**
     * 获取点评或点赞列表
     */
    private void getCommentLike() {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(getActivity());
        // Without a stored user id no request is made and no dialog is shown.
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userInfoModel.getUserid());
        map.put("pagesize", PAGE_SIZE + "");
        map.put("pageindex", "1");
        map.put("type", type + "");
        showLoadDialog();
        GetCommentLikeRoute.getCommentLike(getActivity(), getActivity().getLocalClassName(), map, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                listView.stopRefresh();
                // Any response that is not a CommentLikeListModel is reported as a server error in
                // a dialog.
                if (data instanceof CommentLikeListModel) {
                    CommentLikeListModel model = (CommentLikeListModel) data;
                    if (model.getResult() == 0) {
                        // pageindex goes back to 1 only after a successful first-page response, so
                        // a failed refresh keeps the old paging.
                        pageindex = 1;
                        if (model.getDataresult() != null) {
                            // Example: a total of 45 is more than 20, so load-more turns on; a
                            // total of 20 leaves it off.
                            listView.setPullLoadEnable(model.getTotal() > PAGE_SIZE);
                            mAdapter.refresh(model.getDataresult());
                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(getActivity(), model.getMsg());
                    }
                } else {
                    WeltaniaUtils.showSimpleDialog(getActivity(), "服务器返回错误");
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                listView.stopRefresh();
                // Failures show the error text in a dialog rather than a toast.
                WeltaniaUtils.showSimpleDialog(getActivity(), error);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(getActivity());
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userInfoModel.getUserid());
        map.put("pagesize", PAGE_SIZE + "");
        // Asks for the page after the last one loaded, e.g. page 2 after a refresh.
        map.put("pageindex", (pageindex + 1) + "");
        map.put("type", type + "");
        showLoadDialog();
        GetCommentLikeRoute.getCommentLike(getActivity(), getActivity().getLocalClassName(), map, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                listView.stopLoadMore();
                if (data instanceof CommentLikeListModel) {
                    CommentLikeListModel model = (CommentLikeListModel) data;
                    if (model.getResult() == 0) {
                        // Advanced on any successful result, even when the page's list is null.
                        pageindex += 1;
                        if (model.getDataresult() != null) {
                            // Example with a total of 45: after page 2, 45 > 40 keeps load-more
                            // on; after page 3, 45 > 60 turns it off.
                            listView.setPullLoadEnable(model.getTotal() > pageindex * PAGE_SIZE);
                            mAdapter.add(model.getDataresult());
                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(getActivity(), model.getMsg());
                    }
                } else {
                    WeltaniaUtils.showSimpleDialog(getActivity(), "服务器返回错误");
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                listView.stopLoadMore();
                WeltaniaUtils.showSimpleDialog(getActivity(), error);
            }
        });
    }

    @Override
    public void onRefresh() {
        getCommentLike();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    protected void refreshData() {
        getCommentLike();
    }
}

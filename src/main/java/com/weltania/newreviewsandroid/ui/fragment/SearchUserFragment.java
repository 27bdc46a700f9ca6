/*
 * Mirrors the company search for people: it sends type "2", fills a SearchUserAdapter from the
 * response's people list, and reports counts through SearchCompanyFragment.OnSearchListener, the
 * same host interface the company fragment uses. A SearchEvent seen while visible stores the key
 * and runs refresh for page 1. Reaching the list end runs loadMore for pageIndex + 1 and appends.
 * After each successful page, the adapter's row count against the server total decides whether
 * load-more stays on, and a FollowEvent of type 1 updates one row's count.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.FollowEvent;
import com.weltania.newreviewsandroid.service.event.SearchEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.SearchModel;
import com.weltania.newreviewsandroid.service.net.route.SearchComAndUser;
import com.weltania.newreviewsandroid.ui.adapter.SearchUserAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SearchUserFragment extends BaseWeltaniaFragment {


    private PullLoadMoreRecyclerView list;
    private SearchUserAdapter adapter;
    /**
     * Highest page already merged. refresh sets it to 1, and loadMore raises it only while rows
     * remain.
     */
    private int pageIndex;

    /**
     * Borrowed from SearchCompanyFragment so one host can serve both search tabs. It is null when
     * the host does not implement it, and each call checks for that.
     */
    private SearchCompanyFragment.OnSearchListener listener;
    /**
     * Key from the last SearchEvent received while visible; it is null until one arrives.
     */
    private String searchkey;
    /**
     * Last total as text, "0" before any success, handed to the host whenever this tab becomes
     * visible.
     */
    private String countString = "0";

    /**
     * Creates the fragment and attaches args unless they are null.
     */
    public static SearchUserFragment getInstanse(Bundle args) {
        SearchUserFragment searchCompanyFragment = new SearchUserFragment();
        if (args != null) {
            searchCompanyFragment.setArguments(args);
        }
        return searchCompanyFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchCompanyFragment.OnSearchListener) {
            listener = (SearchCompanyFragment.OnSearchListener) context;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // This adapter must exist before initWidgetActions binds it to the list. It shares this
        // fragment's loading dialog.
        adapter = new SearchUserAdapter(context);
        adapter.setIsSearch(true);

        adapter.setLoadingDialog(loadingDialog);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        list = (PullLoadMoreRecyclerView) view.findViewById(R.id.list);

        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        list.setLinearLayout();

        list.setAdapter(adapter);
        list.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a page shows fewer rows loaded than
        // the total.
        list.setPushRefreshEnable(false);

        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Without a usable key, a pull only stops the indicator.
                if (searchkey == null || TextUtils.isEmpty(searchkey.trim())) {
                    list.setPullLoadMoreCompleted();
                } else if (!TextUtils.isEmpty(searchkey.trim())) {
                    refresh(false);
                }
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Adapter clicks pass the current key, which may still be null, to onSearchClick.
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSearchClick(searchkey);
                }
            }
        });
    }


    /**
     * This method is private and both calls here pass false, so a refresh shows no loading dialog
     * of its own. The pull indicator is closed in both callbacks.
     */
    private void refresh(boolean isShowLoading) {

        if (isShowLoading) {
            showLoadDialog();
        }

        MobclickAgent.onEvent(context, "home_searchome_02");

        HashMap<String, String> params = new HashMap<>();
        // Adds userid only when stored user info has a non-empty id.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("searchkey", searchkey);
        params.put("pageindex", "1");
        // Type "2" selects people; paging is fixed at page 1 with ten rows.
        params.put("type", "2");
        params.put("pagesize", "10");

        SearchComAndUser.search(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // Ending the spinner comes first, so any reply, even one that is not a
                // SearchModel, stops it.
                list.setPullLoadMoreCompleted();
                if (data instanceof SearchModel) {
                    SearchModel model = (SearchModel) data;
                    if (model.getResult() == 0) {
                        // On result 0, paging restarts at 1 and the rows are replaced. Any other
                        // result keeps the old rows and shows the server message.
                        pageIndex = 1;
                        countString = model.getCount() + "";
                        if (listener != null) {
                            listener.onSearchSuc(countString);
                        }
                        adapter.refresh(model.getPeoplelist());
                        // Example: a total of 7 with 7 rows returned gives 7 >= 7, so load-more
                        // stays off. A total of 30 with 10 rows turns it on.
                        if (adapter.getItemCount() >= model.getCount()) {
                            list.setPushRefreshEnable(false);
                        } else {
                            list.setPushRefreshEnable(true);
                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                list.setPullLoadMoreCompleted();
                // The callback's error text is dropped in favour of one fixed network message.
                WeltaniaUtils.showSimpleDialog(context, "网络未连接，请稍后重试");
            }
        });

    }

    private void loadMore() {
        // Shows the loading dialog every time and reuses the stored key.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("searchkey", searchkey);
        // Asks for the page after pageIndex; with pageIndex 2 this requests "3".
        params.put("pageindex", (pageIndex + 1) + "");
        params.put("pagesize", "10");
        params.put("type", "2");
        SearchComAndUser.search(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                list.setPullLoadMoreCompleted();
                if (data instanceof SearchModel) {
                    SearchModel model = (SearchModel) data;
                    if (model.getResult() == 0) {
                        countString = model.getCount() + "";
                        if (listener != null) {
                            listener.onSearchSuc(countString);
                        }
                        // Rows are appended. With a total of 30, page 2 gives 20 < 30, so
                        // pageIndex goes to 2. Page 3 gives 30, which switches load-more off and
                        // leaves pageIndex at 2 until a refresh resets it.
                        adapter.load(model.getPeoplelist());
                        if (adapter.getItemCount() >= model.getCount()) {
                            list.setPushRefreshEnable(false);
                        } else {
                            pageIndex++;
                            list.setPushRefreshEnable(true);
                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                list.setPullLoadMoreCompleted();
                WeltaniaUtils.showSimpleDialog(context, "网络未连接，请稍后重试");
            }
        });
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // SearchEvents are ignored while this tab is hidden, so only the tab on screen picks up a
        // new key. A key made only of spaces is kept but runs no query.
        if (getUserVisibleHint() && event instanceof SearchEvent) {
            searchkey = ((SearchEvent) event).getSearchKey();

            if (!TextUtils.isEmpty(searchkey.trim())) {
                refresh(false);
            }
        }

        // Follow updates apply even while hidden. Type 1 is handled here and type 0 by the company
        // fragment.
        if (event instanceof FollowEvent) {
            FollowEvent followEvent = ((FollowEvent) event);
            if (followEvent.getType() == 1) {
                adapter.refresh(followEvent.getId(), followEvent.getCount());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends this tab's own last total to the host whenever it comes on screen.
        if (isVisibleToUser) {
            if (listener != null) {
                listener.Visibility(countString);
            }
        }
    }
}

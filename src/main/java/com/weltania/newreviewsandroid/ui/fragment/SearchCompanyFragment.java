/*
 * Runs a paged company search inside a host that implements OnSearchListener, and reports result
 * counts back to that host. A SearchEvent that arrives while this fragment is visible stores the
 * key and calls refresh, which asks SearchComAndUser for page 1 with type "1" and replaces the
 * adapter's rows. Reaching the list end calls loadMore, which asks for the page after pageIndex
 * and appends. Both success paths compare the adapter's row count with the server's total to
 * decide whether load-more stays on, and a FollowEvent of type 0 updates one row's follow count in
 * place.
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
import com.weltania.newreviewsandroid.ui.adapter.SearchCompanyAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SearchCompanyFragment extends BaseWeltaniaFragment {


    private PullLoadMoreRecyclerView list;
    private SearchCompanyAdapter adapter;
    /**
     * Last page known to be merged into the adapter. refresh resets it to 1, and loadMore raises
     * it only while rows remain, so the next request is always pageIndex + 1.
     */
    private int pageIndex;

    /**
     * Host callback, set in onAttach only when the attaching context implements OnSearchListener.
     * Every use checks for null, so a host without it gets no counts or clicks.
     */
    private OnSearchListener listener;
    /**
     * Search text from the latest SearchEvent seen while visible. It stays null until then, which
     * the pull-to-refresh handler checks before querying.
     */
    private String searchkey;
    /**
     * Total from the last successful response, as text. It starts at "0", so the host gets "0" if
     * this tab becomes visible before any search succeeds.
     */
    private String countString = "0";

    /**
     * A null bundle leaves the new fragment with no arguments at all.
     */
    public static SearchCompanyFragment getInstanse(Bundle args) {
        SearchCompanyFragment searchCompanyFragment = new SearchCompanyFragment();
        if (args != null) {
            searchCompanyFragment.setArguments(args);
        }
        return searchCompanyFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchListener) {
            listener = (OnSearchListener) context;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // initWidgetActions binds this adapter to the list, so it must exist before that runs. It
        // gets the search flag and shares the fragment's loading dialog.
        adapter = new SearchCompanyAdapter(context);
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

        // Pull-down refresh is on, but load-more stays off until a response shows the server holds
        // more rows than the adapter.
        list.setLinearLayout();

        list.setAdapter(adapter);
        list.setPullRefreshEnable(true);
        list.setPushRefreshEnable(false);

        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull with no key yet, or with a blank one, only ends the spinner. Only a key
                // with visible characters starts a new page-1 query, and that query runs without
                // the loading dialog.
                if (searchkey == null) {
                    list.setPullLoadMoreCompleted();
                } else if (!TextUtils.isEmpty(searchkey.trim())) {
                    refresh(false);
                } else {
                    list.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // A click reported by the adapter hands the current key, possibly still null, to the
        // host's onSearchClick.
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
     * Every call in this class passes false, so a refresh never opens the loading dialog, though
     * hideLoadDialog still runs in both callbacks.
     */
    private void refresh(boolean isShowLoading) {
        if (isShowLoading) {
            showLoadDialog();
        }
        MobclickAgent.onEvent(context, "home_searchome_02");
        HashMap<String, String> params = new HashMap<>();
        // userid is sent only when stored user info exists with a non-empty id; otherwise the
        // request goes out without it.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("searchkey", searchkey);
        // This is always page 1 with ten rows. Type "1" is what separates this company search from
        // the user search, which sends "2".
        params.put("pageindex", "1");
        params.put("type", "1");
        params.put("pagesize", "10");

        SearchComAndUser.search(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // The indicator stops before the type check, so a reply that is not a SearchModel
                // still ends the spinner but changes nothing else.
                list.setPullLoadMoreCompleted();
                if (data instanceof SearchModel) {
                    SearchModel model = (SearchModel) data;
                    if (model.getResult() == 0) {
                        // Result 0 resets paging and replaces the rows. A non-zero result keeps
                        // the current rows and shows the server's message instead.
                        pageIndex = 1;
                        countString = model.getCount() + "";
                        if (listener != null) {
                            listener.onSearchSuc(countString);
                        }
                        adapter.refresh(model.getCompanylist());
                        // Example: with a total of 25, the first page brings 10 rows, and 10 < 25
                        // turns load-more on. A total of 10 or less leaves it off.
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
                // Any failure shows the same fixed network message; the error text passed in is
                // not used.
                WeltaniaUtils.showSimpleDialog(context, "网络未连接，请稍后重试");
            }
        });
    }

    /**
     * Unlike refresh, this always shows the loading dialog, and it reuses the key stored by the
     * last search.
     */
    private void loadMore() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("searchkey", searchkey);
        // Requests the page after the last merged one; for example, pageIndex 1 asks for "2".
        params.put("pageindex", (pageIndex + 1) + "");
        params.put("pagesize", "10");
        params.put("type", "1");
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
                        // Rows are appended, not replaced. With a total of 25, page 2 brings the
                        // adapter to 20 < 25, so pageIndex becomes 2 and load-more stays on. Page
                        // 3 brings it to 25, which turns load-more off and leaves pageIndex at 2
                        // until a refresh resets it.
                        adapter.load(model.getCompanylist());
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

    /**
     * The host implements this. onSearchSuc receives the total after each successful page,
     * Visibility receives the last total when a tab becomes visible, and onSearchClick receives
     * the current key from an adapter click.
     */
    public interface OnSearchListener {
        void onSearchSuc(String count);

        void Visibility(String count);

        void onSearchClick(String searchKey);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Only the visible fragment takes the key, so a search reaches whichever tab is on screen.
        // A blank key is stored but starts no query.
        if (getUserVisibleHint() && event instanceof SearchEvent) {
            searchkey = ((SearchEvent) event).getSearchKey();

            if (!TextUtils.isEmpty(searchkey.trim())) {
                refresh(false);
            }
        }
        // Follow changes apply whether or not this tab is visible. Type 0 targets company rows
        // here, while the user search fragment handles type 1.
        if (event instanceof FollowEvent) {
            FollowEvent followEvent = ((FollowEvent) event);
            if (followEvent.getType() == 0) {
                adapter.refresh(followEvent.getId(), followEvent.getCount());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-reports this tab's last total when it becomes visible, so the host can show the count
        // for the tab on screen.
        if (isVisibleToUser) {
            if (listener != null) {
                listener.Visibility(countString);
            }
        }
    }
}

/*
 * Runs a credit search screen in which the query field sends requests through SearchCredit, fills
 * a paged XListView through CreditAdapter, and keeps past queries in the "table_credit_history"
 * table through HistoryDBUtil. getSearch always fetches page one and replaces the list. loadMore
 * asks for the page after pageindex and appends it, and the two methods share that counter.
 * Clearing the query or refreshing the fragment calls refreshHistory, which switches the screen
 * back to the saved history panel. initWidgetActions attaches the adapters built in initData, so
 * it depends on initData having run first.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.database.HistoryDBUtil;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.SearchCreditItemModel;
import com.weltania.newreviewsandroid.service.net.data.SearchCreditModel;
import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;
import com.weltania.newreviewsandroid.service.net.route.SearchCredit;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.activity.WebViewActivity;
import com.weltania.newreviewsandroid.ui.adapter.CreditAdapter;
import com.weltania.newreviewsandroid.ui.adapter.SearchHistoryAdapter;

import java.util.HashMap;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class CreditFragment extends BaseViewPagerFragment {
    private EditText search;
    private LinearLayout searchHistory;
    private LinearLayout searchResult;
    private ListView searchHistoryList;
    private XListView searchResultList;
    private SearchHistoryAdapter mHistoryAdapter;
    private CreditAdapter adapter;
    private View mClearHistoryView;
    private TextView cencel;
    private TextView searchResultTxt;
    private ImageView clean;
    private ImageView back;
    /**
     * Last page merged into the result list. getSearch resets it to 1 and loadMore advances it
     * only while more rows remain.
     */
    private int pageindex = 1;
    /**
     * Sent to the server as the string "10" for both first-page and follow-up requests.
     */
    private static final int PAGESIZE = 10;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit, null);
        search = (EditText) view.findViewById(R.id.search);
        searchHistory = (LinearLayout) view.findViewById(R.id.search_history);
        searchResult = (LinearLayout) view.findViewById(R.id.search_result);
        searchHistoryList = (ListView) view.findViewById(R.id.search_history_list);
        searchResultList = (XListView) view.findViewById(R.id.search_result_list);
        // Inflated separately from the fragment layout because it becomes the clear-history footer
        // of the history list.
        mClearHistoryView = View.inflate(context, R.layout.clear_history_layout, null);
        cencel = (TextView) view.findViewById(R.id.cencel);
        searchResultTxt = (TextView) view.findViewById(R.id.search_result_txt);
        clean = (ImageView) view.findViewById(R.id.clean);
        back = (ImageView) view.findViewById(R.id.back);
        return view;
    }


    @Override
    protected void initData() {
        super.initData();
        mHistoryAdapter = new SearchHistoryAdapter(context);
        adapter = new CreditAdapter(context);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Cancel stays hidden until a search succeeds or a history entry is chosen.
        cencel.setVisibility(View.GONE);
        searchResultList.setAdapter(adapter);

        // Widens the tap area around the small back icon by 50dp, converted to pixels.
        TouchUtil.createTouchDelegate(back, PhoneUtil.dip2px(context,50));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The footer goes in before setAdapter, which older Android versions require.
        searchHistoryList.addFooterView(mClearHistoryView);//添加脚部
        searchHistoryList.setAdapter(mHistoryAdapter);//设置适配器
        searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryItemModel itemModel = (SearchHistoryItemModel) parent.getItemAtPosition(position);
                // A footer added without data yields null here, so tapping the clear row does
                // nothing in this listener.
                if (itemModel != null) {

                    if (!TextUtils.isEmpty(itemModel.getSearchkey())) {
                        // Setting the text also fires afterTextChanged, which starts its own
                        // silent search. The stale-key check in getSearch drops any answer whose
                        // key no longer matches the field.
                        search.setText(itemModel.getSearchkey());
                        cencel.setVisibility(View.VISIBLE);
                        getSearch(itemModel.getSearchkey(), true);
                        // The reused history record gets the current time before it is written
                        // back.
                        itemModel.setTimestamp(System.currentTimeMillis());
                        HistoryDBUtil.insert(getActivity().getApplicationContext(), "table_credit_history", itemModel);//保存到数据库

                    } else {
                        Toast.makeText(context, "搜索条件不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });




        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text, afterTextChanged sends no request and onTextChanged hides the
                // clear icon.
                search.setText("");
                cencel.setVisibility(View.GONE);
                refreshHistory();
            }
        });
        mClearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every saved query. refreshHistory then finds an empty list and hides
                // both panels.
                HistoryDBUtil.deleteAll(getActivity().getApplicationContext(),"table_credit_history");
                refreshHistory();
            }
        });
        // Follow opens the item's report URL in the web view under a fixed title.
        adapter.setListener(new CreditAdapter.OnFollowListener() {
            @Override
            public void onFollow(SearchCreditItemModel model) {
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", model.getUrl());
                bundle.putString("web_title", "信用报告");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchCreditItemModel itemModel = (SearchCreditItemModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, CompanyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", itemModel.getCompanyid());
                intent.putExtras(bundle);
                startActivity(intent);
                // The query is saved only if it is not blank after trimming, but the untrimmed
                // text is what gets stored.
                if(!TextUtils.isEmpty(search.getText().toString().trim())) {
                    SearchHistoryItemModel historyItemModel = new SearchHistoryItemModel();
                    historyItemModel.setSearchkey(search.getText().toString());
                    historyItemModel.setTimestamp(System.currentTimeMillis());
                    HistoryDBUtil.insert(getActivity().getApplicationContext(), "table_credit_history", historyItemModel);//保存到数据库

                }
            }
        });
        searchResultList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns page one without the dialog. A blank field stops the
                // spinner here, because no network callback would ever stop it.
                if(!TextUtils.isEmpty(search.getText().toString().trim())) {
                getSearch(search.getText().toString(), false);
                }else {
                    searchResultList.stopRefresh();
                    Toast.makeText(context, "搜索条件不能为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadMore() {
                // Uses the field's current text as is, with no blank check.
                loadMore(search.getText().toString());
            }



        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        TouchUtil.createTouchDelegate(clean, PhoneUtil.dip2px(context,20));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only when the text has non-whitespace content.
                if(s.toString().trim().length() > 0){
                    clean.setVisibility(View.VISIBLE);
                }else {
                    clean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit fires a dialog-free search. Whitespace-only text still
                // searches here, although Enter would skip it.
                if(!TextUtils.isEmpty(s.toString())){
             getSearch(s.toString(),false);
                }
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of Enter, so one press searches once. It shows the
                // dialog and records the query in history.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 1) {
                    if(!TextUtils.isEmpty(search.getText().toString().trim())){
                        getSearch( search.getText().toString(),true);
                        SearchHistoryItemModel itemModel = new SearchHistoryItemModel();
                        itemModel.setSearchkey(search.getText().toString());
                        itemModel.setTimestamp(System.currentTimeMillis());
                        HistoryDBUtil.insert(getActivity().getApplicationContext(), "table_credit_history", itemModel);//保存到数据库
                    }
                }
                // Returning false leaves the key event to the field's default handling.
                return false;
            }

        });
    }

    /**
     * Reads the sorted history up to three times. A null list leaves both panels as they are, an
     * empty list hides both, and a non-empty list shows the history panel and hides the results.
     */
    private void refreshHistory() {
        if(HistoryDBUtil.getSortList(getActivity().getApplicationContext(),"table_credit_history")!= null){
            if(HistoryDBUtil.getSortList(getActivity().getApplicationContext(),"table_credit_history").size() > 0){
                searchHistory.setVisibility(View.VISIBLE);
                searchResult.setVisibility(View.GONE);
                mHistoryAdapter.refresh(HistoryDBUtil.getSortList(getActivity().getApplicationContext(),"table_credit_history"));

            }else{
                searchHistory.setVisibility(View.GONE);
                searchResult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always asks for page one, and isShow only decides whether the loading dialog appears. The
     * user id is sent only when a stored user has a non-empty id.
     */
    private void getSearch(final String searchkey,boolean isShow) {
        if(isShow == true){
            showLoadDialog();
        }
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("searchkey", searchkey);
        params.put("pageindex", "1");
        params.put("pagesize", PAGESIZE + "");
        SearchCredit.searchCredit(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The dialog and refresh spinner close before the stale check, so they also close
                // for answers that are then dropped.
                hideLoadDialog();
                searchResultList.stopRefresh();
                // Drops stale answers. For example, typing "ab" sends "a" and then "ab", and if
                // the "a" reply arrives while the field reads "ab", it is ignored.
                if (!searchkey.equals(search.getText().toString())) {
                    return;
                }
                SearchCreditModel searchCreditModel = (SearchCreditModel) data;
                // A result of 0 takes the success branch. Any other value only toasts the server
                // message.
                if (searchCreditModel.getResult() == 0) {
                    pageindex = 1;
                    cencel.setVisibility(View.VISIBLE);
                    searchResult.setVisibility(View.VISIBLE);
                    searchHistory.setVisibility(View.GONE);
                    // The count arrives as a string. "0" shows the zero-results text, and "35"
                    // shows the count in parentheses.
                    if (Integer.parseInt(searchCreditModel.getCount()) == 0) {
                        searchResultTxt.setText("搜索结果为0");
                    } else {
                        searchResultTxt.setText("搜索结果(" + searchCreditModel.getCount() + ")");
                    }
                    adapter.refresh(searchCreditModel.getDataresult());
                    // Load-more stays enabled while fewer rows are shown than the total. With a
                    // count of 35, ten rows enable it, and with a count of 8, eight rows disable
                    // it.
                    if (adapter.getCount() >= Integer.parseInt(searchCreditModel.getCount())) {
                        searchResultList.setPullLoadEnable(false);
                    } else {
                        searchResultList.setPullLoadEnable(true);
                    }
                } else {
                    Toast.makeText(context, searchCreditModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFail(String error) {
                hideLoadDialog();
                searchResultList.stopRefresh();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the page after pageindex. Unlike getSearch it always shows the dialog and does no
     * stale-key check.
     */
    public void loadMore(String searchKey) {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("searchkey", searchKey);
        // String concatenation after the addition gives the next page number, so a pageindex of 1
        // sends "2".
        params.put("pageindex", pageindex + 1 + "");
        params.put("pagesize", PAGESIZE + "");
        SearchCredit.searchCredit(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                searchResultList.stopLoadMore();
                SearchCreditModel searchCreditModel = (SearchCreditModel) data;
                if (searchCreditModel.getResult() == 0) {
                    adapter.add(searchCreditModel.getDataresult());
                    if (adapter.getCount() >= Integer.parseInt(searchCreditModel.getCount())) {
                        searchResultList.setPullLoadEnable(false);
                    } else {
                        // The counter moves only when rows remain. With 35 total, pages 2 and 3
                        // raise it to 2 and then 3. Page 4 reaches 35 rows, turns load-more off
                        // and leaves it at 3.
                        pageindex = pageindex + 1;
                        searchResultList.setPullLoadEnable(true);
                    }
                    } else {
                    Toast.makeText(context, searchCreditModel.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                // A failed page leaves pageindex unchanged, so the next pull asks for the same
                // page again.
                searchResultList.stopLoadMore();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void refreshData() {
        // Whenever the base class calls for a refresh, the screen is rebuilt from saved history
        // rather than rerunning the last search.
        refreshHistory();
    }
}

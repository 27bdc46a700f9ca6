/*
 * Lets the user search companies by name, showing either a stored search history or a paged result
 * list in the same screen. initData builds both adapters and sets mContext, which initViews needs
 * to inflate the clear-history footer; initWidgetActions then wires every listener and shows the
 * history. Searches can start from the button, the Enter key, live typing, or a history tap, and
 * all of them go through doSearch. doSearch loads page one and replaces the results, and
 * doSearchMore appends later pages. The two methods share mCurrentSearchKey and pageIndex, so
 * pull-to-load always continues the query whose results are on screen.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.database.DBUtil;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.SearchCompanyItemModel;
import com.weltania.newreviewsandroid.service.net.data.SearchCompanyListModel;
import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;
import com.weltania.newreviewsandroid.service.net.route.SearchCompanyByName;
import com.weltania.newreviewsandroid.ui.adapter.SearchCommentAdapter;
import com.weltania.newreviewsandroid.ui.adapter.SearchHistoryAdapter;

import java.util.HashMap;

import netlib.util.KeyBoardUtil;

public class SearchCommentActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {
    private Context mContext;
    private EditText mSearchKey;
    private TextView mSearchButton;
    private ImageView mBack;
    private ImageView mClean;
    private LinearLayout mSearchHistory;
    private RelativeLayout mSearchResultLayout;
    private XListView mSearchResult;
    private ListView mHistoryList;
    private SearchHistoryAdapter mHistoryAdapter;
    private SearchCommentAdapter mResultAdapter;
    /**
     * Holds the key behind the visible results; doSearchMore and onRefresh read it instead of the
     * live field text.
     */
    private String mCurrentSearchKey;
    private View mClearHistoryView;
    private TextView mNumber_result;
    /**
     * Holds the next page for doSearchMore to request. A successful first-page load resets it to
     * 2, and each successful append increments it.
     */
    private int pageIndex = 1;

    @Override
    protected void initData() {
        super.initData();
        // Must be set before initViews runs, because View.inflate there uses it for the footer.
        mContext = this;
        mHistoryAdapter = new SearchHistoryAdapter(this);
        mResultAdapter = new SearchCommentAdapter(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_comment);
        mSearchHistory = (LinearLayout) findViewById(R.id.search_history_layout);
        mSearchResultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
        mSearchResult = (XListView) findViewById(R.id.search_result_list);
        mSearchKey = (EditText) findViewById(R.id.search_key);
        mSearchButton = (TextView) findViewById(R.id.right_search_btn);
        mBack = (ImageView) findViewById(R.id.back);
        mClean = (ImageView) findViewById(R.id.delete);
        mNumber_result = (TextView) findViewById(R.id.number_result);

        mHistoryList = (ListView) findViewById(R.id.search_history_list);
        // The clear-history row is added as a list footer, so it scrolls after the last history
        // entry and is not an adapter item.
        mClearHistoryView = View.inflate(mContext, R.layout.clear_history_layout, null);
        mHistoryList.addFooterView(mClearHistoryView);
    }

    @Override
    protected void initWidgetActions() {
        // Load-more stays off until a search response reports more matches than the adapter holds.
        mSearchResult.setPullLoadEnable(false);
        mSearchResult.setXListViewListener(this);
        mHistoryList.setAdapter(mHistoryAdapter);
        mSearchResult.setAdapter(mResultAdapter);
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey.setText("");
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing. Otherwise the key is saved to history with the current
                // time, remembered for paging, and searched with a loading dialog.
                if (!TextUtils.isEmpty(mSearchKey.getText().toString())) {
                    SearchHistoryItemModel model = new SearchHistoryItemModel();
                    model.setSearchkey(mSearchKey.getText().toString());
                    model.setTimestamp(System.currentTimeMillis());
                    DBUtil.insertItem(SearchCommentActivity.this.getApplicationContext(), model);
                    mCurrentSearchKey = mSearchKey.getText().toString();
                    doSearch(mSearchKey.getText().toString(), true);
                }
            }
        });
        mSearchKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter, while the field's IME action is search, triggers a
                // search. Returning false lets the EditText still handle the key itself.
                if (mSearchKey.getImeOptions() == EditorInfo.IME_ACTION_SEARCH && keyCode != KeyEvent.KEYCODE_BACK &&
                        keyCode != KeyEvent.KEYCODE_DEL && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isShowKeyboard(mSearchKey)) {
                        netlib.util.KeyBoardUtil.hideSoftKeyboard(SearchCommentActivity.this);
                    }
                    if (!TextUtils.isEmpty(mSearchKey.getText().toString())) {
                        SearchHistoryItemModel model = new SearchHistoryItemModel();
                        model.setSearchkey(mSearchKey.getText().toString());
                        model.setTimestamp(System.currentTimeMillis());
                        DBUtil.insertItem(SearchCommentActivity.this.getApplicationContext(), model);
                        mCurrentSearchKey = mSearchKey.getText().toString();
                        doSearch(mSearchKey.getText().toString(), true);
                    }
                }
                return false;
            }
        });
        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the trimmed text, while afterTextChanged tests the
                // untrimmed text. For example, "  " hides the icon but still starts a search.
                if (s.toString().trim().length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                } else {
                    mClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a live search with no loading dialog. It does not
                // write history, but it sets mCurrentSearchKey so later pages match the results shown.
                if (!TextUtils.isEmpty(s.toString())) {
                    mCurrentSearchKey = s.toString();
                    doSearch(s.toString(), false);
                }
            }
        });
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are recognised by their ViewHolder tag, so a tap on the footer, which has
                // no such tag, is ignored here.
                if (view.getTag() instanceof SearchHistoryAdapter.ViewHolder) {
                    SearchHistoryAdapter.ViewHolder holder = (SearchHistoryAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        SearchHistoryItemModel model = holder.getData();
                        if (model != null) {
                            mCurrentSearchKey = model.getSearchkey();
                            // Re-tapping a history entry restamps it with the current time and
                            // stores it again before searching it.
                            model.setTimestamp(System.currentTimeMillis());
                            DBUtil.insertItem(SearchCommentActivity.this.getApplicationContext(), model);
                            doSearch(model.getSearchkey(), true);
                        }
                    }
                }
            }
        });

        mClearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the wipe, refreshHistory finds an empty list and hides both panels.
                DBUtil.deleteAll(SearchCommentActivity.this.getApplicationContext());
                refreshHistory();
            }
        });
        mSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getTag() instanceof SearchCommentAdapter.ViewHolder) {
                    SearchCommentAdapter.ViewHolder holder = (SearchCommentAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        SearchCompanyItemModel model = holder.getData();
                        if (model != null) {
                            // Opens the company's comment screen, passing its id under
                            // "comment_company_id".
                            Intent intent = new Intent(mContext, CommentCompanyActivity.class);
                            intent.putExtra("comment_company_id", model.getCompanyid());
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        // Shows the history panel on open if any entries exist; the result list stays hidden until
        // a search succeeds.
        refreshHistory();
    }

    /**
     * 判断Edittext是否出现键盘的方法。
     */
    private boolean isShowKeyboard(EditText editText) {
        return KeyBoardUtil.openSoftKeyboard(editText, this);
    }

    /**
     * Always requests page 1 with 10 items and replaces the adapter contents. showloading only
     * controls whether the dialog opens; the callbacks hide it either way.
     */
    private void doSearch(String searchkey, final boolean showloading) {
        if (showloading) {
            showLoadDialog();
        }
        HashMap<String, String> map = new HashMap<>();
        // A null or empty key falls back to the current field text. This covers onRefresh when no
        // search has run yet and mCurrentSearchKey is still null.
        if (searchkey != null && !searchkey.equals("")) {
            map.put("searchkey", searchkey);
        } else {
            map.put("searchkey", mSearchKey.getText().toString());
        }
        map.put("pagesize", "10");
        map.put("pageindex", "1");
        SearchCompanyByName.searchCompany(context, getLocalClassName(), map, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                mSearchResult.stopLoadMore();
                mSearchResult.stopRefresh();
                if (data instanceof SearchCompanyListModel) {
                    SearchCompanyListModel model = (SearchCompanyListModel) data;

                    // A result of 0 means success. Here pageIndex becomes 2 even when dataresult
                    // is null, so the next load-more asks for page 2.
                    if (model.getResult() == 0) {
                        pageIndex = 2;
                        if (model.getDataresult() != null) {
                            mSearchHistory.setVisibility(View.GONE);
                            mSearchResultLayout.setVisibility(View.VISIBLE);
                            mResultAdapter.refresh(model.getDataresult());
                            try {
                                if (!TextUtils.isEmpty(model.getSearchcount())) {
                                    int count = Integer.parseInt(model.getSearchcount());
                                    // Example: searchcount "25" with 10 rows loaded enables
                                    // load-more. After the third page brings the adapter to 25, it
                                    // is disabled. A non-numeric count throws inside the try and
                                    // leaves both the pull state and the count label unchanged.
                                    if (mResultAdapter.getCount() >= count) {
                                        //  没有更多了
                                        mSearchResult.setPullLoadEnable(false);
                                    } else {
                                        mSearchResult.setPullLoadEnable(true);
                                    }
                                    mNumber_result.setText("(" + model.getSearchcount() + ")");
                                }

                            } catch (Exception ex) {

                            }
                        }
                    } else {
                        // Any non-zero result shows the server's msg and leaves the current panels
                        // and data untouched.
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    }

                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                mSearchResult.stopLoadMore();
                mSearchResult.stopRefresh();
                // Any failure shows the same fixed network message; the error string is not
                // displayed.
                WeltaniaUtils.showSimpleDialog(context, "网络未连接，请稍后重试");
            }
        });
    }

    /**
     * Fetches the page in pageIndex for the stored key and appends it, always showing the loading
     * dialog.
     */
    private void doSearchMore() {
        showLoadDialog();
        HashMap<String, String> map = new HashMap<>();
        if (mCurrentSearchKey != null && !mCurrentSearchKey.equals("")) {
            map.put("searchkey", mCurrentSearchKey);
        } else {
            map.put("searchkey", mSearchKey.getText().toString());
        }
        map.put("pagesize", "10");
        // If this request fails, pageIndex is not advanced, so the next pull asks for the same
        // page again.
        map.put("pageindex", "" + pageIndex);
        SearchCompanyByName.searchCompany(context, getLocalClassName(), map, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                mSearchResult.stopLoadMore();
                mSearchResult.stopRefresh();
                if (data instanceof SearchCompanyListModel) {
                    SearchCompanyListModel model = (SearchCompanyListModel) data;

                    if (model.getResult() == 0) {
                        // Incremented before the null check, so a success with no dataresult still
                        // moves paging forward by one page.
                        pageIndex++;
                        if (model.getDataresult() != null) {
                            mSearchHistory.setVisibility(View.GONE);
                            mSearchResultLayout.setVisibility(View.VISIBLE);
                            mResultAdapter.addData(model.getDataresult());
                        }
                        // Unlike doSearch, the count check runs even when dataresult is null, so
                        // load-more can be switched off from the count alone.
                        try {
                            if (!TextUtils.isEmpty(model.getSearchcount())) {
                                int count = Integer.parseInt(model.getSearchcount());
                                if (mResultAdapter.getCount() >= count) {
                                    //  没有更多了
                                    mSearchResult.setPullLoadEnable(false);
                                } else {
                                    mSearchResult.setPullLoadEnable(true);
                                }
                                mNumber_result.setText("(" + model.getSearchcount() + ")");
                            }

                        } catch (Exception ex) {

                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    }

                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                mSearchResult.stopLoadMore();
                mSearchResult.stopRefresh();
                WeltaniaUtils.showSimpleDialog(context, "网络未连接，请稍后重试");
            }
        });
    }

    private void refreshHistory() {
        // A null list changes nothing. An empty list hides history and makes results INVISIBLE,
        // which keeps their layout space. A non-empty list shows history over the results.
        if (DBUtil.getSortList(getApplicationContext()) != null) {
            if (DBUtil.getSortList(getApplicationContext()).size() > 0) {
                mSearchHistory.setVisibility(View.VISIBLE);
                mSearchResultLayout.setVisibility(View.GONE);
                mHistoryAdapter.refresh(DBUtil.getSortList(getApplicationContext()));
            } else {
                mSearchHistory.setVisibility(View.GONE);
                mSearchResultLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardUtil.openSoftKeyboard(mSearchKey, this);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 for the remembered key without a dialog, which also
        // resets pageIndex to 2 on success.
        doSearch(mCurrentSearchKey, false);
    }

    @Override
    public void onLoadMore() {
        // Pulling past the end of the result list loads the next page for the remembered key.
        doSearchMore();
    }
}

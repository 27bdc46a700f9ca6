/*
 * Drives a two-tab search screen. A pager holds company results at index 0 and user results at
 * index 1, beside a search field and a stored history list. Every non-blank edit trims the text,
 * records it as the current key and as the last key for the visible tab, and posts a SearchEvent
 * on the default EventBus. Tab clicks re-post only when the current key differs from that tab's
 * last key. Enter and onSearchClick store queries through HomeSearchDBUtil, which refreshHistory
 * reads back. initData must run before initViews, which inflates the footer with mContext, and
 * both before initWidgetActions, which wires the views and adapters they create.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Context;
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
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.database.HomeSearchDBUtil;
import com.weltania.newreviewsandroid.service.event.SearchEvent;
import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;
import com.weltania.newreviewsandroid.ui.adapter.SearchAdapter;
import com.weltania.newreviewsandroid.ui.adapter.SearchHistoryAdapter;
import com.weltania.newreviewsandroid.ui.fragment.SearchCompanyFragment;

import de.greenrobot.event.EventBus;

import netlib.util.KeyBoardUtil;
import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class SearchCompanyActivity extends BaseWeltaniaActivity implements SearchCompanyFragment.OnSearchListener {

    private EditText mSearchKey;
    private TextView mSearchButton;
    private ImageView mBack;
    private TextView company;
    private TextView user;
    private TextView search_result_title;
    private TextView cencel;
    private HomeViewPager search_page;
    private SearchAdapter adapter;
    private View mClearHistoryView;
    private LinearLayout mSearchHistory;
    private RelativeLayout mSearchResultLayout;
    private ImageView mClean;
    private TextView mNumber_result;
    private Context mContext;
    private ListView mHistoryList;
    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * Key most recently searched; null until the first search, and kept untrimmed when set from
     * the Enter handler.
     */
    private String mCurrentSearchKey;
    /**
     * Last key searched on each tab. They start as "" so the equals calls in the tab handlers
     * never run on null.
     */
    private String mLastCompanySearchKey = "";
    private String mLastPersonSearchKey = "";
    private boolean isFirst = true;

    @Override
    protected void initData() {
        super.initData();
        mContext = this;
        adapter = new SearchAdapter(getSupportFragmentManager());

        mHistoryAdapter = new SearchHistoryAdapter(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_company);

        mSearchHistory = (LinearLayout) findViewById(R.id.search_history_layout);
        mSearchResultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
        mSearchKey = (EditText) findViewById(R.id.search_key);
        mSearchButton = (TextView) findViewById(R.id.right_search_btn);
        company = (TextView) findViewById(R.id.company);
        user = (TextView) findViewById(R.id.user);
        mBack = (ImageView) findViewById(R.id.back);
        mClean = (ImageView) findViewById(R.id.delete);
        mNumber_result = (TextView) findViewById(R.id.number_result);
        mHistoryList = (ListView) findViewById(R.id.search_history_list);
        mClearHistoryView = View.inflate(mContext, R.layout.clear_history_layout, null);
        // Footer row after the history entries; its own click listener clears the whole history.
        mHistoryList.addFooterView(mClearHistoryView);
        cencel = (TextView) findViewById(R.id.cencel);
        search_page = (HomeViewPager) findViewById(R.id.search_page);
        search_result_title = (TextView) findViewById(R.id.search_result_title);
    }

    @Override
    protected void initWidgetActions() {

        search_page.setAdapter(adapter);
        search_page.setNotTouchScoll(true);

        // The cancel label stays hidden until a result count arrives through onSearchSuc or a
        // history entry is picked.
        cencel.setVisibility(View.GONE);

        mHistoryList.setAdapter(mHistoryAdapter);

        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which posts no search for blank text.
                // The keys are reset by hand, and refreshHistory swaps the result panel back for
                // the history list.
                mSearchKey.setText("");
                mCurrentSearchKey = "";
                mLastCompanySearchKey = "";
                mLastPersonSearchKey = "";
                cencel.setVisibility(View.GONE);
                refreshHistory();
            }
        });

        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a real tab change; the false argument switches pages without
                // animation.
                if (search_page.getCurrentItem() != 0) {
                    search_page.setCurrentItem(0, false);
                    company.setTextColor(getResources().getColor(R.color.search_text_select));
                    user.setTextColor(getResources().getColor(R.color.search_text_select_un));

                    // Re-search only if this tab has not seen the current key. Typing "abc" on the
                    // company tab sets mLastCompanySearchKey to "abc". Tapping user then finds
                    // mLastPersonSearchKey "" unequal and posts "abc". Tapping company again finds
                    // "abc" equal and posts nothing.
                    if (!TextUtils.isEmpty(mCurrentSearchKey)
                            && !mLastCompanySearchKey.equals(mCurrentSearchKey)) {
                        mLastCompanySearchKey = mCurrentSearchKey;
                        postSearch(mCurrentSearchKey);
                    }
                }
            }
        });

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (search_page.getCurrentItem() != 1) {
                    search_page.setCurrentItem(1, false);
                    user.setTextColor(getResources().getColor(R.color.search_text_select));
                    company.setTextColor(getResources().getColor(R.color.search_text_select_un));

                    if (!TextUtils.isEmpty(mCurrentSearchKey)
                            && !mLastPersonSearchKey.equals(mCurrentSearchKey)) {
                        mLastPersonSearchKey = mCurrentSearchKey;
                        postSearch(mCurrentSearchKey);
                    }
                }
            }
        });

        // Passes 50dp, converted to pixels for this screen, to the touch delegate of the small
        // clear icon.
        TouchUtil.createTouchDelegate(mClean,PhoneUtil.dip2px(context,50));
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text hides this icon through onTextChanged and posts no search, so
                // the current results stay on screen.
                mSearchKey.setText("");
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchKey.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only a search-action field and only the Enter key's ACTION_UP, so one
                // press is processed once even though down and up both arrive. Returning false
                // lets the EditText process the key as well.
                if (mSearchKey.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DEL) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                if (isShowKeyboard(mSearchKey)) {
                                    KeyBoardUtil.hideSoftKeyboard(SearchCompanyActivity.this);
                                }

                                // Blank input is neither saved to history nor searched.
                                if (!TextUtils.isEmpty(mSearchKey.getText().toString().trim())) {
                                    SearchHistoryItemModel saveItem = new SearchHistoryItemModel();
                                    saveItem.setSearchkey(mSearchKey.getText().toString());
                                    saveItem.setTimestamp(System.currentTimeMillis());
                                    HomeSearchDBUtil.insertItem(getApplicationContext(), saveItem);

                                    // Before replacing the current key, it is stored as the
                                    // visible tab's last key. A null current key becomes "", which
                                    // keeps later equals checks valid.
                                    int index = search_page.getCurrentItem();
                                    if (index == 0) {
                                        mLastCompanySearchKey = mCurrentSearchKey;
                                        if (mLastCompanySearchKey == null) {
                                            mLastCompanySearchKey = "";
                                        }
                                    } else {
                                        mLastPersonSearchKey = mCurrentSearchKey;
                                        if (mLastPersonSearchKey == null) {
                                            mLastPersonSearchKey = "";
                                        }
                                    }
                                    // Stored untrimmed; postSearch trims it before posting.
                                    mCurrentSearchKey = mSearchKey.getText().toString();
                                    postSearch(mCurrentSearchKey);
                                }
                            }
                        }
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

                // The clear icon is shown only while the text has non-whitespace characters.
                if (s.toString().trim().length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                } else {
                    mClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every non-blank edit searches at once, so each typed character posts an event.
                // Blank text leaves the keys and results unchanged.
                if (!TextUtils.isEmpty(s.toString().trim())) {

                    int index = search_page.getCurrentItem();
                    if (index == 0) {
                        mLastCompanySearchKey = s.toString().trim();
                        if (mLastCompanySearchKey == null) {
                            mLastCompanySearchKey = "";
                        }
                    } else {
                        mLastPersonSearchKey = s.toString().trim();
                        if (mLastPersonSearchKey == null) {
                            mLastPersonSearchKey = "";
                        }
                    }
                    mCurrentSearchKey = s.toString().trim();
                    postSearch(mCurrentSearchKey);

                }
            }
        });


        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row carries no ViewHolder tag, so tapping it does nothing here.
                if (view.getTag() instanceof SearchHistoryAdapter.ViewHolder) {
                    SearchHistoryAdapter.ViewHolder holder = (SearchHistoryAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        SearchHistoryItemModel item = holder.getData();
                        if (item != null) {
                            cencel.setVisibility(View.VISIBLE);
                            // Setting the text fires afterTextChanged, which runs the search. The
                            // entry is then saved again with the current time.
                            mSearchKey.setText(item.getSearchkey());
                            item.setTimestamp(System.currentTimeMillis());
                            HomeSearchDBUtil.insertItem(getApplicationContext(), item);
                        }
                    }
                }
            }
        });

        mClearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored entry; refreshHistory then finds an empty list and hides
                // both panels.
                HomeSearchDBUtil.deleteAll(getApplicationContext());
                refreshHistory();
            }
        });

        refreshHistory();
    }

    /**
     * Shows the result panel and hides the history, then posts the trimmed key to subscribers of
     * SearchEvent. The key must not be null.
     */
    private void postSearch(String searchKey) {
        mSearchResultLayout.setVisibility(View.VISIBLE);
        mSearchHistory.setVisibility(View.GONE);
        SearchEvent event = new SearchEvent();
        event.setSearchKey(searchKey.trim());
        EventBus.getDefault().post(event);
    }

    /**
     * Returns whatever KeyBoardUtil.openSoftKeyboard reports for the field; the Enter handler
     * hides the keyboard only when it is true.
     */
    private boolean isShowKeyboard(EditText edit) {
        return KeyBoardUtil.openSoftKeyboard(edit, SearchCompanyActivity.this);
    }

    /**
     * With stored entries, shows the history list and hides results. With an empty list, both
     * panels are hidden. When getSortList returns null, visibility is left as it was.
     */
    private void refreshHistory() {
        if (HomeSearchDBUtil.getSortList(getApplicationContext()) != null) {
            if (HomeSearchDBUtil.getSortList(getApplicationContext()).size() > 0) {
                mSearchHistory.setVisibility(View.VISIBLE);
                mSearchResultLayout.setVisibility(View.INVISIBLE);
                mHistoryAdapter.refresh(HomeSearchDBUtil.getSortList(getApplicationContext()));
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
    public void onSearchSuc(String num) {
        cencel.setVisibility(View.VISIBLE);
        mSearchHistory.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.VISIBLE);
        search_result_title.setText("搜索结果(" + num + ")");
    }


    @Override
    public void onSearchClick(String s) {
        if (!TextUtils.isEmpty(s.trim())) {
            SearchHistoryItemModel saveItem = new SearchHistoryItemModel();
            saveItem.setSearchkey(s.trim());
            saveItem.setTimestamp(System.currentTimeMillis());
            HomeSearchDBUtil.insertItem(getApplicationContext(), saveItem);
        }
    }

    @Override
    public void Visibility(String s) {
        search_result_title.setText("搜索结果(" + s + ")");
    }
}

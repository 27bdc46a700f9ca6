/*
 * Lets the user search by keyword, keeping a local search history and showing grouped results in
 * one flat list. Typed text must pass a minimum length and must not match a comma-separated word
 * list loaded from a raw resource. It is then saved to history and sent through JXSearchHelper on
 * a background task, and the reply comes back in updateView. addToList flattens the results into
 * rows of maps keyed "key", "value" and "value_type" for SerchListAdapter, and reactItemClick
 * routes a row click by the holder's type. The history panel, empty panel, result list and an
 * included failure view share the screen, and each step switches their visibility.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.DateTypeModel;
import com.weltania.chat.service.model.ItemListModel;
import com.weltania.chat.service.model.SearchHistoryItemModel;
import com.weltania.chat.service.model.SerchListModel;
import com.weltania.chat.service.net.JXSearchHelper;
import com.weltania.chat.service.sharedPreferences.SearchHistorySharePreference;
import com.weltania.chat.ui.adapter.SearchHistoryAdapter;
import com.weltania.chat.ui.adapter.SerchListAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.KeyBoardUtil;
import netlib.util.LibIOUtil;

public class SearchBusinessActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
    private ListView searchBusinessListview;
    private ListView searchHistory;
    private EditText query;
    private SerchListAdapter adapter;
    /**
     * Rows for the result list, rebuilt in place by addToList and addMoreToList and handed to the
     * adapter after each rebuild.
     */
    private List<Map<String, Object>> parentList;
    private JXSearchHelper helper;
    private String serchkey;
    /**
     * Search type sent with every request; nothing in this activity changes it.
     */
    private String serchtype = "1";
    private RelativeLayout no_search_layout;
    private ImageView load_fail_image;
    private RelativeLayout search_history_layout;
    private SearchHistoryAdapter historyAdapter;
    private TextView clearHistory;
    private View clearView;
    /**
     * Used as a set: its keys are the terms from the raw word list, all mapped to null, and
     * doSearch only asks containsKey.
     */
    private Map<String, Object> map = new HashMap<>();
    private TextView fail_tip_text;

    private View failed_view;

    @Override
    protected void initData() {
        super.initData();
        parentList = new ArrayList<>();
        helper = new JXSearchHelper(this);
        adapter = new SerchListAdapter(this);
        historyAdapter = new SearchHistoryAdapter(this);
        // The raw file is split on bare commas with no trimming, so entries must match the trimmed
        // typed text exactly.
        String nosearchdata = LibIOUtil.convertStreamToStr(getResources().openRawResource(R.raw.nosearchdata));
        String[] nosearchlist = nosearchdata.split(",");
        // Duplicate terms collapse into one key.
        for (String data : nosearchlist) {
            map.put(data, null);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_business);
        searchBusinessListview = (ListView) findViewById(R.id.search_business_listview);
        searchHistory = (ListView) findViewById(R.id.search_history_list);
        // The clear-history row is inflated detached because it is only added as a footer of the
        // history list in initWidgetActions.
        clearView = View.inflate(this, R.layout.clear_history_layout, null);
        clearHistory = (TextView) clearView.findViewById(R.id.clear_search_history);
        no_search_layout = (RelativeLayout) findViewById(R.id.no_search_layout);
        search_history_layout = (RelativeLayout) findViewById(R.id.search_history_layout);
        query = (EditText) findViewById(R.id.query);
        failed_view = findViewById(R.id.include_load_fail_layout);
        fail_tip_text = (TextView) failed_view.findViewById(R.id.network_text);
        load_fail_image = (ImageView) failed_view.findViewById(R.id.load_fail_image);
        // Runs after all views are bound because it sets visibility on the history, empty and
        // result views.
        initSearchHistory();
    }


    @Override
    protected void initWidgetActions() {
        searchBusinessListview.setAdapter(adapter);
        searchHistory.setAdapter(historyAdapter);
        // The footer becomes a list row, so the null and instanceof tag checks in the item
        // listeners skip any row without a ViewHolder tag, such as this footer, which is not
        // tagged here.
        searchHistory.addFooterView(clearView);
        // Long-pressing a history row opens the menu built in onCreateContextMenu.
        registerForContextMenu(searchHistory);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        searchBusinessListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getTag() == null) {
                    return;
                }
                if (view.getTag() instanceof SerchListAdapter.ViewHolder) {
                    SerchListAdapter.ViewHolder holder = (SerchListAdapter.ViewHolder) view.getTag();
                    reactItemClick(holder);
                }
            }
        });

        searchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (view.getTag() == null) {
                    return;
                }
                if (view.getTag() instanceof SearchHistoryAdapter.ViewHolder) {
                    SearchHistoryAdapter.ViewHolder holder = (SearchHistoryAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        SearchHistoryItemModel item = holder.data;
                        // A history entry puts its keywords back into the box and reruns the full
                        // doSearch checks, which passes it to saveItem again with a fresh
                        // timestamp.
                        if (item != null && !TextUtils.isEmpty(item.getKeywords())) {
                            query.setText(item.getKeywords());
                            doSearch();
                        }
                    }
                }
            }
        });

        /**
         * 清除历史
         */
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears stored history and shows the empty panel; the history adapter keeps its
                // old rows until initSearchHistory next runs, but its layout is hidden.
                SearchHistorySharePreference.removeAll(context);
                search_history_layout.setVisibility(View.GONE);
                no_search_layout.setVisibility(View.VISIBLE);
            }
        });

        query.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled only when the field's IME options equal IME_ACTION_SEARCH
                // exactly; the back and delete cases do nothing.
                if (query.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            // Acting on ACTION_UP alone means one press of Enter starts one
                            // search, not one for the down event and one for the up event.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                if (isShowKeyboard(query)) {
                                    KeyBoardUtil.hideSoftKeyboard(SearchBusinessActivity.this);
                                }
                                doSearch();
                            }
                            break;
                    }
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });
        query.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch reloads history from preferences; returning false lets the EditText
                // still take focus and place the cursor.
                initSearchHistory();
                return false;
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides stale results and brings back the history panel, or the empty
                // panel when there is no history.
                searchBusinessListview.setVisibility(View.GONE);
                initSearchHistory();
            }
        });
        showKeyboard();
    }

    /**
     * Copies the sorted stored history into a new list and picks the panel from its size: empty
     * shows the no-search panel, otherwise the history panel replaces the result list. The adapter
     * is refreshed in both cases, so an empty history leaves no stale rows behind.
     */
    private void initSearchHistory() {
        List<SearchHistoryItemModel> list = new ArrayList<>();
        list.addAll(SearchHistorySharePreference.getSortList(context));
        if (list.size() == 0) {
            search_history_layout.setVisibility(View.GONE);
            no_search_layout.setVisibility(View.VISIBLE);
        } else {
            searchBusinessListview.setVisibility(View.GONE);
            search_history_layout.setVisibility(View.VISIBLE);
            no_search_layout.setVisibility(View.GONE);
        }
        historyAdapter.refresh(list);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because only the history ListView is registered for a context menu, and a
        // ListView supplies AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        SearchHistoryItemModel model = (SearchHistoryItemModel) historyAdapter.getItem(info.position);
        getMenuInflater().inflate(R.menu.deal_search_history, menu);
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // Input whose trimmed length is under 2 only shows the tip dialog. For example, "a " trims
        // to "a", which has length 1.
        String content = query.getText().toString();
        Log.e("tag", "content.length() = " + content.length());
        if (content.trim().length() < 2) {
            WeltaniaUtils.showSimpleDialog(context, R.string.search_tip_text);
        } else {
            String cc = "北京";
            Log.e("tag", "content == \"北京\" = " + (content == cc));
            Log.d("TAG", "现在从edittext中获取的content" + content);
            Log.d("TAG", "现在从edittext中获取的map.containsKey(content) = " + map.containsKey(content));
            // Only the trimmed text is looked up, so " term " matches a listed "term". The saved
            // keyword keeps the spaces as typed.
            if (map.containsKey(content.trim())) {
                WeltaniaUtils.showSimpleDialog(context, R.string.search_tip_text);
            } else if (content == null || content.trim().length() == 0) {
                query.setError("产品/关键字");
            } else {
                // serchkey is kept in a field because getSearchFriend, the retry click in
                // showFailedView and the not-found message in addToList all read it later.
                serchkey = query.getText().toString();

                SearchHistoryItemModel searchHistoryItemModel = new SearchHistoryItemModel();
                searchHistoryItemModel.setTimestamp(System.currentTimeMillis());
                searchHistoryItemModel.setKeywords(serchkey);
                // History is written before the request goes out, so a search is remembered even
                // if loading fails.
                SearchHistorySharePreference.saveItem(searchHistoryItemModel, context);
                getSearchFriend();
            }
        }

    }


    /**
     * Search with the current keyword
     */
    private void getSearchFriend() {
        // Reuses the one helper by updating it with the keyword, current user id and search type,
        // then submits it on a new DataJsonAsyncTask through the shared pool. The 0 passed to
        // execute matches the mode that updateView and showFailedView treat as a full search, and
        // the load dialog is shown once the task is queued.
        helper.update(serchkey, WeltaniaChat.getInstance().getuserid(), serchtype);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }


    /**
     * 点击事件
     */
    private void reactItemClick(SerchListAdapter.ViewHolder holder) {
        Log.d("TAG", "holdeType:" + holder.type);
        // A row whose map lacks value_type is a "more" row carrying its whole DateTypeModel group,
        // as addToList builds when a group's count exceeds 5; more rows marked value_type "no"
        // open nothing.
        if (holder.type == 4) {
            // Reads the box again rather than serchkey, so the next screen gets whatever text is
            // shown now.
            String serchkey = query.getText().toString();
            Map<String, Object> map = (Map<String, Object>) holder.value;
            if (!map.containsKey("value_type")) {
                if (map.get("value") instanceof DateTypeModel) {
                    DateTypeModel model = (DateTypeModel) map.get("value");
                    Intent intent = new Intent();
                    intent.setClass(context, MoreSearchActivity.class);
                    intent.putExtra("search_key", serchkey);
                    intent.putExtra("type_id", model.getTypeid());
                    intent.putExtra("type", model.getType());
                    intent.putExtra("type_name", model.getName());
                    startActivity(intent);
                }
            }
        } else if (holder.type == 3) {
            // Type 3 opens company details with getHuanxinid as userid and getId as companyid; any
            // other type opens a friend profile with getHuanxinid as friendid.
            Map<String, Object> map = (Map<String, Object>) holder.value;
            if (map.get("value") instanceof ItemListModel) {
                ItemListModel model = (ItemListModel) map.get("value");
                Intent intent = new Intent(this, NewCompanyDetailsActivity.class);
                intent.putExtra("userid", model.getHuanxinid());
                intent.putExtra("companyid", model.getId());
                startActivity(intent);
            }
        } else {
            Map<String, Object> map = (Map<String, Object>) holder.value;
            if (map.get("value") instanceof ItemListModel) {
                ItemListModel model = (ItemListModel) map.get("value");
                Intent intent = new Intent(this, FriendsProfileForAcitity.class);
                intent.putExtra("friendid", model.getHuanxinid());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        hideFailedView();
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            showFailedView(mode);
            return;
        }
        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            showFailedView(mode);
            return;
        } else {

            // Any successful reply swaps the history panel for the result list before the rows are
            // built.
            search_history_layout.setVisibility(View.GONE);
            searchBusinessListview.setVisibility(View.VISIBLE);
            if (mode == 0) {
                SerchListModel model = (SerchListModel) object;
                // Both branches flatten the model, so the result code does not change what is
                // shown for mode 0.
                if (model.getResult() == 0) {
                    addToList(model);
                } else {
                    addToList(model);
                }
            } else if (mode == 2) {
                // Mode 2 carries one DateTypeModel group, shown only when its result is 0.
                DateTypeModel model = (DateTypeModel) object;
                if (model.getResult() == 0) {
                    addMoreToList(model);
                }
            }
        }
    }


    /**
     * Flattens groups into rows: for each group, a title row "name(count)" when count > 0, up to 5
     * item rows keyed by item type, then a more row. With count 8 and 8 items that gives title
     * "X(8)", 5 items and a more row holding the group, 7 rows. With count 3 and 3 items it gives
     * a title, 3 items and a more row with value_type "no", 5 rows.
     */
    private void addToList(SerchListModel serchListModel) {
        List<DateTypeModel> datalist = serchListModel.getDatalist();
        no_search_layout.setVisibility(View.GONE);
        // Clearing first lets a null or empty reply blank out the previous results.
        parentList.clear();
        if (datalist == null) {
            Log.d("TAg", "datalist = null");
            adapter.refresh(parentList);
            // Reuses the failure view as a not-found message naming serchkey. Disabling it keeps a
            // retry click listener set by showFailedView from firing here.
            failed_view.setVisibility(View.VISIBLE);
            load_fail_image.setVisibility(View.INVISIBLE);
            failed_view.setEnabled(false);
            fail_tip_text.setText("未找到“" + serchkey + "”");
        } else if (datalist.size() == 0) {
            Log.d("TAg", "datalist.size < 0");
            adapter.refresh(parentList);
            failed_view.setVisibility(View.VISIBLE);
            load_fail_image.setVisibility(View.INVISIBLE);
            failed_view.setEnabled(false);
            fail_tip_text.setText("未找到“" + serchkey + "”");
        } else {
            for (int i = 0; i < datalist.size(); i++) {
                Map<String, Object> parentMap = new HashMap<>();
                if (datalist.get(i).getCount() > 0) {
                    parentMap.put("key", "title");
                    parentMap.put("value", datalist.get(i).getName() + "(" + datalist.get(i).getCount() + ")");
                    parentList.add(parentMap);
                }
                List<ItemListModel> list = datalist.get(i).getList();
                int length = 0;
                // Only the first five items of a group are shown inline; the rest are reached
                // through the more row.
                if (list.size() > 5) {
                    length = 5;
                } else {
                    length = list.size();
                }
                for (int j = 0; j < length; j++) {
                    Map<String, Object> childMap = new HashMap<>();
                    // An item type other than 0, 1 or 2 gets no "key" entry.
                    if (list.get(j).getItemtype() == 0) {
                        childMap.put("key", "item");
                    } else if (list.get(j).getItemtype() == 1) {
                        childMap.put("key", "item1");
                    } else if (list.get(j).getItemtype() == 2) {
                        childMap.put("key", "item2");
                    }
                    childMap.put("value", list.get(j));
                    // Item rows carry value_type, so the type 4 check in reactItemClick, which
                    // requires it absent, does not treat them as more rows.
                    childMap.put("value_type", datalist.get(i).getType());
                    parentList.add(childMap);
                }
                // The group's count, not its list size, decides whether the more row carries the
                // group.
                if (datalist.get(i).getCount() > 5) {
                    Map<String, Object> moreMap = new HashMap<>();
                    moreMap.put("key", "more");
                    moreMap.put("value", datalist.get(i));
                    parentList.add(moreMap);
                } else {
                    Map<String, Object> moreMap = new HashMap<>();
                    moreMap.put("key", "more");
                    moreMap.put("value_type", "no");
                    parentList.add(moreMap);
                }
            }
            adapter.refresh(parentList);
            Log.d("TAG", "value:" + parentList.toString());
        }
    }

    /**
     * Replaces all rows with every item of one group, each keyed "item", with no title, no more
     * row, no five-item cap and no value_type.
     */
    private void addMoreToList(DateTypeModel model) {
        List<ItemListModel> list = model.getList();
        parentList.clear();
        for (int j = 0; j < list.size(); j++) {
            Map<String, Object> childMap = new HashMap<>();
            childMap.put("key", "item");
            childMap.put("value", list.get(j));
            parentList.add(childMap);
        }
        adapter.refresh(parentList);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        KeyBoardUtil.showSoftKeyboard(this);
    }

    /**
     * 判断键盘显示
     */
    private boolean isShowKeyboard(EditText ed) {
        // doSearch's Enter path uses this to hide the keyboard only when it is up.
        return KeyBoardUtil.openSoftKeyboard(ed, this);
    }

    /**
     * Only mode 0 failures show the network message and image, plus a click that reruns
     * getSearchFriend with the stored serchkey; for other modes the view stays hidden by
     * updateView.
     */
    private void showFailedView(int mode) {
        if (mode == 0) {
            failed_view.setVisibility(View.VISIBLE);
            failed_view.setEnabled(true);
            load_fail_image.setVisibility(View.VISIBLE);
            fail_tip_text.setText("当前网络不可用，请检查网络设置");
            failed_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearchFriend();
                }
            });
        }
    }

    private void hideFailedView() {
        failed_view.setVisibility(View.GONE);
    }
}

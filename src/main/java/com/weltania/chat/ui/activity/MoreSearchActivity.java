/*
 * Shows the full result list for one search key and category, read from the launching intent, in a
 * pull-to-refresh list. initData reads the extras and builds the helper and adapter, initViews
 * binds them to the layout, and initWidgetActions wires the listeners and starts the first load.
 * onLoad, onRefresh and onLoadMore each set a page on the shared SearchMoreHelper and run a
 * DataJsonAsyncTask tagged with a mode. updateView handles the result by that mode, tracks paging
 * and feeds rows to the adapter through loadData. Tapping a row opens a company or a profile
 * screen.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.DateTypeModel;
import com.weltania.chat.service.model.ItemListModel;
import com.weltania.chat.service.net.SearchMoreHelper;
import com.weltania.chat.ui.adapter.SerchListAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

public class MoreSearchActivity extends BaseWeltaniaActivity implements
		XListView.IXListViewListener, WeltaniaConstant {

	private XListView listView;
	private SearchMoreHelper moreHelper;
	/**
	 * Last page loaded successfully; onLoadMore asks for the one after it, and it grows only when
	 * such a load succeeds.
	 */
	private int pageNum = 1;
	private String searchKey;
	private String userId;
	private String type;
	private String typeId;
	private String typeName;

	private SerchListAdapter adapter;

	public static final String SEARCH_KEY = "search_key";
	public static final String TYPE = "type";
	public static final String TYPE_ID = "type_id";
	public static final String TYPE_NAME = "type_name";

	private BackAndRightTextTitleView titleView;
	private View failed_view;
	/**
	 * Total result count from the latest response, shown in the title row that loadData builds.
	 */
	private int totalCount;

	@Override
	protected void initData() {
		super.initData();
		userId = WeltaniaChat.getuserid();
		searchKey = getIntent().getStringExtra(SEARCH_KEY);
		type = getIntent().getStringExtra(TYPE);
		typeId = getIntent().getStringExtra(TYPE_ID);
		typeName = getIntent().getStringExtra(TYPE_NAME);
		moreHelper = new SearchMoreHelper(this);
		adapter = new SerchListAdapter(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_more_search);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(searchKey);
		failed_view = findViewById(R.id.include_load_fail_layout);
		listView = (XListView) findViewById(R.id.recommend_xlistview);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initWidgetActions() {
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view.getTag() != null
						&& view.getTag() instanceof SerchListAdapter.ViewHolder) {
					SerchListAdapter.ViewHolder holder = (SerchListAdapter.ViewHolder) view
							.getTag();
					reactItemClick(holder);
				}
			}
		});
		// The first load runs only after the listeners are set.
		onLoad();
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		// Hidden first so that a success after a failure clears the retry view.
		hideFailedView();
		// Modes 0, 1 and 2 match the values onLoad, onRefresh and onLoadMore pass to
		// dataPool.execute; the matching list animation stops whatever the outcome.
		switch (mode) {
		case 0:
		case 1:
			listView.stopRefresh();
			break;
		case 2:
			listView.stopLoadMore();
			break;
		}
		// Null and ErrorModel results both give a toast; only modes 0 and 1 also show the retry
		// view.
		if (object == null) {
			showFailedView(mode);
			Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT)
					.show();
		} else if (object instanceof ErrorModel) {
			showFailedView(mode);
			ErrorModel errorModel = (ErrorModel) object;
			Toast.makeText(context,
					ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT)
					.show();
		} else {
			DateTypeModel dateTypeModel = (DateTypeModel) object;
			totalCount = dateTypeModel.getTotalcount();
			// Pages hold 20 items; more can be loaded while pages remain
			switch (mode) {
			case 0:
			case 1:
				// Example: a total of 45 gives 45 / 20 + 1 = 3 pages, so page 1 is below 3 and
				// paging stays on; a total of 40 gives 2 pages, and a total of 0 gives 0, which
				// turns paging off.
				pageNum = 1;
				if (pageNum < (dateTypeModel.getTotalcount() % 20 > 0 ? dateTypeModel.getTotalcount() / 20
						+ 1
						: dateTypeModel.getTotalcount() / 20)) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				loadData(dateTypeModel.getList(), true);
				break;
			case 2:
				// A nonzero result ends load-more without touching pageNum or the list, so the
				// next pull asks for the same page again.
				if (dateTypeModel.getResult() != 0) {
					break;
				}
				// With a total of 45, the first extra load makes pageNum 2 and keeps paging on;
				// the next makes it 3, and 3 < 3 fails, so paging stops.
				pageNum++;
				if (pageNum < (dateTypeModel.getTotalcount() % 20 > 0 ? dateTypeModel.getTotalcount() / 20
						+ 1
						: dateTypeModel.getTotalcount() / 20)) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				loadData(dateTypeModel.getList(), false);
				break;
			}
		}
	}

	private void onLoad() {
		// Asks for page 1 and shows the loading dialog; onRefresh does the same without the
		// dialog.
		moreHelper.update(searchKey, userId, typeId, "1");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, moreHelper);

		dataPool.execute(asyncTask, 0);

		showLoadDialog();
	}

	@Override
	public void onRefresh() {
		moreHelper.update(searchKey, userId, typeId, "1");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, moreHelper);

		dataPool.execute(asyncTask, 1);
	}

	@Override
	public void onLoadMore() {
		moreHelper.update(searchKey, userId, typeId, "" + (pageNum + 1));
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, moreHelper);
		dataPool.execute(asyncTask, 2);
	}

	/**
	 * With clean set, a title row with the category name and total comes first and the adapter
	 * list is replaced; otherwise the rows are appended.
	 */
	private void loadData(List<ItemListModel> itemList, boolean clean) {
		List<Map<String, Object>> parentList = new ArrayList<Map<String, Object>>();
		if (clean) {
			Map<String, Object> parentMap = new HashMap<String, Object>();
			parentMap.put("key", "title");
			parentMap.put("value", typeName + "(" + totalCount + ")");
			parentList.add(parentMap);
		}
		if (itemList != null) {
			for (int j = 0; j < itemList.size(); j++) {
				Map<String, Object> childMap = new HashMap<String, Object>();
				// Item types 0, 1 and 2 choose the row key; an item of any other type is still
				// added, with no key entry.
				if (itemList.get(j).getItemtype() == 0) {
					childMap.put("key", "item");
				} else if (itemList.get(j).getItemtype() == 1) {
					childMap.put("key", "item1");
				} else if (itemList.get(j).getItemtype() == 2) {
					childMap.put("key", "item2");
				}
				childMap.put("value", itemList.get(j));
				childMap.put("value_type", type);
				parentList.add(childMap);
			}
		}
		if (clean) {
			adapter.refresh(parentList);
		} else {
			adapter.addData(parentList);
		}
		Log.d("TAG", "value:" + parentList.toString());
	}

	private void reactItemClick(SerchListAdapter.ViewHolder holder) {
		// Only rows whose value is an ItemListModel open a screen; type 3 opens company details
		// with the item's ids.
		if (holder.type == 3) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) holder.value;
			if (map.get("value") instanceof ItemListModel) {
				ItemListModel value = (ItemListModel) map.get("value");
				Intent intent = new Intent(context,
						NewCompanyDetailsActivity.class);
				intent.putExtra("userid", value.getHuanxinid());
				intent.putExtra("companyid", value.getId());
				startActivity(intent);
			}

		} else {
			// 点击进入好友或者陌生人页面
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) holder.value;
			if (map.get("value") instanceof ItemListModel) {
				ItemListModel value = (ItemListModel) map.get("value");
				Intent intent = new Intent(context,
						FriendsProfileForAcitity.class);
				intent.putExtra("friendid", value.getHuanxinid());
				startActivity(intent);
			}

		}
	}

	private void showFailedView(int mode) {
		// Load-more failures leave the view hidden, keeping the pages already shown in place.
		switch (mode) {
		case 0:
		case 1:
			failed_view.setVisibility(View.VISIBLE);
			failed_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry goes through onLoad, so it restarts from page 1 with the dialog.
					onLoad();
				}

			});
			break;

		}

	}

	private void hideFailedView() {
		failed_view.setVisibility(View.GONE);
	}

}

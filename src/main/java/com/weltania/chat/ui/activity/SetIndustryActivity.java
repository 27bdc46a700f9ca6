/*
 * Walks the user down an industry tree one level at a time; once a choice is final, it sends the
 * chosen ids to the server and returns the ids and names to the caller. Each level's items are
 * read from a local choose.db cache by parent id. When a level has no cached rows, it is fetched
 * from the server, saved to the cache and read again. The level counter indexes the ids and values
 * arrays, which hold the choice made at each depth, and getDBChooseData and updateView together
 * keep it in step across a fetch. Request mode 0 is a level fetch and mode 2 is the final update.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.DataListModel;
import com.weltania.chat.service.model.IndustryMedol;
import com.weltania.chat.service.model.ParentDataListModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.SetIndustryHelper;
import com.weltania.chat.service.net.UpdateIndustryHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.adapter.ChooseAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

public class SetIndustryActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

	private BackAndRightTextTitleView titleView;
	private SetIndustryHelper helper;
	private UpdateIndustryHelper updateHelper;
	/**
	 * Type sent to the server when fetching a level, while from_DB_Type filters cached rows. Saved
	 * rows take the type carried by the server's reply, so a cached level is found only when that
	 * type equals from_DB_Type.
	 */
	private String INDUSTRY_TYPE = "1";
	private ListView mListView;
	private DbUtils db;
	private Context mContext;
	private String mCurrentID;
	private ChooseAdapter adapter;
	private String from_DB_Type = "";
	/**
	 * Parent id of the top level; saveToDB adds no 不限 row when the fetched parent id is "0".
	 */
	private final static String FIRST_INDUCTRY = "0";
	private UserInfoModel userInfo;
	private boolean isIndustry;
	/**
	 * One slot per depth, filled as the user drills down. Depths that were never chosen stay empty
	 * strings, and they are still sent to the server and returned to the caller.
	 */
	private String[] ids = {"", "", "", ""};
	private String[] values = {"", "", "", ""};
	int viewIndex;
	int level = 0;
	int maxLevel = 3;

	@Override
	protected void initData() {
		super.initData();
		INDUSTRY_TYPE = "1";
		from_DB_Type = "industry";
		helper = new SetIndustryHelper(context);
		updateHelper = new UpdateIndustryHelper(context);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_setindustry);
		mContext = this;
		titleView = (BackAndRightTextTitleView) this
				.findViewById(R.id.titleView);
		titleView.setTitle(R.string.choose_industry);
		mListView = (ListView) findViewById(R.id.mListView);
	}

	@Override
	protected void initWidgetActions() {
		// Loaded here, before any click can happen, because updateIndustry reads the user id from
		// it.
		userInfo = getUserInfo();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				IndustryMedol choosedata = (IndustryMedol) adapter.getItem(arg2);

				Log.d("TAG", "level:" + level);
				String id = choosedata.getChildid();
				// Below the top level, position 0 is treated as the 不限 row that saveToDB inserts:
				// this depth's choice is cleared and the levels chosen so far are submitted. At
				// the top level, position 0 is an ordinary item.
				if (arg2 == 0 && level != 0) {
					ids[level] = "";
					values[level] = "";
					updateIndustry();
				} else {
					Log.d("TAG", "是否有下级数据" + choosedata.getHaschild());
					// A Haschild of "0" marks a leaf, which is stored and submitted at once.
					// Otherwise the item is stored, the level goes up by one and its children are
					// shown; for example, picking a parent at level 0 fills ids[0] and moves to
					// level 1.
					if (choosedata.getHaschild().equals("0")) {
						Log.d("TAG", "");
						ids[level] = choosedata.getChildid();
						values[level] = choosedata.getName();
						updateIndustry();
					} else {
						Log.d("TAG", "当前行业：" + choosedata.toString());
						ids[level] = choosedata.getChildid();
						values[level] = choosedata.getName();
						level++;
						getDBChooseData(false, id);
					}
				}
			}
		});
		// Shows the top level, which starts a network fetch if the cache holds none of it yet.
		getDBChooseData(false, FIRST_INDUCTRY);

	}

	private UserInfoModel getUserInfo() {
		UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
		return userModel;
	}

	private void getData(String id, String type) {
		helper.update(id, type);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}

	private void getDBChooseData(boolean clean, String id) {
		List<IndustryMedol> choose = null;
		if (db == null) {
			db = DbUtils.create(mContext, "choose.db");
		}
		// When clean is true, the whole cached IndustryMedol table is dropped before the lookup.
		if (clean) {
			try {
				db.dropTable(IndustryMedol.class);

			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		try {
			choose = db.findAll(Selector.from(IndustryMedol.class).where(
					"parentid", "=", id).and("type", "=", from_DB_Type));
			Log.d("TAG", "choose是否为空：" + (choose == null));
			// A null result is treated as an empty list, so it also leads to a network fetch.
			if (choose == null) {
				choose = new ArrayList<IndustryMedol>();
			}
			if (choose.size() > 0) {
				Log.d("TAG", "当前数据库有数据");

				// The adapter is created once and then given each level's list in turn, so the
				// same ListView shows every level.
				if (adapter == null) {
					adapter = new ChooseAdapter(choose, mContext);
					mListView.setAdapter(adapter);
				} else {
					adapter.setData(choose);
				}
			} else {
				Log.d("TAG", "获取下级数据");
				// The level is lowered before the fetch because updateView raises it again once
				// the fetched rows are saved. For example, a click raises level from 0 to 1, it
				// drops back to 0 here, and it returns to 1 after a successful fetch and save.
				level--;
				getData(id, INDUSTRY_TYPE);
				// Records which parent was fetched, so updateView can reload it and saveToDB can
				// tell whether it is the top level.
				mCurrentID = id;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		if (object == null) {
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT)
					.show();
		} else if (object instanceof ErrorModel && mode == 0) {
			ErrorModel errorModel = (ErrorModel) object;
			Toast.makeText(this,
					ErrorCodeUtil.convertErrorCode(this, errorModel
							.getErrorCode()), Toast.LENGTH_SHORT).show();
		} else if (object instanceof ErrorModel && mode == 2) {
			ErrorModel model = (ErrorModel) object;
			Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_SHORT)
					.show();
		} else if (mode == 0) {
			ParentDataListModel parentModel = (ParentDataListModel) object;
			if (parentModel.getResult() == 0) {
				if (parentModel.getDatalist() != null
						&& parentModel.getDatalist().size() > 0) {
					// Only the first entry of the returned data list is cached.
					int code = saveToDB(parentModel.getDatalist().get(0));
					// If the save fails, level is not raised and the list is not reloaded.
					if (code == 0) {
						level++;
						Log.d("TAG", "获取完数据，重新从数据库中获取" + mCurrentID + "的数据");
						getDBChooseData(false, mCurrentID);
					}
				}
			} else {
				WeltaniaUtils.showSimpleDialog(context, "获取数据失败");
			}
		}
		else if (mode == 2) {
			// Mode 2 is the reply to updateIndustry; only result 0 returns the choice to the
			// caller and closes the screen.
			ChildBaseModel model = (ChildBaseModel) object;
			if (model.getResult() == 0) {
				WeltaniaUtils.showSimpleDialog(context, "行业修改成功");
				backSetProfession();
			} else {
				WeltaniaUtils.showSimpleDialog(context, "行业修改失败");
			}
		}
	}

	private int saveToDB(DataListModel model) {
		int code = 0;
		String type = model.getType();
		// The whole batch runs in one transaction. A DbException skips setTransactionSuccessful,
		// so endTransaction rolls back every row of the batch and -1 is returned.
		DbUtils db = DbUtils.create(this, "choose.db");
		try {
			db.getDatabase().beginTransaction();
			for (int i = 0; i < model.getRlist().size(); i++) {
				IndustryMedol industry = model.getRlist().get(i);
				// Below the top level, a 不限 row is saved just before the first real item. It has
				// an empty child id and a Haschild of "0", and takes that item's parent id and
				// level, so it is found with that level's items and selecting it ends the walk.
				if (!mCurrentID.equals("0") && i == 0) {
					Log.d("TAG", "添不限");
					IndustryMedol choose = new IndustryMedol();

					choose.setChildid("");
					choose.setName("不限");
					choose.setParentid(industry.getParentid());

					choose.setType(type);
					choose.setLevel(industry.getLevel());
					choose.setHaschild("0");
					db.save(choose);
				}

				// Each item is stamped with the reply's type before it is saved; that stored type
				// is what the cache query later filters on.
				industry.setType(type);
				Log.d("TAG", "choose:" + industry.toString());
				db.save(industry);
			}
			db.getDatabase().setTransactionSuccessful();

		} catch (DbException e) {
			e.printStackTrace();
			code = -1;
		} finally {
			db.getDatabase().endTransaction();
		}
		return code;
	}

	private void updateIndustry() {
		// The full ids array is sent, including empty slots for depths that were not chosen, with
		// mode 2 so that updateView routes the reply.
		updateHelper.update(ids, userInfo.getUserid());
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updateHelper);
		dataPool.execute(asyncTask, 2);
		showLoadDialog();
	}

	/* 数据返回 */
	public void backSetProfession() {
		// The four ids and four names are returned under fixed keys with RESULT_OK, and the
		// activity then finishes.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("idone", ids[0]);
		bundle.putString("idtwo", ids[1]);
		bundle.putString("idth", ids[2]);
		bundle.putString("idfour", ids[3]);
		bundle.putString("nameone", values[0]);
		bundle.putString("nametwo", values[1]);
		bundle.putString("nameth", values[2]);
		bundle.putString("namefour", values[3]);

		Log.d("TAG", "返回时：nameOne：" + values[0] + ",\n nameTwo:" + values[1]
				+ ",\n nameThree:" + values[2] + ",\n nameFour:" + values[3]);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}

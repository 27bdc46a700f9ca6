/*
 * Lets the user pick an area from a hierarchy of up to three levels and saves the choice to the
 * server for the current user. Each level's rows are read from the local xUtils database choose.db
 * by parent id and type "areas". When a level has no cached rows, it is fetched from the server,
 * stored and read back. The shared fields level, ids, values and mCurrentID carry the walk down
 * the tree across list taps and server responses. After a successful save the chosen ids and names
 * are returned to the caller, and while the screen is resumed the device location shows the
 * current city.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.weltania.chat.R;
import com.weltania.chat.ui.adapter.ChooseAdapter;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.DataListModel;
import com.weltania.chat.service.model.IndustryMedol;
import com.weltania.chat.service.model.ParentDataListModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.SetIndustryHelper;
import com.weltania.chat.service.net.UpdateAreaHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.LocationUtil;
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

public class SetAreaActivity extends BaseWeltaniaActivity implements WeltaniaConstant, LocationUtil.MyLocationListener {

    private ListView mListView;
    private BackAndRightTextTitleView titleView;
    private DbUtils db;
    private SetIndustryHelper helper;
    private String mCurrentID;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private UpdateAreaHelper updateAreaHelper;
    private TextView upper_area, location_area;
    // 定位相关
    private LocationUtil locationUtil;

    private ChooseAdapter adapter;

    /**
     * Overwritten with "2" in initData before any request, so every getData call in this screen
     * sends type "2".
     */
    private String INDUSTRY_TYPE = "1";
    /**
     * Parent id of the top level; saveToDB adds no "不限" row when the fetched rows belong to it.
     */
    private static final String FIRST_INDUCTRY = "0";
    /**
     * Set to "areas" in initData; cached rows are looked up under this type.
     */
    private String from_DB_Type = "";

    //返回数据
    private String[] ids = {"", "", ""};
    /**
     * One slot per level, indexed by level. Slots below the chosen depth stay empty strings and
     * are sent and returned as such.
     */
    private String[] values = {"", "", ""};

    private UserInfoModel userInfo;

    int viewIndex;
    /**
     * Current depth, 0 for the top list. It indexes ids and values, so the data must end with
     * haschild "0" by index 2.
     */
    int level = 0;
    int maxLevel = 3;

    @Override
    protected void initData() {
        super.initData();

        locationUtil = new LocationUtil(this);
        SDKInitializer.initialize(getApplicationContext());
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        locationUtil.setMyLocationListener(this);

        INDUSTRY_TYPE = "2";

        from_DB_Type = "areas";
        helper = new SetIndustryHelper(context);
        updateAreaHelper = new UpdateAreaHelper(context);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_choose_area);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.choose_area);
        upper_area = (TextView) findViewById(R.id.upper_area);

        location_area = (TextView) findViewById(R.id.location_area);
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    protected void initWidgetActions() {
        userInfo = getUserInfo();
        locationUtil.getMyLocationListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                IndustryMedol choosedata = (IndustryMedol) adapter.getItem(arg2);
                Log.d("TAG", "level:" + level);
                String parentId = choosedata.getChildid();
                // Below the top level, position 0 is taken to be the "不限" row that saveToDB
                // inserts first for non-root parents, so tapping it clears this level's slot and
                // saves at once. Example: at level 1 after picking a province, tapping row 0 saves
                // ids = [province id, "", ""].
                if (arg2 == 0 && level != 0) {
                    ids[level] = "";
                    values[level] = "";
                    updateArea();
                } else {
                    Log.d("TAG", "是否有下级数据" + choosedata.getHaschild());
                    // A row with haschild "0" is a leaf, so picking it ends the walk and saves;
                    // any other value drills down.
                    if (choosedata.getHaschild().equals("0")) {
                        Log.d("TAG", "");
                        ids[level] = choosedata.getChildid();
                        values[level] = choosedata.getName();
                        updateArea();// 再调用结束逻辑
                    } else {
                        Log.d("TAG", "当前行业：" + choosedata.toString());
                        ids[level] = choosedata.getChildid();
                        values[level] = choosedata.getName();
                        upper_area.setText(choosedata.getName());
                        // level is raised before loading the children so that the next tap writes
                        // into the next slot. The row's childid becomes the parent id of that next
                        // list.
                        level++;
                        getDBChooseData(false, parentId);
                    }
                }
            }
        });
        // Starts the walk at the top level, whose rows have parent id "0".
        getDBChooseData(false, "0");
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // mode 0 carries the level list response and mode 2 the area save response, matching the
        // values passed to dataPool.execute in getData and updateArea.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (object instanceof ErrorModel && mode == 0) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel && mode == 2) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            ParentDataListModel parentModel = (ParentDataListModel) object;
            if (parentModel.getResult() == 0) {
                if (parentModel.getDatalist() != null && parentModel.getDatalist().size() > 0) {
                    // Only the first DataListModel in the response is cached.
                    int code = saveToDB(parentModel.getDatalist().get(0));
                    // Re-reads from the cache rather than using the response directly, so the
                    // added "不限" row is included. If the save fails, level is not raised.
                    if (code == 0) {
                        level++;
                        Log.d("TAG", "获取完数据，重新从数据库中获取" + mCurrentID + "的数据");
                        getDBChooseData(false, mCurrentID);
                    }
                }
            } else {
                // A non-zero result shows the server's message; level is not raised back in this
                // case either.
                WeltaniaUtils.showSimpleDialog(context, parentModel.getMsg());
            }
        } else if (mode == 2) {
            //保存地区
            ChildBaseModel model = (ChildBaseModel) object;
            if (model.getResult() == 0) {
                WeltaniaUtils.showSimpleDialog(context, "地区修改成功");
                backSetProfession();
            } else {
                WeltaniaUtils.showSimpleDialog(context, "地区修改失败");
            }
        }
    }

    /**
     * Queues a request for the children of id with mode 0; the response is handled in updateView.
     */
    private void getData(String id, String type) {
        helper.update(id, type);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    private void getDBChooseData(boolean clean, String parentId) {
        // The database handle is opened once and kept for later lookups.
        if (db == null) {
            db = DbUtils.create(context, "choose.db");
        }
        if (clean) {
            try {
                db.dropTable(IndustryMedol.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        try {
            // Rows are matched on both parentid and type, so rows cached for other types under the
            // same parent are ignored.
            List<IndustryMedol> choose = db.findAll(Selector.from(IndustryMedol.class).where("parentid", "=", parentId).and("type", "=", from_DB_Type));
            Log.d("TAG", "choose是否为空：" + (choose == null));
            // findAll may return null when nothing matches. An empty list sends the flow into the
            // fetch branch below.
            if (choose == null) {
                choose = new ArrayList<IndustryMedol>();
            }
            if (choose != null && choose.size() > 0) {
                // The first non-empty result creates the adapter; later levels replace its data in
                // place.
                if (adapter == null) {
                    adapter = new ChooseAdapter(choose, context);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setData(choose);
                }
            } else {
                Log.d("TAG", "获取下级数据");
                // Pairs with the level++ in updateView after the fetched rows are cached, so level
                // ends where it was. Example: tapping a top row raises level to 1, a cache miss
                // drops it to 0, and a saved response raises it back to 1 before the reread.
                level--;
                getData(parentId, INDUSTRY_TYPE);
                // Assigned right after the request is queued, and read when its response arrives,
                // both by saveToDB and by the reread in updateView.
                mCurrentID = parentId;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes all rows of one response inside a single transaction, using its own DbUtils handle to
     * choose.db.
     */
    private int saveToDB(DataListModel model) {
        int code = 0;
        String type = model.getType();
        DbUtils db = DbUtils.create(this, "choose.db");
        try {
            db.getDatabase().beginTransaction();
            IndustryMedol choose = null;
            for (int i = 0; i < model.getRlist().size(); i++) {
                choose = model.getRlist().get(i);
                // For any parent other than the top level, a "不限" row with an empty childid and
                // haschild "0" is saved just before the first real row. It therefore sits first
                // under that parent, and selecting it acts as a leaf that clears the slot.
                if (!mCurrentID.equals(FIRST_INDUCTRY)) {
                    if (i == 0) {
                        Log.d("TAG", "添不限");
                        IndustryMedol ChooseModel = new IndustryMedol();
                        ChooseModel.setChildid("");
                        ChooseModel.setName("不限");
                        ChooseModel.setParentid(choose.getParentid());
                        ChooseModel.setType(type);
                        ChooseModel.setLevel(choose.getLevel());
                        ChooseModel.setHaschild("0");
                        db.save(ChooseModel);
                    }
                }
                // Rows are stored under the type the response reports, while getDBChooseData reads
                // them back under from_DB_Type, so the two must agree for the reread to find them.
                choose.setType(type);
                Log.d("TAG", "choose:" + choose.toString());
                db.save(choose);
            }
            db.getDatabase().setTransactionSuccessful();
        } catch (DbException e) {
            e.printStackTrace();
            code = -1;
        } finally {
            db.getDatabase().endTransaction();
        }
        // Returns 0 when every row was saved and -1 on the first failure. Rows saved before the
        // failure are rolled back.
        return code;
    }

    private void updateArea() {
        // Sends all three slots, including empty ones, with the user id read in initWidgetActions;
        // the reply arrives as mode 2.
        updateAreaHelper.update(ids, userInfo.getUserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updateAreaHelper);
        dataPool.execute(asyncTask, 2);
        showLoadDialog();
    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

    /**
     * 返回上一页
     */
    public void backSetProfession() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Keys idone/idtwo/idth and nameone/nametwo/nameth carry levels 0, 1 and 2 to the caller's
        // result intent.
        bundle.putString("idone", ids[0]);
        bundle.putString("idtwo", ids[1]);
        bundle.putString("idth", ids[2]);
        bundle.putString("nameone", values[0]);
        bundle.putString("nametwo", values[1]);
        bundle.putString("nameth", values[2]);
        Log.d("TAG", "返回时：nameOne：" + values[0] + ",\n nameTwo:" + values[1] + ",\n nameThree:" + values[2]);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {
        Log.d("TAG", "lon:" + lon + ",lat:" + lat + ",addstr:" + addStr + ",city:" + city);
        // Only the city is shown; the address is logged and the province and area are ignored.
        location_area.setText(city);

    }

    @Override
    public void locationFail() {
        Log.d("TAG", "定位失败");
    }

    @Override
    protected void onPause() {
        locationUtil.stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Location updates run only while the activity is in the foreground: they start in
        // onResume and stop in onPause and again in onDestroy.
        locationUtil.startLocation();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        locationUtil.stopLocation();
        super.onDestroy();
    }


}

/*
 * Lets the user pick a job position by drilling down a tree of up to three levels. It then either
 * returns the choice to the caller or, when started for an update, sends it to the server first.
 * Each level's entries are read from a local "choose.db" cache, keyed by parent id and type. When
 * a level has no cached rows, it is fetched from the server, saved into the cache and queried
 * again. The click listener, getDBChooseData and updateView share the level counter and the ids
 * and values arrays, and updateView branches on request mode 0 (list fetch) or 2 (job update).
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.weltania.chat.service.net.UpdateJobHelper;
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

/**
 * 设置职位
 */
public class SetJobActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    private ListView mListView;

    // 存放已选职位信息，初始全置为""
    private String[] ids = {"", "", ""};
    /**
     * Both arrays are indexed by level, so entry i holds the choice made at depth i; filterJobName
     * reads them to find the final pick.
     */
    private String[] values = {"", "", ""};

    private static final String FIRST_INDUCTRY = "0";

    private BackAndRightTextTitleView titleView;
    private SetIndustryHelper helper;
    private UpdateJobHelper myselfHepler;

    private ChooseAdapter adapter;

    /**
     * Parent id of the list being fetched from the server; updateView re-queries the cache with it
     * once the response has been saved.
     */
    private String mCurrentID;

    /**
     * Created on the first getDBChooseData call and reused afterwards; saveToDB opens its own
     * handle on the same database file.
     */
    private DbUtils db;

    // 当前位于第几级职位，初始为0
    int viewIndex;
    /**
     * Index into ids and values for the level being shown. It rises on a click into an entry with
     * children, is lowered before a server fetch and raised again after a successful save, so a
     * fetched level ends at the same value.
     */
    int level = 0;
    int maxLevel = 3;
    private String from_DB_Type = "";

    /**
     * Sent as the type parameter of every list request made in getData.
     */
    private String INDUSTRY_TYPE = "3";

    private String userid = "";
    private String strzw = "";
    private String strzwid = "";
    /**
     * True when the intent extra "type" is set; the pick is then sent to the server with userid
     * before returning.
     */
    private boolean isUpdate;

    @Override
    protected void initData() {
        super.initData();
        helper = new SetIndustryHelper(context);//获取职位
        myselfHepler = new UpdateJobHelper(context);//更改职位
        isUpdate = getIntent().getBooleanExtra("type", false);
        if (isUpdate) userid = getIntent().getStringExtra("userid");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setjob);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("选择职位");
        from_DB_Type = "jobposition";
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    protected void initWidgetActions() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                IndustryMedol choosedata = (IndustryMedol) adapter.getItem(arg2);
                Log.d("TAG", "level:" + level);
                String childId = choosedata.getChildid();

                Log.d("TAG", "是否有下级数据" + choosedata.getHaschild());
                // A haschild of "0" marks a leaf, so the pick is final: the path is reduced to its
                // deepest chosen entry, which is either saved to the server or returned directly.
                if (choosedata.getHaschild().equals("0")) {

                    Log.d("TAG", "");
                    ids[level] = choosedata.getChildid();
                    values[level] = choosedata.getName();

                    if (isUpdate) {
                        filterJobName();
                        updateJob();
                    } else {
                        filterJobName();
                        backUpDate();
                    }
                } else {


                    ids[level] = choosedata.getChildid();
                    values[level] = choosedata.getName();


                    // Moves one level down before loading; if the child list is not cached,
                    // getDBChooseData lowers it again until the fetched rows are saved.
                    level++;
                    getDBChooseData(false, childId);//从数据库获取数据下级数据
                }
            }
        });
        // Clears the cached table first, so the top level (parent id "0") is reloaded from the
        // server each time the screen opens, unless dropping the table fails.
        getDBChooseData(true, "0");//从数据库获取数据

    }

    /**
     * 修改职位
     */
    private void updateJob() {
        // Sends the deepest chosen id and name computed by filterJobName; the response reaches
        // updateView as mode 2.
        myselfHepler.update(userid, strzwid, strzw);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, myselfHepler);
        dataPool.execute(asyncTask, 2);
        showLoadDialog();
    }

    /**
     * 获取服务器数据
     *
     * @param id
     * @param type
     */
    private void getData(String id, String type) {
        helper.update(id, type);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        // Mode 0 tells updateView to treat the response as a list to cache and then display.
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    /**
     * 从数据库获取行业数据
     *
     * @param clean
     */
    private void getDBChooseData(boolean clean, String parentid) {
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
            List<IndustryMedol> choose = db.findAll(Selector.from(IndustryMedol.class)
                    .where("parentid", "=", parentid)
                    .and("type", "=", this.from_DB_Type));
            Log.d("TAG", "choose是否为空：" + (choose == null));
            // A null result is treated as an empty list, which leads to a server fetch below.
            if (choose == null) {
                choose = new ArrayList<IndustryMedol>();
            }
            if (choose.size() > 0 ) {
                Log.d("TAG", "当前数据库有数据");
                // The adapter is built once and afterwards only refilled, so the same ListView
                // shows each level in turn.
                if (adapter == null) {
                    adapter = new ChooseAdapter(choose, context);
                    mListView.setAdapter(adapter);
                } else
                    adapter.setData(choose);
            } else {
                Log.d("TAG", "获取下级数据");
                // For example, clicking a top-level entry moves level from 0 to 1; with no cached
                // children it drops back to 0 here, and updateView raises it to 1 after saving the
                // fetched rows.
                level--;
                getData(parentid, INDUSTRY_TYPE);
                mCurrentID = parentid;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存行业数据到数据库
     *
     * @param model
     */
    private int saveToDB(DataListModel model) {
        int code = 0;
        String type = model.getType();
        DbUtils db = DbUtils.create(this, "choose.db");
        try {
            // One transaction makes the batch all-or-nothing.
            db.getDatabase().beginTransaction();
            for (int i = 0; i < model.getRlist().size(); i++) {
                IndustryMedol choose = model.getRlist().get(i);
                // Each row is stamped with the list's type because getDBChooseData filters on type
                // as well as parentid.
                choose.setType(type);
                Log.d("TAG", "choose:" + choose.toString());
                db.save(choose);
            }
            db.getDatabase().setTransactionSuccessful();
        } catch (DbException e) {
            e.printStackTrace();
            // Rows saved before the failure are rolled back. A result of -1 skips the re-query
            // in updateView.
            code = -1;
        } finally {
            db.getDatabase().endTransaction();
        }
        return code;
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel && mode == 0) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel && mode == 2) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_SHORT).show();

        } else {
            if (mode == 0) {
                ParentDataListModel parentModel = (ParentDataListModel) object;
                if (parentModel.getResult() == 0) {

                    //解析数据
                    if (parentModel.getDatalist() != null && parentModel.getDatalist().size() > 0) {
                        // Only the first list in the response is cached.
                        int code = saveToDB(parentModel.getDatalist().get(0));
                        Log.d("TAG", "是否插入数据库code" + code);
                        // Restores the level decremented before the fetch. This happens only when
                        // saving succeeded.
                        if (code == 0) {
                            level++;
                            Log.d("TAG", "获取完数据，重新从数据库中获取" + mCurrentID + "的数据");
                            getDBChooseData(false, mCurrentID);//从数据库获取数据下级数据
                        }
                    }


                } else {
                    WeltaniaUtils.showSimpleDialog(context, parentModel.getMsg());
                }
            } else if (mode == 2) {
                ChildBaseModel model = (ChildBaseModel) object;
                if (model.getResult() == 0) {
                    // After a successful update, the stored user info has its claim and
                    // authentication flags reset to 0 before the screen returns.
                    UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                    if (userInfoModel != null) {
                        userInfoModel.setClaim(0);
                        userInfoModel.setAuthentication(0);
                        UserInfoSharePreferences.saveUserInfo(userInfoModel, context);

                    }
                    WeltaniaUtils.showSimpleDialog(context, "职位修改成功");
                    backUpDate();
                } else {
                    WeltaniaUtils.showSimpleDialog(context, "职位修改失败");
                }
            }
        }
    }

    public void backUpDate() {
        Intent intent = new Intent();
        // The result carries the id and name chosen by filterJobName; onBackPressed then closes
        // the screen.
        intent.putExtra("jobid", strzwid);
        intent.putExtra("jobname", strzw);
        this.setResult(Activity.RESULT_OK, intent);
        this.onBackPressed();
    }

    private void filterJobName() {
        // Takes the deepest level whose id and name are both filled, stopping at the first empty
        // level; for example, ids {"10","25",""} gives strzwid "25". With nothing at level 0, it
        // shows a notice and leaves strzw and strzwid as they were.
        if (!TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(values[0])) {
            strzw = values[0];
            strzwid = ids[0];
            if (!TextUtils.isEmpty(ids[1]) && !TextUtils.isEmpty(values[1])) {
                strzw = values[1];
                strzwid = ids[1];
                if (!TextUtils.isEmpty(values[2]) && !TextUtils.isEmpty(ids[2])) {
                    strzw = values[2];
                    strzwid = ids[2];
                }
            }
            Log.d("TAG", "职位id：" + strzwid + ",职位名称：" + strzw);
        } else {
            WeltaniaUtils.showSimpleDialog(context, "未选择任何职位");
        }
    }
}

/*
 * Lets the user pick an industry by stepping down a tree of entries, recording the chosen id and
 * name for each depth in the ids and names slots, then returns all four slots as the activity
 * result. Entries for a parent id are read from a local xUtils database filtered by type
 * "industry". When none are cached, getData posts a query to the server, hands the reply to
 * JsonDataDBParser, and reads the database again for the same parent. Tapping a leaf, tapping row
 * 0 below the top level, or a nonzero parse code ends the screen through backSetProfession.
 */
package com.weltania.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.weltania.chat.R;
import com.weltania.chat.ui.adapter.ChooseAdapter;
import com.weltania.chat.data.ChooseData;
import com.weltania.chat.utils.JsonDataDBParser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: ChooseIndustryActivity</p>
 * <p>Description: 选择行业</p>
 */
public class ChooseIndustryActivity extends JXBaseActivity {

    ListView mListView;

    RelativeLayout relative_progressbar;

    DbUtils db;

    private Context mContext;

    private ChooseAdapter adapter;

    /**
     * One slot per depth, indexed by level; an empty string marks a level with no pick, and
     * backSetProfession always sends all four slots.
     */
    String[] ids = {"", "", "", ""};
    String[] names = {"", "", "", ""};

    /**
     * Current depth: 0 for the root list loaded with parent id "0", incremented each time a row
     * with children is opened.
     */
    int level = 0;
    int maxLevel = 3;

    /**
     * Echoed back unchanged as "viewindex" in the result bundle.
     */
    int viewIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the frame that the base class set up in super.onCreate, so it must come
        // after that call.
        BaseSetContentView(R.layout.activity_chooseindustry);
        // Left button shown (finishes via leftClickEvent), right button hidden.
        setTitle(R.string.choose_industry, true, false);
        mContext = this;
        initView();
    }

    private void initView()
    {
        relative_progressbar = (RelativeLayout) findViewById(R.id.progress_layout_city);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                ChooseData choosedata  = (ChooseData) adapter.getItem(position);
                Log.d("TAG", "level:" + level);
                // Below the top level, row 0 acts as a back entry: the current slot is cleared and
                // the result is returned with the levels above it. For example, at level 2 ids[2]
                // becomes empty while ids[0] and ids[1] keep their picks.
                String id = choosedata.getChildId();
                //如果是第一行
                if (position == 0 && level != 0){
                    //上一级
                    ids[level] = "";
                    names[level] = "";
                    backSetProfession();
                } else {
                    Log.d("TAG", "是否有下级数据" + choosedata.getHaschild());
                    // Haschild "0" marks a leaf, so the pick is stored and the screen returns at
                    // once; equals here requires getHaschild to be non-null.
                    if (choosedata.getHaschild().equals("0")) {
                        Log.d("TAG", "");
                        ids[level] = choosedata.getChildId();
                        names[level] = choosedata.getName();
                        backSetProfession();
                    } else {
                        Log.d("TAG", "当前行业：" + choosedata.toString());
                        // The pick is stored before level is incremented, so it lands in the slot
                        // of the list it was tapped in.
                        ids[level] = choosedata.getChildId();
                        names[level] = choosedata.getName();
                        getDBChooseData(false, id);
                        level++;
                    }
                }
            }
        });
        // The root list is requested with parent id "0".
        getDBChooseData(false, "0");
    }

    /**
     * <p>Title: getDBChooseData</p>
     * <p>Description: </p>
     * @param isUpdate 是否强制更新
     * @param parentId  获取指定数据
     */
    private void getDBChooseData(boolean isUpdate, String parentId) {
        // Database opened lazily on first use and reused afterwards.
        if (db == null) db = DbUtils.create(mContext, "choose.db");
        // A forced update drops the whole ChooseData table, discarding cached entries of every
        // type; errors are only printed. Every call in this class passes false.
        if (isUpdate) {
            try {
                db.dropTable(ChooseData.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        try {
            List<ChooseData> choose = db.findAll(Selector.from(ChooseData.class).where("prarentId", "=", parentId)
                    .and("type", "=", "industry"));
            Log.d("TAG", "choose是否为空：" + (choose == null));
            // A null result is treated as empty, which sends the request to the server.
            if (choose == null) choose = new ArrayList<ChooseData>();
            if (choose.size() > 0) {
                for (int i = 0; i < choose.size(); i++) {
                    Log.d("TAG", "数据库中查找出来choose的数据：" + choose.get(i).toString());
                };
                Log.d("TAG", "当前数据库有数据");
                if (adapter == null) {
                }
            } else {
                // Nothing cached for this parent, so fetch it; a successful parse re-enters this
                // method with the same id.
                Log.d("TAG", "获取下级数据");
                getData(parentId);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Title: getData</p>
     * <p>Description: </p>
     * @param id  获取指定数据
     */
    private void getData(final String id) {
        Log.d("TAG", "获取数据");
        // parentid and type "1" go in the query string even though the method is POST.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("parentid", id);
        requestParams.addQueryStringParameter("type", "1");
        HttpUtils httpUtils = new HttpUtils();
        // 设置请求的缓存时间10秒
        httpUtils.configCurrentHttpCacheExpiry(10000);


        httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.req_url_reviews) + "/api/config/QueryDic?", requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.d("TAG", "开始");
                // Spinner stays visible until onSuccess or onFailure hides it.
                relative_progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("TAG", "result:" + responseInfo.result);
                relative_progressbar.setVisibility(View.GONE);
                // A code of 0 re-reads the database for this parent; any other code ends the
                // screen with the picks made so far.
                int code = JsonDataDBParser.parseQueryDicData(mContext, responseInfo.result, id, true);
                Log.d("TAG", "code=" + code);
                if (code == 0) {
                    getDBChooseData(false, id);
                } else {
                    backSetProfession();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("TAG", "onFailure:" + msg);
                // On failure only the spinner is hidden; the list stays as it was and no result is
                // returned.
                relative_progressbar.setVisibility(View.GONE);
            }
        });
    }

    View.OnClickListener rightlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The bundle keys below (viewindex, idone…idfour, nameone…namefour) are what the calling
     * screen reads back; the result is always RESULT_OK.
     */
    public void backSetProfession() {
        Intent data = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("viewindex", viewIndex);
        mBundle.putString("idone", ids[0]);
        mBundle.putString("idtwo", ids[1]);
        mBundle.putString("idth", ids[2]);
        mBundle.putString("idfour", ids[3]);
        mBundle.putString("nameone", names[0]);
        mBundle.putString("nametwo", names[1]);
        mBundle.putString("nameth", names[2]);
        mBundle.putString("namefour", names[3]);
        Log.d("TAG", "返回时：" + "nameOne：" + names[0] +
                ",\n nameTwo:" + names[1] +
                ",\n nameThree:" + names[2] +
                ",\n nameFour:" + names[3]);
        data.putExtras(mBundle);
        setResult(RESULT_OK, data);
        finish();
    }

    View.OnClickListener chooselistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}

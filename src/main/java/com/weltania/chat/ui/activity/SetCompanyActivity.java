/*
 * Lets the user find a company name by typing and returns the chosen name and id to the caller.
 * Each keystroke updates searchkey, and texts that pass the length and blocked-word checks go
 * through delayHandler's debounce to a SetCompanyHelper search. That search carries the province,
 * city, area and coordinates taken from DataCache, or from a fresh location fix when the cache
 * lacks them. In update mode, picking a name first saves it to the server through MyselfHepler,
 * and only a reply with result 0 returns the name. updateView tells the two replies apart by mode:
 * 0 is the search and 2 is the save.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.data.DataCache;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.SurveyCompanyListModel;
import com.weltania.chat.service.model.SurveyCompanyModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.MyselfHepler;
import com.weltania.chat.service.net.SetCompanyHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.adapter.SetCompanyAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import java.util.HashMap;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.KeyBoardUtil;
import netlib.util.LibIOUtil;

public class SetCompanyActivity extends BaseWeltaniaActivity implements WeltaniaConstant,
        LocationUtil.MyLocationListener {

    private BackAndRightTextTitleView titleView;
    private EditText query_company_key;
    private String companyId = "";
    private String companyName = "";
    private String searchkey;
    private ListView mListView;
    private View emptylayout;
    private SetCompanyAdapter adapter;
    private SetCompanyHelper helper;
    private Map<String, Object> map;
    private TextView fail_data_text;
    private ProgressBar progress;
    /**
     * True when the intent extra "type" is true. Picks saving through MyselfHepler before
     * returning, and chooses which extra seeds the field.
     */
    private boolean isUpdate;
    private String userid = "";
    private MyselfHepler myselfHepler;
    private String alreadSaveCompany_Name = "";
    /**
     * Intent extra name that holds the starting company name outside update mode.
     */
    public static final String COMPANY_KEY = "companyName";
    private DataCache mCache = null;
    private LocationUtil locationUtil = null;
    private String mProvince;
    private String mLongitude;
    private String mLatitude;
    private String mCity;
    private String mArea;


    private static final int MSG_RUN_SEARCH = 0;    //查询定时
    private static final int MSG_SCHEDULE_SEARCH = 1;

    /**
     * Debounces searches. Each MSG_SCHEDULE_SEARCH cancels any pending MSG_RUN_SEARCH and
     * schedules a new one 2000 ms later, so a search runs only after 2 s without typing.
     * MSG_RUN_SEARCH reads searchkey when it fires, not when it was queued.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RUN_SEARCH:
                    if (!TextUtils.isEmpty(searchkey)) {
                        helper.update(searchkey, mProvince, mCity, mArea, mLongitude, mLatitude);
                        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
                        dataPool.execute(asyncTask, 0);
                    }
                    break;
                case MSG_SCHEDULE_SEARCH:
                    delayHandler.removeMessages(MSG_RUN_SEARCH);
                    delayHandler.sendEmptyMessageDelayed(MSG_RUN_SEARCH, 2000);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Holds the blocked search words as keys. Only containsKey is used, so the values stay
        // null.
        map = new HashMap<>();
        helper = new SetCompanyHelper(context);
        myselfHepler = new MyselfHepler(context);
        isUpdate = getIntent().getBooleanExtra("type", false);
        if (isUpdate) {
            userid = getIntent().getStringExtra("userid");
            alreadSaveCompany_Name = getIntent().getStringExtra("company_name");
        } else {
            alreadSaveCompany_Name = getIntent().getStringExtra(COMPANY_KEY);
        }
        locationUtil = new LocationUtil(context);
        mCache = DataCache.getInstance();

        // These fields may be null or empty here. locationSucc or locationFail overwrites them
        // later.
        mProvince = mCache.getLocationProvince();
        mCity = mCache.getLocationCity();
        mArea = mCache.getLocationArea();
        mLongitude = mCache.getLocationLongitude();
        mLatitude = mCache.getLocationLatitude();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setcompany);

        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("公司名");
        titleView.setRightText("确定");

        query_company_key = (EditText) findViewById(R.id.query_company_key);
        // searchkey is seeded before the text watcher exists, so the right button returns the
        // saved name if the user types nothing.
        searchkey = alreadSaveCompany_Name;
        mListView = (ListView) findViewById(R.id.gl_company_list);

        emptylayout = findViewById(R.id.emptylayout);
        fail_data_text = (TextView) emptylayout.findViewById(R.id.fail_data_text);
        progress = (ProgressBar) emptylayout.findViewById(R.id.progress);

    }

    @Override
    protected void initWidgetActions() {
        adapter = new SetCompanyAdapter(context);
        mListView.setAdapter(adapter);
        // setText runs before addTextChangedListener, so prefilling the field does not start a
        // search.
        query_company_key.setText(alreadSaveCompany_Name);
        query_company_key.setSelection(query_company_key.getText().length());
        //本地缓存的屏蔽词
        String[] keys = LibIOUtil.convertStreamToStr(getResources().openRawResource(R.raw.nosearchdata)).split(",");
        for (String key : keys) {
            map.put(key, null);
        }

        locationUtil.setMyLocationListener(this);// 定位监听
        // A location fix is requested only when province, longitude or latitude is missing.
        // Searches are not held back meanwhile and use whatever values the fields hold.
        if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude)) {
            locationUtil.startLocation();// 开始定位
            showLoadDialog();// 弹出定位提示框
        }

        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is returned, untrimmed. companyId keeps its last value, which
                // is "" unless a list item was picked earlier.
                companyName = searchkey;
                if (TextUtils.isEmpty(companyName)) {
                    WeltaniaUtils.showSimpleDialog(context,"未填写公司");
                } else {
                    if (isUpdate) {
                        updateCompany("cname", companyName);
                    } else {
                        backUpCompany();
                    }
                    KeyBoardUtil.hideSoftKeyboard(context);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SurveyCompanyModel model = (SurveyCompanyModel) adapter.getItem(position);
                companyId = model.getCompanyid();
                // Html.fromHtml turns any markup in the server's name into plain text before it is
                // saved or returned.
                companyName = Html.fromHtml(model.getCompanyname()).toString();
                if (isUpdate) {
                    updateCompany("cname", companyName);
                } else {
                    backUpCompany();
                }
                KeyBoardUtil.hideSoftKeyboard(context);
            }
        });


        query_company_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s:变化后的所有字符 start:开始位置 before:被改变的个数 count:增加的个数
                Log.d("TAG","内容为多少"+s.length());
                searchkey = s.toString();
                // Every change cancels both pending messages first, so a short, empty or blocked
                // text also stops a search queued for earlier text.
                delayHandler.removeMessages(MSG_SCHEDULE_SEARCH);
                delayHandler.removeMessages(MSG_RUN_SEARCH);
                // The trimmed text needs at least 2 characters. Example: "a " trims to one
                // character, so no search runs; the prompt text is shown only when the field is
                // fully empty.
                if (s.toString().trim().length() < 2) {
                    if (s.length() == 0) {
                        emptylayout.setVisibility(View.VISIBLE);
                        fail_data_text.setVisibility(View.VISIBLE);
                        fail_data_text.setText("输入所要查找的公司名称");
                    }
                    progress.setVisibility(View.GONE);
                } else if (map.containsKey(searchkey.trim())) {
                    emptylayout.setVisibility(View.VISIBLE);
                    fail_data_text.setVisibility(View.VISIBLE);
                    fail_data_text.setText("无法查询地名、前缀或后缀性的关键字");
                    progress.setVisibility(View.GONE);
                    WeltaniaUtils.showSimpleDialog(context,R.string.search_tip_text);
                } else {
                    getCompanyList();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        query_company_key.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Enter handling runs only when the field's IME action is search. onKey
                // returns false, so every key still reaches the default handling.
                int action = query_company_key.getImeOptions();
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            //点击回车键时操作
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                if (isShowKeyboard(query_company_key))
                                    KeyBoardUtil.hideSoftKeyboard(SetCompanyActivity.this);
                            }
                            break;
                        default:
                            break;

                    }
                }
                return false;
            }

        });

    }

    /**
     * 修改信息
     *
     * @param key   修改项
     * @param value 修改值
     */
    private void updateCompany(String key, String value) {
        // The save reply comes back to updateView with mode 2, which returns the name only when
        // the result is 0.
        myselfHepler.update(userid, key, value);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, myselfHepler);
        dataPool.execute(asyncTask, 2);
        showLoadDialog();
    }

    /**
     * 获取公司名列表
     */
    private void getCompanyList() {
        // Sends MSG_SCHEDULE_SEARCH at once; the handler then delays the actual search by 2000 ms.
        // Example: after "ab" and then "abc" one second later, a single search for "abc" runs two
        // seconds after the last keystroke.
        delayHandler.sendEmptyMessage(MSG_SCHEDULE_SEARCH);
        emptylayout.setVisibility(View.VISIBLE);
        fail_data_text.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // A null reply changes nothing, so a search that failed this way leaves the progress bar
        // showing.
        if (object == null) {
        } else if (object instanceof ErrorModel && mode == 0) {
            ErrorModel model = (ErrorModel) object;
            emptylayout.setVisibility(View.VISIBLE);
            fail_data_text.setText(R.string.load_data_error);
            fail_data_text.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        } else if (object instanceof ErrorModel && mode == 2) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            // A null list and an empty list are both shown as "not found" for the current
            // searchkey, which may already differ from the text that was searched.
            SurveyCompanyListModel model = (SurveyCompanyListModel) object;
            if (model.getResult() == 0) {
                if (model.getCompanylist() != null) {
                    if (model.getCompanylist().size() == 0) {
                        emptylayout.setVisibility(View.VISIBLE);
                        fail_data_text.setText("未找到“" + searchkey + "”");
                        fail_data_text.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    } else {
                        // If the field was cleared before the reply arrived, the results are
                        // dropped, so the empty-field prompt stays in place.
                        if (searchkey.length() != 0) {
                            adapter.refresh(model.getCompanylist());
                            emptylayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    emptylayout.setVisibility(View.VISIBLE);
                    fail_data_text.setText("未找到“" + searchkey + "”");
                    fail_data_text.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            } else {
                emptylayout.setVisibility(View.VISIBLE);
                fail_data_text.setText(model.getMsg());
                fail_data_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        } else if (mode == 2) {
            ChildBaseModel model = (ChildBaseModel) object;
            // After a successful save, claim and authentication in the cached user info are reset
            // to 0 before the name is returned to the caller.
            if (model.getResult() == 0) {
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                if (userInfoModel != null) {
                    userInfoModel.setClaim(0);
                    userInfoModel.setAuthentication(0);
                    UserInfoSharePreferences.saveUserInfo(userInfoModel, context);
                }
                WeltaniaUtils.showSimpleDialog(context, "修改成功");
                backUpCompany();
            } else {
                WeltaniaUtils.showSimpleDialog(context,  model.getMsg());
            }
        }

    }


    /**
     * Returns whatever KeyBoardUtil.openSoftKeyboard returns for the field.
     */
    private boolean isShowKeyboard(EditText editText) {
        return KeyBoardUtil.openSoftKeyboard(editText, this);
    }

    private void backUpCompany() {
        Intent intent = new Intent();
        Log.d("TAG", "companyid==" + companyId + "companyName::" + companyName);
        intent.putExtra("companyid", companyId);
        intent.putExtra("companyname", companyName);
        // setResult must come before onBackPressed so the caller receives RESULT_OK with the
        // "companyid" and "companyname" extras when this screen closes.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void locationSucc(double lon, double lat, String addStr, String city,
                             String province, String area) {

        hideLoadDialog();
        // The fix is written to DataCache so later screens can skip locating. The coordinates
        // become text through string concatenation, e.g. 116.4 becomes "116.4".
        mCache.setLoctionProvince(province);
        mCache.setLoctionCity(city);
        mCache.setLoctionArea(area);
        mCache.setLoctionLongitude(lon + "");
        mCache.setLoctionLatitude(lat + "");
        Log.d("TAG", "lon:" + lon + ",lat:" + lat + ",city:" + city + ",province:" + province
                + ",area:" + area + ",addStr:" + addStr);

        mProvince = mCache.getLocationProvince();
        mCity = mCache.getLocationCity();
        mArea = area;
        mLongitude = lon + "";
        mLatitude = lat + "";
    }

    @Override
    public void locationFail() {

        hideLoadDialog();
        // A failed fix clears both the cache and the fields to "", so the next screen tries
        // locating again, and searches here send empty location values.
        mCache.setLoctionProvince("");
        mCache.setLoctionCity("");
        mCache.setLoctionArea("");
        mCache.setLoctionLongitude("");
        mCache.setLoctionLatitude("");

        mProvince = "";
        mCity = "";
        mArea = "";
        mLongitude = "";
        mLatitude = "";

    }


    @Override
    protected void onDestroy() {

        // Stops location updates and drops all queued handler messages so no search starts after
        // the activity is gone.
        locationUtil.stopLocation();
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}

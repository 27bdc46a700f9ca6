/*
 * Shows paged search results for a condition string taken from the launching intent, and lets the
 * user follow companies one at a time or all at once. getFindInfo loads page one at start and on
 * pull-to-refresh, and loadMore appends the next page. Both keep the adapter and the list field in
 * step, because follow-all reads the unfollowed items from list. followOther sends a JSON array of
 * company ids and, on success, updates the focused flag of either one item or every item in list.
 * pageNum records the last page merged in and decides which page loadMore asks for.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.SearchResultModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetSearchResult;
import com.weltania.newreviewsandroid.ui.adapter.FindCompanyAdapter;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseWeltaniaActivity{

    private XListView listView;

    private FindCompanyAdapter adapter;

    /**
     * Intent extra key the caller uses to pass the search text; if the key is absent, the
     * condition is an empty string.
     */
    public static final String CONDITION = "condition";

    /**
     * Number of results asked for per page, in both refresh and load-more requests.
     */
    private static final int PAGESIZE = 10;
    /**
     * Number of the last page merged into the list; getFindInfo resets it to 1, and loadMore
     * advances it only while more results remain.
     */
    private int pageNum;

    private TextView allFollow;

    private String condition;

    private SearchResultModel datas;
    /**
     * Mirror of the rows given to the adapter, kept so follow-all can scan the focused flags and a
     * successful batch follow can mark them all.
     */
    private List<FindModel> list;

    private TextView noData;
    private CommonBackTitleView titleView;
    private TextView search_result;
    /**
     * The two-argument Bundle.getString used below needs API level 12. Callers must start this
     * screen with an extras Bundle.
     */
    @TargetApi(12)
    protected void initData(){
        super.initData();
        pageNum = 1;
        condition = getIntent().getExtras().getString(CONDITION,"");

        adapter = new FindCompanyAdapter(context);
        list = new ArrayList<FindModel>();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_result);

        listView = (XListView) findViewById(R.id.list);
        allFollow = (TextView)findViewById(R.id.all_follow);
        search_result = (TextView) findViewById(R.id.search_result);
        titleView = (CommonBackTitleView) findViewById(R.id.titleview);
        noData = (TextView)findViewById(R.id.no_data);
    }

    @Override
    protected void initWidgetActions() {

        TouchUtil.createTouchDelegate(allFollow, PhoneUtil.dip2px(context, 50));

        noData.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        // Loading more stays off until a first page reports more results than it returned;
        // pull-to-refresh reloads page one.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the parent view, which resolves the clicked position
                // itself; a click that yields no model opens nothing.
                FindModel findModel = (FindModel)parent.getItemAtPosition(position);
                if(findModel != null){
                    //跳转到企业详情
                    Intent intent = new Intent(context,CompanyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the company id under the key company_id.
                    bundle.putString("company_id",findModel.getCompanyid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        allFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部收藏
                if(list == null || list.size() == 0)
                    return;
                JSONArray jsonArray = new JSONArray();
                for(FindModel findModel:list){
                    // Only items whose focused flag is "0" are sent; for example, three items
                    // flagged 0, 1, 0 with ids a, b, c give [{"id":"a"},{"id":"c"}].
                    if("0".equals(findModel.getFocused())) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("id", findModel.getCompanyid());
                            jsonArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e("jsonarray", jsonArray.toString());
                // An empty array means every loaded item is already followed, so a toast says so
                // and no request is made. Passing null as the model tells followOther this is a
                // batch request.
                if(jsonArray.length()>0)
                    followOther(jsonArray.toString(),null);
                else
                    Toast.makeText(SearchResultActivity.this,"已收藏全部", Toast.LENGTH_SHORT).show();
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getFindInfo();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        adapter.setListener(new FindCompanyAdapter.OnFollowListener() {
            @Override
            public void onFollow(FindModel id) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // A one-element array in the same shape as follow-all, with the tapped model
                    // passed along so that only its flag changes on success.
                    jsonArray.put(new JSONObject().put("id", id.getCompanyid()));
                    followOther(jsonArray.toString(),id);
                }catch (Exception e){

                }
            }
        });

        titleView.setTitle("产业社交");
        // Loads page one as soon as the widgets are wired up.
        getFindInfo();
    }

    /**
     * 收藏
     */
    public void followOther(String id, final FindModel findModel) {

            // onSuccess and onFail each hide this dialog again.
            showLoadDialog();

            HashMap<String, String> params = new HashMap<String, String>();

            // userid is added only when a stored user with a non-empty id exists; otherwise the
            // request goes out without it. The other two requests follow the same rule.
            if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
                params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
            }
            params.put("type", "1");
            // counterpartyid carries the whole JSON array text, not a single id.
            params.put("counterpartyid", id);
            FollowOther.followOther(context, TAG, params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    FollowModel model = (FollowModel) data;
                    // Result 0 means success; any other result shows the server message and
                    // changes no flags.
                    if (model.getResult() == 0) {
                        if(findModel != null) {
                            // A single model's flag flips between "0" and "1", and the adapter is
                            // then told to redraw.
                            if ("0".equals(findModel.getFocused()))
                                findModel.setFocused("1");
                            else
                                findModel.setFocused("0");
                            adapter.notifyDataSetChanged();
                        }else {
                            // In batch mode every item in list is set to "1", including items that
                            // were already followed, and the adapter is refreshed from list.
                            for(FindModel findModel1:list)
                                findModel1.setFocused("1");
                            adapter.refresh(list);
                        }
                    } else {
                        Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * 加载列表数据
     */
    public void getFindInfo(){
            showLoadDialog();

            HashMap<String, String> params = new HashMap<String, String>();

            if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
                params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
            }
            // Always page one, because a refresh replaces the whole result set.
            params.put("pageNum", "1");
            params.put("pageSize", "" + PAGESIZE);
            params.put("condition", condition);

            GetSearchResult.getSearchResult(context, TAG,params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    listView.stopRefresh();
                    try {
                        datas = (SearchResultModel) data;
                        if (datas.getResult() == 0) {
                            // count is parsed as an integer; a non-numeric value throws here,
                            // before the adapter or list changes, and the catch below only prints
                            // it.
                            if(Integer.parseInt(datas.getCount()) == 0){
                                noData.setVisibility(View.VISIBLE);
                            }else{
                                noData.setVisibility(View.GONE);
                                search_result.setText("搜索结果("+datas.getCount()+")");
                            }
                            adapter.refresh(datas.getDataresult());
                            list.clear();
                            // the list now holds the first page again
                            pageNum = 1;
                            if(datas.getDataresult() != null){
                                list.addAll(datas.getDataresult());
                                // More pages remain while the adapter holds fewer rows than count;
                                // for example, count 23 after a first page of 10 turns loading
                                // more on.
                                if(adapter.getCount() >= Integer.parseInt(datas.getCount())){
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                        } else {
                            // A non-zero result shows the server message both in the empty-state
                            // view and as a toast.
                            noData.setText(datas.getMsg());
                            noData.setVisibility(View.VISIBLE);
                            Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    listView.stopRefresh();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });

    }

    /**
     * 加载下一页数据
     */
    public void loadMore(){
            showLoadDialog();

            HashMap<String, String> params = new HashMap<String, String>();

            if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
                params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
            }
            // Asks for the page after the last one merged; right after a refresh this is page 2.
            params.put("pageNum", "" + (pageNum + 1));
            params.put("pageSize", "" + PAGESIZE);
            params.put("condition", condition);

            GetSearchResult.getSearchResult(context, TAG,params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    listView.stopRefresh();
                    try {
                        datas = (SearchResultModel) data;
                        if (datas.getResult() == 0) {
                            // New rows are appended to both the adapter and list so the two stay
                            // in step.
                            adapter.addData(datas.getDataresult());
                            if(datas.getDataresult() != null){
                                list.addAll(datas.getDataresult());
                                // Continuing with count 23: page 2 brings the adapter to 20, so
                                // pageNum becomes 2 and loading stays on. Page 3 brings it to 23,
                                // so loading turns off and pageNum is left at 2.
                                if(adapter.getCount() >= Integer.parseInt(datas.getCount())){
                                    listView.setPullLoadEnable(false);
                                } else {
                                    pageNum = pageNum+1;
                                    listView.setPullLoadEnable(true);
                                }
                            }


                        } else {
                            // A non-zero result leaves the adapter, list and pageNum unchanged, so
                            // the next pull asks for the same page again.
                            Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    listView.stopRefresh();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });

    }
}

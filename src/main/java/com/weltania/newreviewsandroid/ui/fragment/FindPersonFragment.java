/*
 * Shows nearby people in a paged pull-to-refresh list and lets the user follow one of them, or
 * every unfollowed one at once. refreshData checks the shared coordinates in LngLatConstans first.
 * When either is zero it starts LocationUtil, and the success callback stores the fix and calls
 * getFindInfo; otherwise it fetches directly while the page is visible. getFindInfo loads page 1
 * and getMoreData appends the next page, and both keep pageindex and the list field in step with
 * the adapter. followOther sends follow requests and, on success, updates the focused flags of the
 * shown models.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FindDatas;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetFindInfo;
import com.weltania.newreviewsandroid.ui.adapter.FindPersonAdapter;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找人的fragment
 */
public class FindPersonFragment extends BaseViewPagerFragment {
    private XListView listView;
    private TextView allFollow;
    private TextView near,noData;
    private FindPersonAdapter adapter;
    private LocationUtil locationUtil;
    /**
     * Last response from either loader, kept between callbacks.
     */
    private FindDatas datas;
    /**
     * Last page loaded successfully: 1 after a refresh and one higher after each appended page, so
     * getMoreData asks for pageindex + 1.
     */
    private int pageindex;
    /**
     * Rows per request, also used to tell when the last page has been reached.
     */
    private static final int PAGESIZE = 10;
    /**
     * Copy of the rows handed to the adapter, in the same order; the follow-all button and the
     * follow-all success path read this list rather than the adapter.
     */
    private List<FindModel> list;

    public static FindPersonFragment getInstance() {
        FindPersonFragment fragment = new FindPersonFragment();
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_find, container, false);
        listView = (XListView) view.findViewById(R.id.list);
        allFollow = (TextView) view.findViewById(R.id.all_follow);
        near = (TextView) view.findViewById(R.id.near);
        noData = (TextView) view.findViewById(R.id.no_data);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        adapter = new FindPersonAdapter(context);
        list = new ArrayList<FindModel>();
        pageindex = 1;

        // The listener is attached in initWidgetActions and onDestroy stops this instance, so it
        // must exist before either runs.
        locationUtil = new LocationUtil(context);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setAdapter(adapter);
        near.setText("附近的朋友");
        // Stays hidden until a response reports zero people.
        noData.setVisibility(View.GONE);
        noData.setText("附近100米内共找到0个人");
        //一键关注
        allFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has been loaded yet, so there is no one to follow.
                if (null==list || list.size()==0){
                    return ;
                }
                // Collects an {"id": userid} object for every model whose focused flag is "0", so
                // three shown people with one already followed send a two-element array.
                JSONArray jsonArray = new JSONArray();
                for (FindModel findModel : list ) {
                    if ("0".equals(findModel.getFocused())){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id",findModel.getUserid());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
                // An empty array means every shown person is already followed, so a toast is shown
                // instead of a request; the null model tells followOther to mark all rows.
                if (jsonArray.length()>0){
                    followOther(jsonArray.toString(),null);
                }else {
                    Toast.makeText(context,"已关注全部",Toast.LENGTH_SHORT).show();
                }

            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts paging at 1 before reloading.
                pageindex = 1;
                getFindInfo();
            }

            @Override
            public void onLoadMore() {
                getMoreData();
            }
        });

        adapter.setListener(new FindPersonAdapter.OnFollowListener() {
            @Override
            public void onFollow(FindModel findModel) {
                // Uses the same one-object array format as follow-all, but passes the model so
                // that success updates only this row; if building the JSON throws, no request is
                // sent.
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonArray.put( new JSONObject().put("id",findModel.getUserid()) );
                    followOther(jsonArray.toString(), findModel);
                }catch (Exception e){

                }

            }
        });

        // 定位需要
        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
            @Override
            public void locationSucc(double longitude, double latitude, String addStr, String cityStr, String provinceStr, String countyStr) {
                // Storing the fix in the shared static fields lets later refreshData calls skip
                // locating and fetch directly.
                LngLatConstans.latitude = latitude;
                LngLatConstans.longitude = longitude;
                getFindInfo();
            }

            @Override
            public void locationFail() {
                // Resetting to zero makes the next refreshData try locating again instead of
                // fetching.
                LngLatConstans.latitude = 0.0;
                LngLatConstans.longitude = 0.0;
                Toast.makeText(context,"定位失败",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sends a follow request with type "0", using the callers' JSON array text as counterpartyid;
     * findModel is the single row to update, or null when the request covered every unfollowed row
     * in list.
     */
    public void followOther(String id,final FindModel findModel){
        showLoadDialog();
        HashMap<String, String> maps = new HashMap<>();
        // The user id is added only when a stored user with a non-empty id exists; otherwise the
        // request goes without it.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            maps.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        maps.put("type", "0");
        maps.put("counterpartyid", id);
        Log.e("tag","id="+id);


        FollowOther.followOther(context, TAG, maps, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();

                FollowModel model = (FollowModel) data;
                // Result 0 means success; any other result shows the server's message and leaves
                // every flag unchanged.
                if (model.getResult() == 0) {
                    if (findModel!=null){
                        // Flips this row's flag between "0" and "1" and redraws without replacing
                        // the adapter's data.
                        if ("0".equals(findModel.getFocused())){
                            findModel.setFocused("1");
                        }else {
                            findModel.setFocused("0");
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // Follow-all success marks every row in list as followed, including rows
                        // that already were, then hands the list back to the adapter.
                        for (FindModel model1 : list){
                            model1.setFocused("1");
                        }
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        locationUtil.stopLocation();
    }

    /**
     * Always requests page 1 with PAGESIZE rows and type "1". On success it replaces the adapter
     * rows and list, resets pageindex, and updates the count header and the load-more switch.
     */
    public void getFindInfo() {
        showLoadDialog();
        HashMap<String, String> maps = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            maps.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        maps.put("pageindex", "1");
        maps.put("pagesize", PAGESIZE + "");
        maps.put("type","1");
        GetFindInfo.getFindInfo(context, FindPersonFragment.class.getSimpleName(), maps, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // The pull-down indicator is stopped on both success and failure so the header
                // does not keep spinning.
                listView.stopRefresh();
                try {
                    datas = (FindDatas) data;
                    if (datas.getResult() == 0) {
                        pageindex = 1;
                        // peoplecount arrives as a string; if parseInt throws, the catch below
                        // skips the remaining steps and the old rows stay on screen.
                        if (Integer.parseInt(datas.getPeoplecount())==0){
                            noData.setVisibility(View.VISIBLE);
                        }else {
                            noData.setVisibility(View.GONE);
                        }


                        adapter.refresh(datas.getPeoplelist());
                        list.clear();
                        list.addAll(datas.getPeoplelist());
                        // Load-more stays on only while the loaded rows are fewer than the total.
                        // With peoplecount 25, page 1 gives 10 < 25 (on), page 2 gives 20 < 25
                        // (on), and page 3 gives 30 >= 25 (off).
                        if (pageindex * PAGESIZE >= Integer.parseInt(datas.getPeoplecount())) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        near.setText("附近的朋友(" + Integer.parseInt(datas.getPeoplecount()) + ")");
                    } else {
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
     * Requests the page after pageindex. pageindex advances only on a successful response, so a
     * failed load-more asks for the same page next time.
     */
    public void getMoreData() {
        HashMap<String, String> maps = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            maps.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        maps.put("pageindex", (pageindex + 1) + "");
        maps.put("pagesize", PAGESIZE + "");
        maps.put("type","1");
        GetFindInfo.getFindInfo(context, FindPersonFragment.class.getSimpleName(), maps, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                listView.stopLoadMore();
                try {
                    datas = (FindDatas) data;
                    if (datas.getResult() == 0) {
                        // Advanced before the check below, so the comparison counts the page just
                        // appended.
                        pageindex += 1;
                        adapter.addData(datas.getPeoplelist());
                        // Appending to both the adapter and list keeps their orders matched for
                        // follow-all.
                        list.addAll(datas.getPeoplelist());
                        if (pageindex * PAGESIZE >= Integer.parseInt(datas.getPeoplecount())) {
                            listView.setPullLoadEnable(false);
                        } else {
                            near.setText("附近的朋友(" + Integer.parseInt(datas.getPeoplecount()) + ")");
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                listView.stopLoadMore();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void refreshData() {
        // A zero in either coordinate means there is no fix yet, either initially or after
        // locationFail, so locating starts and the fetch waits for locationSucc.
        if (LngLatConstans.latitude == 0 || LngLatConstans.longitude == 0) {
            locationUtil.startLocation();
        } else {
            // Fetches only when this page is both visible in the pager and resumed, so off-screen
            // pages do not load.
            if (getUserVisibleHint() && isResumed()) {
                getFindInfo();
            }
        }
    }
}

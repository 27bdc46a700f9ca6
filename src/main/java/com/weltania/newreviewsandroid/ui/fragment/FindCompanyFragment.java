/*
 * Shows a paged list of nearby companies, lets the user follow one company or all unfollowed ones,
 * and opens a detail screen when a row is tapped. Loading starts in refreshData: if the shared
 * coordinates are still zero it starts location, and the location callback stores the fix and
 * calls getFindInfo; otherwise it reloads directly. Pull-to-refresh reloads page one through
 * getFindInfo, and load-more fetches the next page through getMoreData. The field list mirrors the
 * adapter's rows, and pageindex records the last page loaded. Follow requests go through
 * followOther, and FollowEvent broadcasts keep each row's "0"/"1" focused flag current.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.FollowEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FindDatas;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetFindInfo;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.adapter.FindCompanyAdapter;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现——企业
 */
public class FindCompanyFragment extends BaseViewPagerFragment {

    /**
     * Page size sent with every list request and used implicitly when comparing shown rows against
     * the total count.
     */
    private static final int PAGESIZE = 10;
    private XListView listView;
    /**
     * Local copy of the loaded rows, kept in step with the adapter: replaced on refresh, appended
     * on load-more, and read by follow-all.
     */
    private List<FindModel> list;
    private FindCompanyAdapter adapter;
    private TextView allFollow;

    private TextView near;
    private FindDatas datas;
    private TextView noData;
    /**
     * Last page loaded successfully; reset to 1 by a refresh and incremented only when a load-more
     * succeeds, so a failed load-more asks for the same next page again.
     */
    private int pageindex;

    private LocationUtil locationUtil;

    public static FindCompanyFragment getInstance() {
        FindCompanyFragment fragment = new FindCompanyFragment();
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own context rather than the supplied inflater; the view is
        // not attached to the container here.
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
        // Created here so refreshData can start location and onDestroy can stop it.
        locationUtil = new LocationUtil(context);
        pageindex = 1;
        adapter = new FindCompanyAdapter(context);
        list = new ArrayList<>();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setAdapter(adapter);
        near.setText("附近的企业");
        noData.setVisibility(View.GONE);
        noData.setText("附近100米内共找到0家企业");
        // Load-more stays off until a loaded page reports more companies than are shown.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        allFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing loaded means there is nothing to follow.
                if (list == null || list.size() == 0) {
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                // Collects the ids of rows whose focused flag is "0"; for example, rows flagged
                // "0","1","0" for ids a, b, c give [{"id":a},{"id":c}].
                for (FindModel findModel : list) {
                    if ("0".equals(findModel.getFocused())) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id", findModel.getCompanyid());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (jsonArray.length() > 0) {
                    // A null model tells followOther to mark every row as followed on success.
                    followOther(jsonArray.toString(), null);
                } else {
                    Toast.makeText(context, "已关注全部", Toast.LENGTH_SHORT).show();
                }


            }
        });

        adapter.setListener(new FindCompanyAdapter.OnFollowListener() {
            @Override
            public void onFollow(FindModel model) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // Builds a one-element array in the same format as follow-all, and passes the
                    // model so that only this row changes on success.
                    jsonArray.put(new JSONObject().put("id", model.getCompanyid()));
                    followOther(jsonArray.toString(), model);
                } catch (Exception e) {
                }


            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag holds the adapter's holder; rows without a holder or data are
                // ignored.
                FindCompanyAdapter.FindHolder holder = (FindCompanyAdapter.FindHolder) view.getTag();
                if (holder != null) {
                    FindModel model = holder.getData();
                    if (model != null) {
                        Intent intent = new Intent(context, CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", model.getCompanyid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resets paging before reloading the first page.
                pageindex = 1;
                getFindInfo();
            }

            @Override
            public void onLoadMore() {

                getMoreData();
            }
        });

        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
            @Override
            public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {
                // Stored in static fields that refreshData checks, so later refreshes skip
                // locating again.
                LngLatConstans.latitude = lat;
                LngLatConstans.longitude = lon;
                getFindInfo();
            }

            @Override
            public void locationFail() {
                // Zero coordinates mean "no fix", so the next refreshData starts location again.
                LngLatConstans.latitude = 0;
                LngLatConstans.longitude = 0;
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates once the fragment is destroyed.
        locationUtil.stopLocation();
    }

    /**
     * The id argument is a JSON array string of {"id": companyid} objects; a non-null findModel
     * selects single-row handling, and a null one selects bulk handling.
     */
    public void followOther(String id, final FindModel findModel) {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        // userid is sent only when stored user info exists and has a non-empty userid.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid()))
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        params.put("type", "1");
        params.put("counterpartyid", id);
        FollowOther.followOther(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                FollowModel model = (FollowModel) data;
                // A result of 0 means success; any other result shows the server's message
                // instead.
                if (model.getResult() == 0) {
                    if (findModel != null) {
                        // Flips the flag between "0" and "1" rather than forcing "1".
                        if ("0".equals(findModel.getFocused())) {
                            findModel.setFocused("1");
                        } else {
                            findModel.setFocused("0");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // The bulk case sets every row to "1", including rows that were already
                        // followed.
                        for (FindModel model1 : list) {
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

    /**
     * Always requests page 1 and replaces the whole list with the response.
     */
    public void getFindInfo() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid()))
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        params.put("pageindex", "1");
        params.put("pagesize", "" + PAGESIZE);
        params.put("type", "2");
        GetFindInfo.getFindInfo(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // Ends the pull-refresh indicator before the result is checked, so it stops on
                // error responses too.
                listView.stopRefresh();
                try {
                    datas = (FindDatas) data;
                    if (datas.getResult() == 0) {
                        pageindex = 1;
                        // companycount arrives as a string and is parsed each time it is used; a
                        // non-numeric value throws into the catch below after the dialog has
                        // already been hidden.
                        if (Integer.parseInt(datas.getCompanycount()) == 0) {
                            noData.setVisibility(View.VISIBLE);

                        } else {
                            noData.setVisibility(View.GONE);
                        }

                        adapter.refresh(datas.getCompanylist());
                        list.clear();
                        list.addAll(datas.getCompanylist());
                        // For example, 10 rows shown against a count of 25 enables load-more,
                        // while a count of 10 disables it.
                        if (adapter.getCount() >= Integer.parseInt(datas.getCompanycount())) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // The header shows the total count reported by the server, not the number
                        // of rows shown.
                        near.setText("附近的企业(" + Integer.parseInt(datas.getCompanycount()) + ")");
                    } else {
                        Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    // Cast and parse failures are only printed, leaving the list as it was.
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
     * Requests the page after pageindex; for example, with pageindex 2 it asks for "3", and
     * pageindex becomes 3 only on success.
     */
    private void getMoreData() {
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid()))
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        params.put("pageindex", (pageindex + 1) + "");
        params.put("pagesize", "" + PAGESIZE);
        params.put("type", "2");
        GetFindInfo.getFindInfo(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                listView.stopLoadMore();
                try {
                    datas = (FindDatas) data;
                    if (datas.getResult() == 0) {
                        pageindex++;
                        // Appends the same page to the adapter and to list so the two stay
                        // aligned.
                        adapter.addData(datas.getCompanylist());
                        list.addAll(datas.getCompanylist());
                        // For example, after three pages, 30 rows shown against a count of 25
                        // disables further loading.
                        if (adapter.getCount() >= Integer.parseInt(datas.getCompanycount())) {
                            listView.setPullLoadEnable(false);
                        } else {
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
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A FollowEvent raised elsewhere updates the first row whose company id matches, then
        // stops searching.
        if (event instanceof FollowEvent) {
            FollowEvent event1 = (FollowEvent) event;
            for (FindModel model : adapter.getList()) {
                // Logs every id comparison made while searching.
                Log.e(TAG, event1.getId() + "==id==" + model.getCompanyid());
                if (event1.getId().equals(model.getCompanyid())) {
                    if (event1.isFollow()) {
                        model.setFocused("1");
                    } else {
                        model.setFocused("0");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    @Override
    protected void refreshData() {
        // Nonzero coordinates mean a fix already exists, so the list reloads only while the
        // fragment is visible and resumed. Otherwise location is started, and its success callback
        // performs the load.
        if (LngLatConstans.latitude != 0 && LngLatConstans.longitude != 0) {
            if (getUserVisibleHint() && isResumed()) {
                getFindInfo();
            }
        } else {
            locationUtil.startLocation();
        }

    }


}

/*
 * Home screen showing three server-provided lists (hot companies, hot users and show entries),
 * each in its own RecyclerView, plus five tappable entries that log an analytics event and open a
 * matching activity. Data comes from HomeRoute.getHomeData, keyed by the stored user id. Loading
 * depends on the shared coordinates in LngLatConstans: if either is zero, a location lookup runs
 * first, and its success stores them and triggers the load; otherwise the data is fetched at once.
 * After onResume has run, each time the fragment becomes visible again it reloads the data.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HomeDataListModel;
import com.weltania.newreviewsandroid.service.net.route.HomeRoute;
import com.weltania.newreviewsandroid.ui.activity.HotCompanyActivity;
import com.weltania.newreviewsandroid.ui.activity.HotPersonActivity;
import com.weltania.newreviewsandroid.ui.activity.SearchCompanyActivity;
import com.weltania.newreviewsandroid.ui.activity.SearcherCompanyActivity;
import com.weltania.newreviewsandroid.ui.activity.ShowActivity;
import com.weltania.newreviewsandroid.ui.adapter.HomeShowAdapter;
import com.weltania.newreviewsandroid.ui.adapter.HotCompanyAdapter;
import com.weltania.newreviewsandroid.ui.adapter.HotPersonAdapter;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HomeFragment extends BaseWeltaniaFragment implements View.OnClickListener{

    private RecyclerView listCompany,listPerson,listShow;
    private LinearLayout show;
    private TextView person,company ,credit,search;
    /**
     * Holds the latest home response.
     */
    private HomeDataListModel dataItemModel;
    private HotCompanyAdapter hotCompanyAdapter;
    private HotPersonAdapter hotPersonAdapter;
    private HomeShowAdapter homeShowAdapter;
    private LocationUtil locationUtil;
    /**
     * Becomes true at the first onResume and stays true, so visibility changes before the fragment
     * has resumed do not start a fetch.
     */
    private boolean isRefresh=false;
    @Override
    protected void initData() {
        super.initData();
        // Adapters are built here, before initWidgetActions attaches them, and share the
        // fragment's loadingDialog.
        hotCompanyAdapter=new HotCompanyAdapter(context);
        hotCompanyAdapter.setLoadingDialog(loadingDialog);
        hotPersonAdapter=new HotPersonAdapter(context);
        hotPersonAdapter.setLoadingDialog(loadingDialog);
        homeShowAdapter=new HomeShowAdapter(context);
        homeShowAdapter.setLoadingDialog(loadingDialog);
        locationUtil=new LocationUtil(context);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        listCompany=(RecyclerView)view.findViewById(R.id.company_list);
        listPerson=(RecyclerView)view.findViewById(R.id.person_list);
        listShow=(RecyclerView)view.findViewById(R.id.show_list);
        show=(LinearLayout)view.findViewById(R.id.show);
        person=(TextView)view.findViewById(R.id.person);
        company=(TextView)view.findViewById(R.id.company);
        credit=(TextView)view.findViewById(R.id.credit);
        search=(TextView)view.findViewById(R.id.search);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listCompany.setLayoutManager(new LinearLayoutManager(context));
        listCompany.setAdapter(hotCompanyAdapter);
        listPerson.setLayoutManager(new LinearLayoutManager(context));
        listPerson.setAdapter(hotPersonAdapter);
        listShow.setLayoutManager(new LinearLayoutManager(context));
        listShow.setAdapter(homeShowAdapter);
        show.setOnClickListener(this);
        person.setOnClickListener(this);
        company.setOnClickListener(this);
        credit.setOnClickListener(this);
        search.setOnClickListener(this);
        // The listener is set before startLocation below, so the result reaches it. Success stores
        // the coordinates and loads the data, without showing the loading dialog. Failure resets
        // both to 0 and loads nothing, leaving the lists empty until a later visible reload.
        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
            @Override
            public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {
                LngLatConstans.latitude = lat;
                LngLatConstans.longitude = lon;
                getHomeData();
            }

            @Override
            public void locationFail() {
                LngLatConstans.latitude=0;
                LngLatConstans.longitude=0;
            }
        });
       // A value of exactly 0 in either coordinate counts as not yet located and starts a new
       // lookup.
       if(LngLatConstans.longitude==0||LngLatConstans.latitude==0){
           locationUtil.startLocation();
       }else{
           showLoadDialog();
           getHomeData();
       }

    }

    @Override
    public void onClick(View v) {
        // Each case sets the target activity on this shared Intent and logs its event;
        // startActivity then runs once after the switch.
        Intent intent =new Intent();
        switch (v.getId()){
            case R.id.show://show
                MobclickAgent.onEvent(context,"home_show_01");
                intent.setClass(context, ShowActivity.class);
                break;
            case R.id.company://热门企业
                MobclickAgent.onEvent(context,"home_hotcompany_01");
                intent.setClass(context, HotCompanyActivity.class);
                break;
            case R.id.person://热门人物
                MobclickAgent.onEvent(context,"home_hotuser_01");
                intent.setClass(context, HotPersonActivity.class);
                break;
            case R.id.credit://信用审查
                MobclickAgent.onEvent(context,"home_credit_01");
                intent.setClass(context,SearcherCompanyActivity.class);
                break;
            case R.id.search://搜索
                MobclickAgent.onEvent(context,"home_searchome_01");
                intent.setClass(context,SearchCompanyActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment becomes visible after it has resumed at least once.
        if(isVisibleToUser){
            if(isRefresh)
            getHomeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isRefresh=true;
    }

    //主页数据接口
    public void getHomeData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requires stored user info, since the id is read from it without a check.
        params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        HomeRoute.getHomeData(context, params, TAG, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The dialog is hidden on both outcomes; on failure the adapters keep their
                // previous contents.
                hideLoadDialog();
                dataItemModel=(HomeDataListModel)data;
                // Each adapter's contents are replaced wholesale by its list from the response.
                hotCompanyAdapter.refresh(dataItemModel.getHotcompanylist());
                hotPersonAdapter.refresh(dataItemModel.getHotuserlist());
                homeShowAdapter.refresh(dataItemModel.getShowlist());
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending location lookup while the fragment is paused.
        locationUtil.stopLocation();
    }
}

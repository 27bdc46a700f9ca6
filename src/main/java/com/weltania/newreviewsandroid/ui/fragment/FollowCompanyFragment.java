/*
 * Shows the companies followed by the user named in the "focuid" argument in a paged
 * pull-to-refresh list. Tapping a row opens that company's detail, and each row lets the user
 * follow or unfollow. getFollowList is the only loader: with true it reloads page 1 and replaces
 * the adapter rows, and with false it appends page pageIndex. refreshData, pull-down, a successful
 * followOther and any FollowEvent all reload from page 1, so follow changes appear by reloading
 * rather than by editing rows locally.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.FollowEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.MyFollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetUserInfo;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.adapter.FindCompanyAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注的企业列表
 */
public class FollowCompanyFragment extends BaseViewPagerFragment {
    private XListView listView;
    private TextView allfollow;
    private TextView near;
    private FindCompanyAdapter adapter;
    private int pageSize = 10;
    /**
     * Next page that load-more will request; reset to 1 on reload and raised after each response
     * that leaves rows still missing.
     */
    private int pageIndex = 1;
    /**
     * Total from the last successful response, shown in the header.
     */
    private int count;
    /**
     * Whose follow list is shown; empty until initData reads the argument.
     */
    private String focuid ="";

    private MyFollowModel model = new MyFollowModel();

    public static FollowCompanyFragment getInstance(Bundle bundle) {
        FollowCompanyFragment fragment = new FollowCompanyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments is non-null only when getInstance received a bundle; a missing key gives
        // null, which is then sent as focuid.
        focuid = getArguments().getString("focuid");
    }

    @Override
    protected void refreshData() {
        getFollowList(true);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        near = (TextView) view.findViewById(R.id.near);
		allfollow = (TextView)view.findViewById(R.id.all_follow);
        listView = (XListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        adapter = new FindCompanyAdapter(context);
        // Passes the focuid read in initData; if this ran first, the adapter would get the empty
        // default.
        adapter.setTargetID(focuid);
        // Load-more stays off until a response shows that more rows remain.
        listView.setPullLoadEnable(false);
		allfollow.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's data is read from the holder stored as the view tag; rows without a
                // holder or model are ignored.
                FindCompanyAdapter.FindHolder findHolder = (FindCompanyAdapter.FindHolder) view.getTag();
                if(findHolder!= null){
                    FindModel model = findHolder.getData();
                    if(model != null){
                        Intent intent = new Intent(context, CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id",model.getCompanyid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getFollowList(true);
            }

            @Override
            public void onLoadMore() {
                getFollowList(false);
            }
        });

        adapter.setListener(new FindCompanyAdapter.OnFollowListener() {
            @Override
            public void onFollow(FindModel findModel) {
                JSONArray jsonArray = new JSONArray();
                try{
					// The request carries the company id as a one-element array; if building it
					// throws, no request is sent.
					jsonArray.put( new JSONObject().put("id",findModel.getCompanyid()) );
					followOther(jsonArray.toString(), findModel);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Sends a follow request with type "1". On success it reloads page 1 instead of editing the
     * row, leaving the load dialog for getFollowList to hide.
     */
    public void followOther(String id,FindModel model){
        showLoadDialog();
        HashMap<String, String> maps = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            maps.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        maps.put("type", "1");
        maps.put("counterpartyid", id);


        FollowOther.followOther(context, TAG, maps, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
				FollowModel model = (FollowModel) data;
				if (model.getResult() == 0) {
					// The dialog is not hidden here because getFollowList shows it again and hides
					// it when its own response arrives.
					getFollowList(true);
				} else {
					hideLoadDialog();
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
     * true reloads from page 1 and replaces the rows; false fetches page pageIndex and appends it.
     */
    public void getFollowList(final boolean bool) {
        showLoadDialog();
        HashMap<String, String> maps = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            maps.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        maps.put("type", "1");
        maps.put("focuid", focuid);
        maps.put("pagesize", pageSize+"");
        maps.put("pageindex", (bool ? 1 : pageIndex)+"");

        GetUserInfo.getFollowList(context, TAG, maps, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // Both indicators are stopped because either a pull-down or a load-more could have
                // started this call.
                listView.stopRefresh();
                listView.stopLoadMore();
                model = (MyFollowModel) data;
                if(model.getResult() == 0){
                    count = model.getCompanycount();
                    // A null list or a zero count shows the empty-state header instead of the
                    // count.
                    if(model.getCompanylist()==null||model.getCompanycount()==0){
                        near.setText("没有关注的公司");
                    }else {
                        near.setText("收藏的企业(" + count + ")");
                    }
                    if(bool){
                        // A reload resets pageIndex to 1 so the check below can move it to 2.
                        pageIndex=1;
                        adapter.refresh(model.getCompanylist());
                    }else {
                        adapter.addData(model.getCompanylist());
                    }

                    // With companycount 25, a refresh shows 10 < 25, so pageIndex becomes 2;
                    // load-more then shows 20 < 25, so it becomes 3; page 3 shows 25, which is not
                    // less, so load-more turns off.
                    if(adapter.getCount() < model.getCompanycount()){
                        listView.setPullLoadEnable(true);
                        pageIndex++;
                    }else {
                        listView.setPullLoadEnable(false);
                    }
                }else {
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * {传递消息}
     *
     * @param event
     */
    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A FollowEvent means the follow data may have changed, so the whole list is reloaded from
        // page 1.
        if (event instanceof FollowEvent) {
            getFollowList(true);
        }

    }

}

/*
 * Shows one company's people as a list, fetched ten at a time using the company id from the
 * fragment arguments, and lets the user follow one person or everyone not yet followed.
 * getFindInfo loads pages into both the adapter and the local list, and keeps pageindex on the
 * next page to request. followOther sends follow requests and, on success, updates the focused
 * flags in place. Pull-to-refresh, load-more and the two follow buttons all route into these two
 * methods.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CompanyPersonItemModel;
import com.weltania.newreviewsandroid.service.net.data.CompanyPersonModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetCompanyPersonInfo;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.weltania.newreviewsandroid.ui.adapter.CompanyPersonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyPersonFragment extends BaseViewPagerFragment{
    /**
     * Argument key whose value initData reads with no fallback and sends as the companyid request
     * parameter.
     */
    public static final String COMPANYID = "companyid";
    /**
     * Rows requested per page; paging advances one page per successful load that leaves people
     * unfetched.
     */
    private static final int PAGESIZE = 10;
    private XListView listView;
    private RelativeLayout titleLayout;
    private TextView allFollow;
    private TextView count;
    private TextView noData;
    /**
     * Next page to request on load-more; reset to 1 on refresh and advanced only after a
     * successful load.
     */
    private int pageindex;
    private String companyID;
    private CompanyPersonAdapter adapter;
    /**
     * Mirror of every row in the adapter, so follow-all can scan it and mark it followed.
     */
    private List<CompanyPersonItemModel> list;
    private CompanyPersonModel datas;

    /**
     * The Bundle should carry COMPANYID, since initData reads it unconditionally.
     */
    public static CompanyPersonFragment getInstance(Bundle bundle){
        CompanyPersonFragment fragment=new CompanyPersonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View v= LayoutInflater.from(context).inflate(R.layout.fragment_company_person,container,false);
        listView=(XListView)v.findViewById(R.id.list);
        allFollow=(TextView)v.findViewById(R.id.all_follow);
        count=(TextView)v.findViewById(R.id.count);
        titleLayout=(RelativeLayout)v.findViewById(R.id.title_layout);
        noData=(TextView)v.findViewById(R.id.no_data);
        return v;
    }

    /**
     * initWidgetActions uses adapter and list, so these must exist before it runs.
     */
    protected void initData(){
        super.initData();
        companyID=getArguments().getString(COMPANYID);
        adapter=new CompanyPersonAdapter(context);
        list = new ArrayList<CompanyPersonItemModel>();
        pageindex=1;
    }

    protected void initWidgetActions(){
        super.initWidgetActions();
        noData.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        // Load-more stays off until a response shows more people than have been loaded.
        listView.setPullLoadEnable(false);
        allFollow.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if(list == null || list.size()==0)
                    return;
                JSONArray jsonArray = new JSONArray();
                // Only people whose focused flag is "0" are collected, one {"id": userid} object
                // each; two unfollowed people give a two-element array.
                for(CompanyPersonItemModel findModel:list){
                    if("0".equals(findModel.getFocused())){
                        JSONObject j = new JSONObject();
                        try {
                            j.put("id", findModel.getUserid());
                            jsonArray.put(j);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A null model tells followOther to mark every row followed on success instead of
                // toggling one.
                followOther(jsonArray.toString(), null);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more after a refresh must continue from page 2, so the counter restarts
                // here as well as in the response handler.
                pageindex = 1;
                getFindInfo(true);
            }

            @Override
            public void onLoadMore() {
                getFindInfo(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(view.getTag() instanceof CompanyPersonAdapter.FindHolder) {
                    CompanyPersonAdapter.FindHolder findHolder = (CompanyPersonAdapter.FindHolder) view.getTag();
                    if (findHolder != null) {
                        CompanyPersonItemModel model = findHolder.getData();
                        if(model != null) {
                            UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(context);
                            // A row whose user id matches the stored user's id opens the
                            // own-profile screen; any other row opens that person's profile, with
                            // the id passed as the friendid extra.
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && userInfo.getUserid().equals(model.getUserid())) {
                                Intent intent = new Intent(context, PersionInfoActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), FriendsProfileForAcitity.class);
                                intent.putExtra("friendid", model.getUserid());
                                startActivity(intent);
                            }
                        }
                        }
                }
            }
        });

        adapter.setListener(new CompanyPersonAdapter.OnFollowListener() {
            @Override
            public void onFollow(CompanyPersonItemModel findModel) {
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonArray.put(new JSONObject().put("id", findModel.getUserid()));
                    followOther(jsonArray.toString(), findModel);
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
            }
        });

        getFindInfo(true);
    }
    @Override
    protected void refreshData() {

    }
    /**
     * Sends type "0" and counterpartyid as JSON array text of user ids, adding userid only when a
     * stored id exists. The loading dialog is hidden on both success and failure. Any result other
     * than 0 shows the server message.
     */
    public void followOther(String counterpartyid, final CompanyPersonItemModel findModel){
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid()))
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        params.put("type", "0");
        params.put("counterpartyid", counterpartyid);
        FollowOther.followOther(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                FollowModel model = (FollowModel)data;
                if (model.getResult() == 0) {
                    if(findModel != null) {
                        // Flipping lets the row button both follow and unfollow: "0" becomes "1"
                        // and any other value becomes "0".
                        if ("0".equals(findModel.getFocused())) {
                            findModel.setFocused("1");
                        } else {
                            findModel.setFocused("0");
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        for(CompanyPersonItemModel m:list){
                            m.setFocused("1");
                        }
                        adapter.refresh(list);
                    }
                }else{
                    Toast.makeText(context, model.getMsg(),Toast.LENGTH_SHORT ).show();;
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
     * With isRefresh, page 1 is requested and replaces the adapter and list contents; otherwise
     * the page at pageindex is appended to both.
     */
    public void getFindInfo(final boolean isRefresh){
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid()))
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        params.put("pageindex", (isRefresh ? (1) : pageindex) + "");
        params.put("pagesize", PAGESIZE+"");
        params.put("companyid",companyID);
        GetCompanyPersonInfo.getCompanyPersonInfo(context, FindPersonFragment.class.getSimpleName(),params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                listView.stopRefresh();
                try {
                    datas = (CompanyPersonModel)data;
                    if(datas.getResult()==0){
                        // peoplecount is the total across all pages, as a string; a non-numeric
                        // value throws here and the catch below leaves the list unchanged.
                        if(Integer.parseInt(datas.getPeoplecount())==0){
                            noData.setVisibility(View.VISIBLE);
                        }else{
                            noData.setVisibility(View.GONE);
                        }
                        count.setText("共"+datas.getPeoplecount()+"人");
                        if (isRefresh) {
                            pageindex = 1;
                            adapter.refresh(datas.getDataresult());
                            list.clear();
                            list.addAll(datas.getDataresult());
                        } else {
                            adapter.add(datas.getDataresult());
                            list.addAll(datas.getDataresult());
                        }

                        // With 25 people, the refresh loads 10 and pageindex becomes 2, page 2
                        // brings the count to 20 and pageindex to 3, and page 3 brings it to 25,
                        // which turns load-more off.
                        if (adapter.getCount() >= Integer.parseInt(datas.getPeoplecount())){
                            listView.setPullLoadEnable(false);
                        }else {
                            pageindex += 1;
                            listView.setPullLoadEnable(true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // pageindex and the rows stay unchanged on failure, so the next load-more requests the
            // same page again.
            @Override
            public void onFail(String error) {
                hideLoadDialog();
                listView.stopRefresh();
            }
        });
    }
}

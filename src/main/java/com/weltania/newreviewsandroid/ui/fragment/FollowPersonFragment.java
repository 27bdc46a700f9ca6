/*
 * Shows a paged list of the people followed by the user whose id arrives as the "focuid" argument,
 * fetched through GetUserInfo.getFollowList into a FindPersonAdapter inside an XListView.
 * Pull-to-refresh and the base class's refreshData reload page 1. Load-more requests the page held
 * in pageIndex, which advances only while the adapter holds fewer rows than the server's total.
 * Tapping a row opens the own-info screen for the signed-in user and a friend profile for anyone
 * else. The adapter's follow callback posts to FollowOther and reloads the first page on success,
 * so initData must run before initWidgetActions hands focuid to the adapter.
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

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.MyFollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetUserInfo;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.weltania.newreviewsandroid.ui.adapter.FindPersonAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowPersonFragment extends BaseViewPagerFragment {

    /**
     * Rewritten after every successful load, from the server's people count or with an empty
     * message.
     */
    private TextView near;//关注的人数
    private TextView allfollow;
    private XListView listView;//listview

    private FindPersonAdapter adapter;
    private int pageSize = 10;
    /**
     * Next page to request on load-more; reset to 1 on refresh and advanced after each successful
     * load that leaves rows still to fetch.
     */
    private int pageIndex = 1;
    /**
     * Total reported by the last successful response, shown in the header.
     */
    private int count;
    /**
     * Id whose follow list is shown; empty until initData reads it from the arguments.
     */
    private String focuid = "";

    /**
     * Replaced by each successful list response.
     */
    private MyFollowModel model = new MyFollowModel();

    /**
     * The bundle is expected to carry the "focuid" string that initData reads.
     */
    public static FollowPersonFragment getInstance(Bundle argument) {
        FollowPersonFragment fragment = new FollowPersonFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    protected void refreshData() {
        // A base-class refresh always reloads from page 1.
        getFollowList(true);
    }

    @Override
    protected void initData() {
        super.initData();
        focuid=getArguments().getString("focuid");
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        near = (TextView) view.findViewById(R.id.near);
        allfollow = (TextView) view.findViewById(R.id.all_follow);
        listView = (XListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        adapter = new FindPersonAdapter(context);
        // The adapter gets the list owner's id, so focuid must already be set here.
        adapter.setTargetID(focuid);
        allfollow.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        // Load-more stays off until a response shows the server has more rows than the adapter.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // --------------转到查看好友的信息页面----------------

                if (view.getTag() instanceof FindPersonAdapter.FindHolder) {
                    FindPersonAdapter.FindHolder holder = (FindPersonAdapter.FindHolder) view.getTag();
                    if (holder != null) {
                        // Rows whose tag is not a FindHolder, or whose holder has no data, do
                        // nothing when tapped.
                        FindModel model = holder.getData();
                        if (model != null) {

                            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);

                            // A row matching the stored user's id opens that user's own info
                            // screen; any other row, or no stored user, opens the friend profile
                            // with the row's id as "friendid".
                            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid()) && userInfoModel.getUserid().equals(model.getUserid())) {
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
        adapter.setListener(new FindPersonAdapter.OnFollowListener() {
            @Override
            public void onFollow(FindModel model) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // The target id is wrapped as a one-element JSON array of {"id": ...} and sent
                    // as a string in counterpartyid; a JSON error here skips the request without
                    // any message.
                    jsonArray.put(new JSONObject().put("id", model.getUserid()));
                    followOther(jsonArray.toString(), model);
                } catch (Exception e) {

                }
            }
        });
    }

    //关注接口
    public void followOther(String id, final FindModel findModel) {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // userid is sent only when a stored user with a non-empty id exists; otherwise the request
        // goes without it.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());//自己
        }
        params.put("type", "0");
        params.put("counterpartyid", id);//目标id
        FollowOther.followOther(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                FollowModel model=(FollowModel)data;
                // On success the loading dialog stays up, because getFollowList(true) shows it
                // again and hides it when the list arrives; only a non-zero result or a failure
                // hides it here.
                if(model.getResult()==0) {
                    getFollowList(true);
                }else{
                    hideLoadDialog();
                    Toast.makeText(context,model.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });

    }


    //获取关注列表
    public void getFollowList(final boolean refresh) {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("type", "0");
        params.put("focuid",focuid);
        params.put("pagesize", pageSize + "");
        // A refresh always asks for page 1, whatever pageIndex holds.
        params.put("pageindex", (refresh ? 1 : pageIndex) + "");
        GetUserInfo.getFollowList(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // Both stop calls run so that whichever gesture started the request ends its
                // indicator.
                listView.stopRefresh();
                listView.stopLoadMore();
                model = (MyFollowModel) data;
                if (model.getResult() == 0) {
                    count = model.getPeoplecount();
                    // A null list or a zero count gets the empty message even if the other is
                    // present.
                    if (model.getPeoplelist()==null||model.getPeoplecount()==0){
                        near.setText("没有关注的人");
                    }else {
                        near.setText("关注的人(" + count + ")");
                    }
                    if(refresh) {
                        // pageIndex is reset before the paging check below, which then moves it to
                        // 2 if more rows remain.
                        pageIndex = 1;
                        adapter.refresh(model.getPeoplelist());
                    }else{
                        adapter.addData(model.getPeoplelist());
                    }

                    // Example with 25 people in total: a refresh fills 10 rows, 10 < 25, so
                    // pageIndex becomes 2; load-more fetches page 2, giving 20 rows and pageIndex
                    // 3; page 3 brings 25 rows, which is not less than 25, so load-more is
                    // switched off.
                    if (adapter.getCount() < model.getPeoplecount()) {
                        listView.setPullLoadEnable(true);
                        pageIndex++;
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                } else {
                    // A non-zero result shows the server message and leaves the list and paging
                    // unchanged.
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

}

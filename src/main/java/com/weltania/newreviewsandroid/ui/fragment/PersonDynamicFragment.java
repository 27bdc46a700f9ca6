/*
 * Shows a paged list of dynamics for one person or company, chosen by the companyid and type
 * arguments, in a PullLoadMoreRecyclerView with pull-down refresh turned off. getInstance stores
 * the argument Bundle, initData reads companyId and type from it, and initWidgetActions loads the
 * first page at once. Each successful page is appended, and pageindex advances only while the
 * adapter holds fewer items than the server's total, which also decides whether load-more stays
 * on. Like clicks go through getPraise, which updates the tapped row's model and icon in place.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.ComAndrPerDynModel;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.service.net.route.GetComAndPerDynInfo;
import com.weltania.newreviewsandroid.service.net.route.ShowPraise;
import com.weltania.newreviewsandroid.ui.adapter.ShowItemAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;

import java.util.HashMap;

public class PersonDynamicFragment extends BaseViewPagerFragment {
    public static final String COMPANYID = "companyid";//公司id
    public static final String TYPE = "type";//1个人动态，2是企业动态
    public static final String TYPE_PERSON = "1";//个人
    public static final String TYPE_COMPANY = "2";//公司

    private static final int PAGESIZE = 10;//分享列表的每页条数


    private PullLoadMoreRecyclerView listView;
    private TextView noData;
    private ShowItemAdapter showListAdapter;//分享列表adapter

    private Drawable praise;
    private Drawable noPraise;

    private String companyId;
    private String type;

    /**
     * The page requested next. It only grows, since no code here resets it, and it advances only
     * after a success that still leaves items unloaded.
     */
    private int pageindex = 1;

    /**
     * arg should carry COMPANYID and TYPE, and it must not be null, because initData calls
     * getString on getArguments().
     */
    public static PersonDynamicFragment getInstance(Bundle arg) {
        PersonDynamicFragment fragment = new PersonDynamicFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void initData() {
        // Bundle.getString with a default value needs API 12, which is what the TargetApi
        // annotation covers; a missing key becomes an empty string.
        super.initData();

        this.praise = context.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        this.noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());

        showListAdapter = new ShowItemAdapter(context);
        showListAdapter.setShowMenu(false);

        companyId = getArguments().getString(COMPANYID, "");
        type = getArguments().getString(TYPE, "");

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_dynamic, null);
        listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.listview);
        noData = (TextView) view.findViewById(R.id.no_data);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The empty-result text stays hidden until a response reports a total of zero.
        noData.setVisibility(View.GONE);
        listView.setAdapter(showListAdapter);
        // Both directions start disabled; the first response enables push loading when more items
        // remain.
        listView.setPullRefreshEnable(false);
        listView.setPushRefreshEnable(false);
        listView.setLinearLayout();
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getComAndPerDynInfo();
            }
        });

        showListAdapter.setLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPraise((TextView) v);
            }
        });

        // The first page is requested as soon as the widgets are wired.
        getComAndPerDynInfo();
    }

    /**
     * 赞
     */
    private void getPraise(final TextView view) {
        // Sends showid, plus userid when stored, then writes the returned count and liked state
        // into the tapped view's tagged model and its text and icon. The adapter must tag the like
        // view with its ShowdDetailItemModel.
        showLoadDialog();
        final ShowdDetailItemModel model = (ShowdDetailItemModel) view.getTag();
        HashMap<String, String> nameValuePairs = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            nameValuePairs.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        nameValuePairs.put("showid", model.getShowid());

        ShowPraise.showPraise(context, TAG, nameValuePairs, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PraiseModel praiseModel = (PraiseModel) data;
                if (praiseModel.getResult() == 0) {
                    model.setLikecount("" + praiseModel.getCount());
                    model.setLiked(praiseModel.getLiked());
                    view.setText(model.getLikecount());
                    // "0" means not liked; any other value shows the liked icon.
                    if ("0".equals(model.getLiked())) {
                        view.setCompoundDrawables(noPraise, null, null, null);
                    } else {
                        view.setCompoundDrawables(praise, null, null, null);
                    }
                } else {
                    Toast.makeText(context, praiseModel.getMsg(), Toast.LENGTH_SHORT).show();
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
    protected void refreshData() {
    }

    //查询分享列表
    public void getComAndPerDynInfo() {
        // Sends userid when stored, the page size, pageindex, companyid and type; without a user
        // the request still goes out.
        showLoadDialog();

        HashMap<String, String> nameValuePairs = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            nameValuePairs.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        nameValuePairs.put("pagesize", PAGESIZE + "");
        nameValuePairs.put("pageindex", pageindex + "");
        // companyId and type are empty strings when the arguments lacked them.
        nameValuePairs.put(COMPANYID, companyId);
        nameValuePairs.put(TYPE, type);


        GetComAndPerDynInfo.getComAndPerDynInfo(context, TAG, nameValuePairs, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();

                ComAndrPerDynModel resultModels = (ComAndrPerDynModel) data;

                // Called before the result check, so the loading footer stops on error codes too.
                listView.setPullLoadMoreCompleted();
                if (resultModels.getResult() == 0) {
                    // nearbycount is treated as the server's total, and zero shows the no-data
                    // text.
                    if (resultModels.getNearbycount() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("搜索结果为0");
                    } else {
                        noData.setVisibility(View.GONE);
                    }

                    // Example with a nearbycount of 25: page 1 leaves 10 < 25, so pageindex
                    // becomes 2 and push stays on. Page 2 gives 20 < 25 and pageindex 3. Page 3
                    // gives 25 >= 25, so push turns off and pageindex stays 3.
                    showListAdapter.add(resultModels.getDataresult());
                    if (showListAdapter.getItemCount() >= resultModels.getNearbycount()) {
                        listView.setPushRefreshEnable(false);
                    } else {
                        pageindex += 1;
                        listView.setPushRefreshEnable(true);
                    }
                } else {
                    Toast.makeText(context, resultModels.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                // On failure the error is shown and only the loading state is cleared. pageindex
                // and the load-more setting stay as they were.
                listView.setPullLoadMoreCompleted();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });

    }
}

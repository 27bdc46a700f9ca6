/*
 * Shows a paged list of dynamic items for one company or person, fetched ten at a time and
 * appended to a ShowItemAdapter in a pull-to-load-more list. initData reads the id and type from
 * the arguments and builds the adapter, which initWidgetActions needs before it attaches it and
 * requests the first page. Later pages come only from the load-more listener, and pageindex is the
 * shared cursor that advances after a successful page leaving items still to fetch.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.annotation.TargetApi;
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
import com.weltania.newreviewsandroid.service.net.route.GetComAndPerDynInfo;
import com.weltania.newreviewsandroid.ui.adapter.ShowItemAdapter;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;

import java.util.HashMap;

public class CompanyDynamicFragment extends BaseViewPagerFragment {
    /**
     * Argument keys read by initData; a missing key yields an empty string, which is still sent as
     * the companyid or type request parameter.
     */
    public static final String COMPANYID = "companyid";
    public static final String TYPE = "type";

    /**
     * Values expected under TYPE, passed through unchanged as the type request parameter.
     */
    public static final String TYPE_COMPANY = "2";
    public static final String TYPE_PERSON = "1";

    private PullLoadMoreRecyclerView listView;
    private TextView noData;

    private ShowItemAdapter showListAdapter;

    private int pageindex = 1;
    private String companyId;
    private String type;

    private static final int PAGESIZE = 10;

    /**
     * The bundle should hold COMPANYID and TYPE; it becomes the fragment's arguments and is read
     * in initData.
     */
    public static CompanyDynamicFragment getInstance(Bundle argument) {
        CompanyDynamicFragment companyDynamicFragment = new CompanyDynamicFragment();
        companyDynamicFragment.setArguments(argument);
        return companyDynamicFragment;
    }

    @TargetApi(12)
    @Override
    protected void initData() {
        super.initData();

        showListAdapter = new ShowItemAdapter(context);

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

        noData.setVisibility(View.GONE);
        listView.setAdapter(showListAdapter);
        // Load-more stays off until a response reports more items than are shown, so page 2 cannot
        // be requested before page 1 returns.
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

        // The first page is requested once here, as in PersonDynamicFragment; each page is
        // appended to what is shown, so loading again whenever the tab comes back would repeat it.
        getComAndPerDynInfo();
    }

    @Override
    protected void refreshData() {

    }


    /**
     * Sends one page request with the current pageindex and PAGESIZE; userid is added only when
     * stored user info exists with a non-empty id.
     */
    public void getComAndPerDynInfo() {
        showLoadDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("pagesize", PAGESIZE + "");
        params.put("pageindex", pageindex + "");
        params.put("companyid", companyId);
        params.put("type", type);
        GetComAndPerDynInfo.getComAndPerDynInfo(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                ComAndrPerDynModel model = (ComAndrPerDynModel) data;

                listView.setPullLoadMoreCompleted();
                // A non-zero result leaves the adapter, pageindex and load-more state unchanged
                // and only shows the server message.
                if (model.getResult() == 0) {
                    // focuscount is the total item count; zero shows the empty-result text, though
                    // the returned page is still added below.
                    if (model.getFocuscount() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("搜索结果为0");
                    } else {
                        noData.setVisibility(View.GONE);
                    }

                    showListAdapter.add(model.getDataresult());
                    // Example with focuscount 25: page 1 brings 10 items, 10 < 25, so pageindex
                    // becomes 2; page 2 makes 20, pageindex 3; page 3 reaches 25 and load-more is
                    // switched off.
                    if (showListAdapter.getItemCount() >= model.getFocuscount()) {
                        listView.setPushRefreshEnable(false);
                    } else {
                        pageindex++;
                        listView.setPushRefreshEnable(true);
                    }
                } else {
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // pageindex is not advanced here, so the next load-more asks for the same page again.
            @Override
            public void onFail(String error) {
                hideLoadDialog();
                listView.setPullLoadMoreCompleted();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Shows a pull-to-refresh list of utility services and opens the tapped one in a web page.
 * initData builds the request helper, initViews inflates the layout, and initWidgetActions wires
 * the list and starts the first fetch, so the helper must exist before initWidgetActions runs.
 * Each fetch refreshes the helper with the current user id and runs a new DataJsonAsyncTask on the
 * shared pool. The result comes back through updateView with the mode the fetch was started with:
 * 0 for the first load, 1 for a pull refresh.
 */
package com.weltania.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.PracticalItemModel;
import com.weltania.chat.service.model.PraticalListModel;
import com.weltania.chat.service.net.PractivalUtilsHelper;
import com.weltania.chat.ui.activity.BaseWebViewActivity;
import com.weltania.chat.ui.activity.WebViewActivity;
import com.weltania.chat.ui.adapter.PracticalAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 实用工具
 */
public class PracticalUtilFragment extends BaseFragmentWithPopu implements XListView.IXListViewListener, WeltaniaConstant {
    private PractivalUtilsHelper helper;
    private XListView listView;
    private PracticalAdapter adapter;
    PraticalListModel model;

    /**
     * Chat id of the one service that opens with FROM set to 7 instead of 3.
     */
    private String bigDataId = "55555555";

    @Override
    protected void initData() {
        super.initData();
        helper = new PractivalUtilsHelper(context);

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragement_practical, container, false);
        titleView = (RightImageTitleView) view.findViewById(R.id.titleView);
        titleView.setTitle(context.getResources().getString(R.string.practical_util_title));
        titleView.setRightVisiable(false);
        listView = (XListView) view.findViewById(R.id.list_practical);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Only pull-down refresh is on; load-more stays off, so onLoadMore has nothing to do.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new PracticalAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows of the XListView carry no PracticalAdapter.ViewHolder
                // tag, so a null tag marks a tap outside the data rows.
                PracticalAdapter.ViewHolder viewHolder = (PracticalAdapter.ViewHolder) view.getTag();
                if (viewHolder == null) {
                    Log.e("TAG", "点击到了listview的headview或footview");
                } else {
                    PracticalItemModel model = viewHolder.holderModel;
                    // The holder's model may be unset, and then the tap is ignored.
                    if (model != null) {
                        //做点击事件
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(BaseWebViewActivity.TO_LOAD_URL, model.getServiceurl());
                        intent.putExtra(BaseWebViewActivity.URL_TITLE, model.getServicename());
                        // The FROM extra tells the web view which entry point opened it: 7 for the
                        // service whose chat id matches bigDataId, 3 for every other service.
                        if (model.getServicechatid().equals(bigDataId)) {
                            intent.putExtra(BaseWebViewActivity.FROM, 7);
                        } else {
                            intent.putExtra(BaseWebViewActivity.FROM, 3);
                        }
                        startActivity(intent);
                    }
                }

            }
        });
        // The initial load uses mode 0 and shows no load dialog, unlike onRefresh.
        getDate();
    }

    /**
     * Rebuilds the request for the current user and queues it; each call makes a new
     * DataJsonAsyncTask and stores it in the shared asyncTask field.
     */
    private void getDate() {
        helper.update(WeltaniaChat.getuserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);



        Log.d("TAG", "获取实用工具");
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // The pull-refresh header is stopped first so it resets whatever the outcome.
        listView.stopRefresh();
        // There are three outcomes. Null means the request produced nothing, and an ErrorModel
        // carries a code that ErrorCodeUtil turns into a message. Anything else is treated as the
        // list response.
        if (object == null) {
            Toast.makeText(getActivity(), R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(getActivity(), ErrorCodeUtil.convertErrorCode(getActivity(), errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else {
            // The first load (0) and a pull refresh (1) both replace the list in the same way;
            // other modes are ignored.
            if (mode == 0 || mode == 1) {
                PraticalListModel model = (PraticalListModel) object;
                // A result of 0 means success. An empty or missing list then shows the server's
                // msg instead of clearing the adapter, so the old rows stay visible.
                if (model.getResult() == 0) {
                    if (model.getServicelist() != null && model.getServicelist().size() > 0) {
                        adapter.refresh(model.getServicelist());
                    } else {
                        Toast.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.load_data_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Same request as getDate but with mode 1, and a load dialog is shown while it runs.
        helper.update(WeltaniaChat.getuserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 1);
        showLoadDialog();

    }

    @Override
    public void onLoadMore() {

    }
}

/*
 * Shows a paged list of companies, 20 per page, selected by the "companytype" extra (1 for added,
 * 2 for updated) and the "objectid" extra. Every request goes through one RefreshCompanyHelper and
 * a DataJsonAsyncTask, and the mode number tells updateView how to use the reply. Mode 0 is the
 * first load and mode 1 is pull-to-refresh or retry; both replace the list and reset the page.
 * Mode 2 is load-more, which appends rows and advances the page. After each successful reply, the
 * total count decides whether load-more stays enabled. Tapping a row opens
 * NewCompanyDetailsActivity for that row's company id.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.RefreshCompanyListModel;
import com.weltania.chat.service.net.RefreshCompanyHelper;
import com.weltania.chat.ui.adapter.RefreshCompanyAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 有更新信息的公司
 */
public class RefreshCompanyActivity extends BaseWeltaniaActivity
        implements XListView.IXListViewListener, WeltaniaConstant {
    private RefreshCompanyHelper helper;
    private XListView mListView;
    private RefreshCompanyAdapter adapter;
    /**
     * The last page shown successfully. It starts at 1, is reset to 1 on a mode 0 or 1 success,
     * and goes up only on a mode 2 success. A failed load-more therefore asks for the same page
     * again.
     */
    private int pagenumber;
    private View failview;
    private TextView tip_text_tag;
    private int companyType;
    private String objectid;
    private BackAndRightTextTitleView titleView;


    @Override
    protected void initData() {
        super.initData();
        // Falls back to -1 when the extra is missing; then neither the title nor the count label
        // is set.
        companyType = getIntent().getIntExtra("companytype", -1);
        objectid = getIntent().getStringExtra("objectid");
        adapter = new RefreshCompanyAdapter(context);
        helper = new RefreshCompanyHelper(context);
        pagenumber = 1;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.refresh_company_layout);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        if (companyType == 1) {
            titleView.setTitle(R.string.added_company);
        } else if (companyType == 2) {
            titleView.setTitle(R.string.updated_company);
        }
        failview = findViewById(R.id.include_load_fail_layout);
        mListView = (XListView) findViewById(R.id.xlistview);
        tip_text_tag = (TextView)findViewById(R.id.tip_text_tag);
        // Load-more stays off until a reply shows that more pages exist.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetActions() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Views with no holder or no model in the holder are ignored.
                RefreshCompanyAdapter.ViewHolder holder = (RefreshCompanyAdapter.ViewHolder) view.getTag();
                if(holder != null && holder.model != null){
                    Intent intent = new Intent(context, NewCompanyDetailsActivity.class);
                    intent.putExtra("companyid", holder.model.getCompanyid());
                    startActivity(intent);
                }

            }
        });

        failview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload from the first page
                helper.update(WeltaniaChat.getuserid(), "1", "20", companyType + "", objectid);
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                        helper);
                dataPool.execute(asyncTask, 1);
                showLoadDialog();
            }
        });

        // The first request uses page 1, set in initData, with mode 0.
        getCompany();
    }

    private void getCompany() {
        helper.update(WeltaniaChat.getuserid(), pagenumber + "", "20", companyType + "", objectid);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }


    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // The list indicator is stopped for any reply, even a failed one or one whose result
        // code is not 0.
        if (mode == 0 || mode == 1) {
            mListView.stopRefresh();
        } else if (mode == 2) {
            mListView.stopLoadMore();
        }
        // On a null or error reply the retry view appears, and tapping it reloads page 1. Rows
        // already in the list stay as they are.
        if (object == null) {
            failview.setVisibility(View.VISIBLE);
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, model.getErrorCode()), Toast.LENGTH_SHORT).show();
            failview.setVisibility(View.VISIBLE);
        } else {

            // Replies of any other type do nothing beyond stopping the indicators.
            if (object instanceof RefreshCompanyListModel) {
                if (mode == 0 || mode == 1) {
                    dealLoadModeData(object);
                } else if (mode == 2) {
                    dealMoreModeData(object);
                }
            }
        }
    }

    private void dealLoadModeData(Object object) {
        RefreshCompanyListModel listModel = (RefreshCompanyListModel) object;
        if (listModel.getResult() == 0) {
            pagenumber = 1;
            failview.setVisibility(View.GONE);
            if (companyType == 1 ) {
                tip_text_tag.setText(getString(R.string.added_company)+"("+listModel.getTotalCount()+")");
            }else if(companyType == 2){
                tip_text_tag.setText(getString(R.string.updated_company) + "(" + listModel.getTotalCount() + ")");
            }
            adapter.refresh(listModel.getDataResult());

            // Page count is the total divided by 20, rounded up. A total of 45 gives 45 % 20 = 5,
            // so 2 + 1 = 3 pages, and 1 < 3 enables load-more. A total of 40 gives 2 pages. A
            // total of 0 gives 0 pages and disables it.
            boolean isHasNextPage = (pagenumber < (listModel.getTotalCount() % 20 > 0 ? listModel.getTotalCount() / 20 + 1 : listModel.getTotalCount() / 20));
            if (isHasNextPage) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        }
    }

    private void dealMoreModeData(Object object) {
        RefreshCompanyListModel listModel = (RefreshCompanyListModel) object;
        if (listModel.getResult() == 0) {
            // This is incremented only after a success, so pagenumber now equals the page just
            // appended, which onLoadMore requested as pagenumber + 1.
            ++pagenumber;
            failview.setVisibility(View.GONE);
            if (companyType == 1 ) {
                tip_text_tag.setText(getString(R.string.added_company)+"("+listModel.getTotalCount()+")");
            }else if(companyType == 2){
                tip_text_tag.setText(getString(R.string.updated_company) + "(" + listModel.getTotalCount() + ")");
            }
            adapter.addData(listModel.getDataResult());

            // For a total of 45: after page 2, 2 < 3 keeps load-more on; after page 3, 3 < 3 is
            // false and turns it off.
            boolean isHasNextPage = (pagenumber < (listModel.getTotalCount() % 20 > 0 ? listModel.getTotalCount() / 20 + 1 : listModel.getTotalCount() / 20));
            if (isHasNextPage) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // a refresh always starts again at the first page
        helper.update(WeltaniaChat.getuserid(), "1", "20", companyType + "", objectid);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                helper);
        dataPool.execute(asyncTask, 1);
        showLoadDialog();
    }

    @Override
    public void onLoadMore() {
        // request the page after the last loaded one
        helper.update(WeltaniaChat.getuserid(), (pagenumber + 1) + "", "20", companyType + "", objectid);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                helper);
        dataPool.execute(asyncTask, 2);
        showLoadDialog();
    }

}

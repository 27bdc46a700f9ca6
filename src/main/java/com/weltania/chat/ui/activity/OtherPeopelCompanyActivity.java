/*
 * Lists the members of one company, identified by the "companyid" extra, in a pull-to-refresh list
 * that is read one page at a time. The first load runs with mode 0, pull-to-refresh reloads page 1
 * with mode 1, and load-more asks for pageNum + 1 with mode 2; updateView branches on that mode
 * when the result comes back. pageNum is the shared paging state: it is reset to 1 by first-page
 * results and advanced only by a successful load-more. When a first or refreshed load fails or is
 * empty, the list is replaced by a tip view naming the company, and tapping a row opens that
 * member's profile.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.CompanyOtherPeopleModel;
import com.weltania.chat.service.model.OtherPeopleModel;
import com.weltania.chat.service.net.OtherPeopleHelper;
import com.weltania.chat.ui.adapter.CompanyMemberAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class OtherPeopelCompanyActivity extends BaseWeltaniaActivity implements
        XListView.IXListViewListener, WeltaniaConstant {

    private BackAndRightTextTitleView titleView;
    private XListView xlistview;
    private RelativeLayout failed_view;
    private TextView empt_textview;
    private CompanyMemberAdapter adapter;
    private OtherPeopleHelper helper;
    /**
     * Last page that has been shown, 1-based; requests for more pages are built from it.
     */
    private int pageNum = 1;
    private String companyId;
    private String mCompanyName;

    @Override
    protected void initData() {
        super.initData();
        helper = new OtherPeopleHelper(context);
        companyId = getIntent().getStringExtra("companyid");
        mCompanyName = getIntent().getStringExtra("companyName");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_otherpeopel_company);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("公司员工");
        xlistview = (XListView) findViewById(R.id.xlistview);
        failed_view = (RelativeLayout) findViewById(R.id.fail_net_tiplayout);
        empt_textview = (TextView) failed_view.findViewById(R.id.empt_textview);
    }

    @Override
    protected void initWidgetActions() {
        // Load-more stays off until a result proves there is a further page.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(this);
        adapter = new CompanyMemberAdapter(context);
        xlistview.setAdapter(adapter);
        // Coloured so that characters 3 up to length-4 are blue: for a company named "ABC" the
        // text has 11 characters, giving start 3 and end 7, so the opening quote and "ABC" are
        // blue and the rest is grey.
        String tiptext = "未找到“"+mCompanyName+"”的员工";
        setClickTextViewNum(empt_textview,tiptext,3,tiptext.length()-4);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only rows tagged with the adapter's ViewHolder carry a member, so taps on views
                // without that tag do nothing.
                if (view.getTag() != null && view.getTag() instanceof CompanyMemberAdapter.ViewHolder) {
                    CompanyMemberAdapter.ViewHolder vh = (CompanyMemberAdapter.ViewHolder) view.getTag();
                    OtherPeopleModel model = vh.model;
                    Intent intent = new Intent(context, FriendsProfileForAcitity.class);
                    intent.putExtra("friendid", model.getMemberid());
                    startActivity(intent);
                }

            }
        });
        // Issued last, after the adapter is attached, so the first result has a list to fill.
        getCompanyOtherPeople();
    }

    /**
     * Paints [0,start) grey, [start,end) blue and [end,length) grey; the caller must keep 0 <=
     * start <= end <= length, or setSpan throws. An empty company name still works: the text has 8
     * characters, so start is 3 and end is 4.
     */
    private void setClickTextViewNum(TextView textview,String tipText,int start,int end) {
        SpannableString ss = new SpannableString(tipText);
        //设置字体前景色
        ss.setSpan(new ForegroundColorSpan(0xff999999), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff0000ff), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff999999), end, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textview != null )
            textview.setText(ss);
    }

    private void getCompanyOtherPeople() {
        helper.update(WeltaniaChat.getuserid(),companyId, pageNum);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        // Only the first load shows the dialog; refresh and load-more rely on the list's own
        // header and footer indicators.
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Every result starts with the list visible; the failure branches below hide it again if
        // needed.
        hideFailedView();
        // Stops whichever indicator belongs to the request that produced this result.
        if (mode == 1 || mode == 0) {
            xlistview.stopRefresh();
        } else if (mode == 2) {
            xlistview.stopLoadMore();
        }

        if (object == null) {
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            showFailedView(mode);
        } else if (object instanceof ErrorModel) {
            ErrorModel em = (ErrorModel) object;
            showFailedView(mode);
            Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else {
            boolean hasNextPage;
            CompanyOtherPeopleModel model = (CompanyOtherPeopleModel) object;
            if (mode == 1 || mode == 0) {
                pageNum = 1;
                if (model.getResult() == 0) {
                    // The page count is rounded up at 20 per page: a total of 45 gives 45/20+1 = 3
                    // pages, so 1 < 3 turns load-more on; a total of 40 gives 2 pages, and a total
                    // of 0 gives 0 pages, which turns it off.
                    if (pageNum < (model.getTotalcount() % 20 > 0 ? model.getTotalcount() / 20 + 1 : model.getTotalcount() / 20)) {
                        hasNextPage = true;
                    } else {
                        hasNextPage = false;
                    }
                    if (hasNextPage) {
                        xlistview.setPullLoadEnable(true);
                    } else {
                        xlistview.setPullLoadEnable(false);
                    }
                    // An empty member list shows the tip view and leaves the adapter's previous
                    // rows untouched.
                    if (model.getCompanymembers() != null && model.getCompanymembers().size() > 0) {
                        adapter.refresh(model.getCompanymembers());
                    } else {
                        showFailedView(mode);
                    }
                } else {
                    showFailedView(mode);
                }

            } else if (mode == 2 && model.getResult() == 0) {
                // The counter is advanced before the check so that it compares the page just
                // added: with a total of 45, page 2 still allows more (2 < 3), and page 3 turns
                // load-more off.
                pageNum++;
                if (pageNum < (model.getTotalcount() % 20 > 0 ? model.getTotalcount() / 20 + 1 : model.getTotalcount() / 20)) {
                    hasNextPage = true;
                } else {
                    hasNextPage = false;
                }
                if (hasNextPage) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
                if (model.getCompanymembers() != null) {
                    // Appends to the existing rows instead of replacing them.
                    adapter.addAllData(model.getCompanymembers());
                }
            }

        }
    }

    private void hideFailedView() {
        failed_view.setVisibility(View.GONE);
        xlistview.setVisibility(View.VISIBLE);
    }

    private void showFailedView(int mode) {
        // A failed load-more keeps the rows already shown, so only modes 0 and 1 swap in the tip
        // view.
        if (mode == 0 || mode == 1) {
            failed_view.setVisibility(View.VISIBLE);
            xlistview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1; pageNum is reset only when the result arrives.
        helper.update(WeltaniaChat.getuserid(), companyId, 1);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 1);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page without touching pageNum, so a failed request does not skip a
        // page.
        helper.update(WeltaniaChat.getuserid(), companyId, pageNum + 1);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 2);

    }
}

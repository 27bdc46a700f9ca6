/*
 * Shows a company's comments in a pull-to-refresh list and lets the user like a comment. The list
 * loads in pages of 10. getCommentList either replaces the adapter contents from page 1 or appends
 * the page held in pageIndex, then turns load-more on or off by comparing the server's total with
 * the adapter count. Refresh runs on the first setup, on pull-down, and when a DiscussEvent or
 * RefreshCompanyEvent arrives. Like taps come back from the adapter as TextViews; getPraise sends
 * the like request and then updates that view's icon and count along with the model in its tag.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.DiscussEvent;
import com.weltania.newreviewsandroid.service.event.RefreshCompanyEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CommentDatasModel;
import com.weltania.newreviewsandroid.service.net.data.CommentItemModel;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.route.GetCompanyInfo;
import com.weltania.newreviewsandroid.ui.adapter.CommentListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class CommentListActivity extends BaseWeltaniaActivity {

    /**
     * Intent extra key for the company whose comments are listed. CommentSubmitActivity sets it
     * when it opens this screen after a successful post.
     */
    public static final String COMPANYID = "companyid";

    private static final int PAGESIZE = 10;

    private String companyId = "";
    /**
     * Page to request on the next load-more. It is reset to 1 on each successful refresh and then
     * advanced while the server reports more rows than the adapter holds.
     */
    private int pageIndex = 1;
    private CommentListAdapter adapter;

    private XListView listView;
    private TextView comment;
    private ImageView back;

    private Drawable praise;
    private Drawable noPraise;
    @Override
    protected void initData() {
        super.initData();
        companyId = getIntent().getStringExtra(CommentListActivity.COMPANYID);
        adapter = new CommentListAdapter(context);
        praise = context.getResources().getDrawable(R.drawable.praise);
        // setCompoundDrawables draws a drawable at its existing bounds, so both icons get their
        // intrinsic size once here and are reused for every like toggle.
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_comment_list);
        listView = (XListView) findViewById(R.id.comment_list);
        comment = (TextView) findViewById(R.id.comment);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void initWidgetActions() {

        TouchUtil.createTouchDelegate(back, PhoneUtil.dip2px(context,50.0F));

        listView.setAdapter(adapter);
        // Load-more stays off until a response shows that the server has more rows than the
        // adapter holds.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getCommentList(true);
            }

            @Override
            public void onLoadMore() {
                getCommentList(false);
            }
        });
        // Only TextView sources are handled, because getPraise reads the row model from the view's
        // tag and rewrites the view's text and icon.
        adapter.setPraiseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v instanceof TextView ){
                    getPraise((TextView) v);
                }
            }
        });

        adapter.setCompanyId(companyId);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentListActivity.this.context, CommentCompanyActivity.class);
                // This key is the same string as CommentSubmitActivity.COMMENT_COMPANY_ID.
                intent.putExtra("comment_company_id", companyId);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getCommentList(true);
    }


    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if(event instanceof DiscussEvent){
            getCommentList(true);
        }
        if(event instanceof RefreshCompanyEvent){
            getCommentList(true);
        }
    }

    /**
     * 请求评论列表
     * @param isRefresh
     */
    private void getCommentList(final boolean isRefresh){
        // Both callbacks hide this dialog and stop the list's refresh and load-more indicators, so
        // a failed request does not leave them spinning.
        showLoadDialog();

        HashMap<String,String> params = new HashMap<>();
        // The userid key is sent only when stored user info exists with a non-empty id. Otherwise
        // the request goes out without it.
        if(UserInfoSharePreferences.getUserInfo(context)!=null&&!TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())){
            params.put("userid",UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("companyid",companyId);
        params.put("pagesize",PAGESIZE+"");
        // A refresh always asks for page 1, while load-more asks for the current pageIndex.
        params.put("pageindex",(isRefresh?1:pageIndex)+"");

        GetCompanyInfo.getCommentList(context, TAG, params,
                new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoadDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        CommentDatasModel model = (CommentDatasModel) data;
                        if (model.getResult() == 0) {
                            if (isRefresh) {
                                // A refresh replaces the rows and resets pageIndex to 1, and the
                                // count check below may then move it to 2.
                                adapter.refresh(model.getDataResult());
                                pageIndex = 1;
                            } else {
                                adapter.add(model.getDataResult());
                            }
                            //如果列表条数小于总条数
                            if (model.getTotalCount() > adapter.getCount()) {
                                pageIndex++;
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            // A non-zero result only shows the server message. The rows and
                            // pageIndex are left as they were.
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
                }
        );
    }

    /**
     * 点赞
     * @param textView
     */
    private void getPraise(final TextView textView){
        showLoadDialog();

        MobclickAgent.onEvent(context, "review_best");

        // The tapped view's tag must hold its row's CommentItemModel. That same instance is
        // updated on success, so the adapter data matches what the view shows.
        final CommentItemModel model = (CommentItemModel) textView.getTag();
        HashMap<String,String> params = new HashMap<>();
        if(UserInfoSharePreferences.getUserInfo(context)!=null&&!TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())){
            params.put("userid",UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("buinessid",model.getBuinessid());

        GetCompanyInfo.getPraise(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PraiseModel praiseModel = (PraiseModel) data;
                if (praiseModel.getResult() == 0) {
                    // A liked value of "0" shows the praise_no icon and any other value shows the
                    // praise icon. The returned count is stored on the model as a string and then
                    // displayed.
                    if("0".equals(praiseModel.getLiked())){
                        textView.setCompoundDrawables(noPraise, null, null, null);
                    }
                    else{
                        textView.setCompoundDrawables(praise, null, null, null);
                    }
                    model.setLikestate(praiseModel.getLiked());
                    model.setLieked(""+praiseModel.getCount());
                    textView.setText(model.getLieked());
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



}

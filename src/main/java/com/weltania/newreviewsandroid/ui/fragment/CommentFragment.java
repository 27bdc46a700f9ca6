/*
 * Loads a combined list of business reviews in one request and shows it as two titled sections,
 * popular and nearby. Each review row has a like toggle, and a button opens SearchCommentActivity.
 * getCommentList flattens the server response into header rows and item rows, each marked with a
 * type code for the adapter, and replaces the whole adapter content. Pull-to-refresh, the base
 * refreshData hook and a DiscussEvent on the visible page all rerun that same load, and there is
 * no paging. getPraise sends a like request for one row and writes the result into both the tapped
 * view and its model.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.DiscussEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HomeBuinessItemModel;
import com.weltania.newreviewsandroid.service.net.data.HomeBuinessListModel;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.route.GetCompanyInfo;
import com.weltania.newreviewsandroid.service.net.route.HomeRoute;
import com.weltania.newreviewsandroid.ui.activity.SearchCommentActivity;
import com.weltania.newreviewsandroid.ui.adapter.EnterpriseBuinessListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentFragment extends BaseViewPagerFragment implements XListView.IXListViewListener {

    private XListView listView;
    private EnterpriseBuinessListAdapter adapter;
    private final int PRAISE = 100;
    private TextView mComment ;

    private Drawable praise;
    private Drawable noPraise;
    /**
     * Bounds are set because setCompoundDrawables in getPraise draws with the drawable's own
     * bounds; without them the icons would not show.
     */
    @Override
    protected void initData() {
        super.initData();
        adapter = new EnterpriseBuinessListAdapter(context);
        praise = getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, null);
        listView = (XListView) view.findViewById(R.id.list);
        mComment = (TextView) view.findViewById(R.id.goto_comment);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setXListViewListener(this);
        // Load-more is never turned on here, since the whole list arrives in one response.
        listView.setPullLoadEnable(false);
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCommentActivity.class);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        adapter.setPraiseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPraise casts to TextView, so clicks from any other view type are ignored.
                if(v instanceof TextView){
                    getPraise((TextView) v);
                }
            }
        });
    }

    private void getCommentList() {
        showLoadDialog();
        HashMap<String,String> params = new HashMap();
        // userid is added whenever user info is stored, even if its id is empty. The request is
        // tagged with the hosting activity's local class name.
        if(UserInfoSharePreferences.getUserInfo(context) != null){
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        HomeRoute.getBuinessCommentList(context, params, getActivity().getLocalClassName(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listView.stopRefresh();
                hideLoadDialog();
                HomeBuinessListModel model = (HomeBuinessListModel) data;
                // A null model gets a generic error toast; a non-zero result shows the server
                // message and keeps the old list.
                if (model == null) {
                    Toast.makeText(context, "数据获取异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (model.getResult() == 0) {
                        // Rows use type 1 for a section header, 2 for a popular review and 3 for a
                        // nearby one. Example: 2 popular and 3 nearby reviews give 7 rows: a
                        // header, 2 items, a header, 3 items.
                        List<HomeBuinessItemModel> list = new ArrayList<>();
                        // A null section is left out together with its header; an empty but
                        // non-null section still adds its header.
                        if(model.getPopularitylist() != null){
                            HomeBuinessItemModel popuTitle = new HomeBuinessItemModel();
                            popuTitle.setType( 1);
                            popuTitle.setTitlename("人气点评");
                            list.add(popuTitle);
                            for (HomeBuinessItemModel popumodel : model.getPopularitylist()) {
                                popumodel.setType( 2);
                                list.add(popumodel);
                            }
                        }
                        if(model.getNearlist() != null){
                            HomeBuinessItemModel nearTitle = new HomeBuinessItemModel();
                            nearTitle.setType( 1);
                            nearTitle.setTitlename("附近点评");
                            list.add(nearTitle);
                            for (HomeBuinessItemModel nearmodel : model.getNearlist()) {
                                nearmodel.setType( 3);
                                list.add(nearmodel);
                            }
                        }
                        adapter.refresh(list);
                        // The list is made visible here when it has rows; nothing in this method
                        // hides it.
                        if (adapter.getCount() > 0) {
                            listView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // A failure shows nothing to the user; it only ends the refresh indicator and the
                // dialog.
                listView.stopRefresh();
                hideLoadDialog();
            }
        });
    }

    private void getPraise(final TextView textView) {
        showLoadDialog();
        // The tag must hold the row's HomeBuinessItemModel, whose buinessid names the liked
        // business.
        final HomeBuinessItemModel model = (HomeBuinessItemModel) textView.getTag();
        HashMap<String, String> params = new HashMap();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("buinessid",model.getBuinessid());
        GetCompanyInfo.getPraise(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PraiseModel praiseModel = (PraiseModel) data;
                if (praiseModel.getResult() == 0) {
                    // "0" means not liked and gets the hollow icon; any other value gets the
                    // filled one.
                    if("0".equals(praiseModel.getLiked())){
                        textView.setCompoundDrawables(noPraise,null,null,null);
                    }else{
                        textView.setCompoundDrawables(praise,null,null,null);
                    }
                    // The model is updated too, so it stays in step with the state and count shown
                    // in the view.
                    model.setLikestate(praiseModel.getLiked());
                    model.setLikecount(""+praiseModel.getCount());
                    textView.setText(model.getLikecount());
                }else{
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
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Only the page the user is looking at reloads.
        if(event instanceof DiscussEvent && getUserVisibleHint()){
            getCommentList();
        }
    }

    @Override
    protected void refreshData() {
        getCommentList();
    }

    @Override
    public void onRefresh() {
        getCommentList();
    }

    /**
     * Left empty because load-more is never enabled in this fragment.
     */
    @Override
    public void onLoadMore() {

    }
}

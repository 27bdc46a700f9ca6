/*
 * Shows the logged-in user's own shares in a pull-to-refresh XListView, 20 per page, and lets the
 * user like a share or delete it through a bottom pop-up. A refresh, from pull-down or
 * refreshData, resets pageIndex to 1 and replaces the adapter contents. A load-more requests
 * pageIndex + 1, and only a result of 0 advances pageIndex and appends the rows. A successful
 * delete reloads everything from page 1 through getShowList. The list and delete requests are
 * skipped when no stored user id exists, and initWidgetActions relies on the adapter and pop-up
 * built in initData.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.data.ShareListModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.service.net.route.GetShowList;
import com.weltania.newreviewsandroid.service.net.route.ShowPraise;
import com.weltania.newreviewsandroid.ui.adapter.ShareAdapter;
import com.weltania.newreviewsandroid.ui.view.MoreShowPopView;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Description:实名分享
 */
public class MyRealNameShareFragment extends BaseViewPagerFragment implements XListView.IXListViewListener {
    /**
     * Sent as pagesize, and multiplied by the pages loaded to decide whether load-more stays
     * enabled.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based number of the last page merged into the adapter; getShowList sets it back to 1, and
     * loadMoreShow raises it only after a successful response.
     */
    private int pageIndex = 1;

    private XListView mRealShareListView;
    private ShareAdapter mRealShareAdapter;

    private MoreShowPopView showPopView;


    /**
     * Left-hand icons of the like count; setCompoundDrawables draws a drawable at its own bounds,
     * so initData gives both a bounds rectangle of their minimum size.
     */
    private Drawable praise;
    private Drawable noPraise;

    @Override
    protected void initData() {
        super.initData();

        this.mRealShareAdapter = new ShareAdapter(context);
        this.showPopView = new MoreShowPopView(context);

        this.praise = context.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        this.noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is not yet added to container.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_my_realname_layout, container, false);
        mRealShareListView = (XListView) v.findViewById(R.id.my_realshare_listview);

        return v;
    }

    @Override
    protected void initWidgetActions() {
        // The adapter target is set only when a user id is stored; otherwise the adapter keeps
        // whatever default it has.
        UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(context);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            mRealShareAdapter.setTarget(userInfo.getUserid());
        }


        this.mRealShareListView.setXListViewListener(this);
        // Load-more starts off and is switched on only when a page result reports more items than
        // the pages loaded so far.
        this.mRealShareListView.setPullLoadEnable(false);

        this.mRealShareListView.setAdapter(mRealShareAdapter);
        // The adapter hands over the clicked TextView, and getPraise casts its tag to
        // ShowdDetailItemModel, so the adapter must tag that view with the row model.
        this.mRealShareAdapter.setLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPraise((TextView) v);
            }
        });
        // The adapter's delete callback only opens the pop-up for that id; the request is sent
        // only from the pop-up's own callback below.
        this.mRealShareAdapter.setCallBack(new ShareAdapter.CallBack() {
            @Override
            public void delete(String id) {
                showPopView.setShowId(id);
                // The y offset comes from getDpi, the gap between the real screen height and the
                // usable height, and lifts the bottom-anchored pop-up by that amount.
                showPopView.showAtLocation(mRealShareListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getDpi());
            }
        });
        this.showPopView.setCallBack(new MoreShowPopView.CallBack() {
            @Override
            public void delete(String id) {
                deleteShow(id);
            }
        });


        mRealShareAdapter.setIsMyShare(true);
    }

    /**
     * Posts userid and showid. On result 0 it reloads the list from page 1 instead of removing the
     * row locally, and any other result shows the server message. It does nothing without a stored
     * user id.
     */
    private void deleteShow(String id) {
        UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(context);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("userid", userInfo.getUserid());
            nameValuePairs.put("showid", id);

            GetShowList.deleteShowNet(context, getActivity().getLocalClassName(), nameValuePairs, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    // A response of another type hides the dialog and changes nothing else.
                    if (data instanceof ShareListModel) {
                        ShareListModel info = (ShareListModel) data;
                        if (info.getResult() == 0) {
                            getShowList();
                        } else {
                            WeltaniaUtils.showSimpleDialog(context, info.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    mRealShareListView.stopLoadMore();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }

    /**
     * Returns a pixel difference: the real display height, read by calling Display.getRealMetrics
     * through reflection, minus the height getDefaultDisplay reports. For example, 1920 minus 1794
     * gives 126. If the reflective call throws, the trace is printed and dpi stays 0, so the
     * result is minus the reported height.
     */
    private int getDpi() {
        int dpi = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dpi - getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * Sends showid, plus userid when one is stored, then copies the returned count and liked state
     * into the tapped row's model and its TextView. The row is updated in place without reloading
     * the list.
     */
    private void getPraise(final TextView textView) {
        showLoadDialog();
        final ShowdDetailItemModel model = (ShowdDetailItemModel) textView.getTag();
        HashMap<String, String> nameValuePairs = new HashMap<>();
        // Without a stored user id the request is still sent, only without userid.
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
                    // The model keeps the count as a string, and the text is read back from the
                    // model so the view and the model match.
                    model.setLikecount("" + praiseModel.getCount());
                    model.setLiked(praiseModel.getLiked());
                    textView.setText(model.getLikecount());
                    Log.e("like", model.getLiked());
                    // A liked value of "0" selects the not-liked icon, and any other value, null
                    // included, selects the liked icon.
                    if ("0".equals(model.getLiked())) {
                        textView.setCompoundDrawables(noPraise, null, null, null);
                    } else {
                        textView.setCompoundDrawables(praise, null, null, null);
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

    /**
     * Requests the page after pageIndex but leaves pageIndex alone until a success. For example,
     * with a focuscount of 45, page 2 gives 45 > 40 so load-more stays on, and page 3 gives 45 >
     * 60 so it turns off.
     */
    private void loadMoreShow() {
        UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(context);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {

            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("userid", userInfo.getUserid());
            // shareid is the user's own id, so only this user's shares come back.
            nameValuePairs.put("shareid", userInfo.getUserid());
            nameValuePairs.put("pagesize", PAGE_SIZE + "");
            // The numeric addition runs before the string concatenation, so a pageIndex of 1 sends
            // "2", not "11".
            nameValuePairs.put("pageindex", pageIndex + 1 + "");

            GetShowList.getShowList(context, getActivity().getLocalClassName(), nameValuePairs, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    // stopLoadMore runs before the result check, so the footer stops loading on
                    // error codes too.
                    mRealShareListView.stopLoadMore();

                    if (data instanceof ShareListModel) {
                        ShareListModel info = (ShareListModel) data;

                        if (info.getResult() == 0) {
                            pageIndex += 1;

                            mRealShareListView.setPullLoadEnable(info.getFocuscount() > PAGE_SIZE * pageIndex);
                            mRealShareAdapter.add(info.getDataresult());

                        } else {
                            WeltaniaUtils.showSimpleDialog(context, info.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    mRealShareListView.stopLoadMore();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down discards all loaded pages and starts again from page 1.
        getShowList();
    }

    @Override
    public void onLoadMore() {
        loadMoreShow();
    }

    @Override
    protected void refreshData() {
        // Same full reload when the base fragment asks for fresh data.
        getShowList();
    }

    private void getShowList() {
        // The reset happens before the user check, so the counter returns to 1 even when no
        // request is sent.
        pageIndex = 1;
        UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(context);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {

            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("userid", userInfo.getUserid());
            nameValuePairs.put("shareid", userInfo.getUserid());
            nameValuePairs.put("pagesize", PAGE_SIZE + "");
            nameValuePairs.put("pageindex", pageIndex + "");

            // Only this first-page load shows the loading dialog before the request.
            showLoadDialog();

            GetShowList.getShowList(context, getActivity().getLocalClassName(), nameValuePairs, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    mRealShareListView.stopRefresh();
                    if (data instanceof ShareListModel) {
                        ShareListModel info = (ShareListModel) data;
                        // An empty first page with result code 0 empties the list (the last
                        // share may just have been deleted) and a toast says so.
                        if (info.getResult() == 0 && info.getDataresult().size() == 0) {
                            mRealShareAdapter.refresh(info.getDataresult());
                            Toast.makeText(context, "暂未分享任何内容", Toast.LENGTH_SHORT).show();
                        } else {
                            if (info.getResult() == 0) {

                                // Load-more is enabled only if focuscount exceeds one page: 20
                                // leaves it off, 21 turns it on.
                                mRealShareListView.setPullLoadEnable(info.getFocuscount() > PAGE_SIZE ? true : false);
                                mRealShareAdapter.refresh(info.getDataresult());

                            } else {
                                WeltaniaUtils.showSimpleDialog(context, info.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    mRealShareListView.stopRefresh();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });

        }
    }
}

/*
 * Shows the current user's system messages in a pull-to-refresh list, opens a friend profile or
 * company screen when a message is tapped, and deletes one message or all messages on request.
 * Every request (getData, onRefresh, onLoadMore, onEvent and the two delete methods) is sent
 * through dataPool with a mode number, and updateView routes each result by that mode: 0 and 1
 * replace the list, 2 appends the next page, DELETE_ALL and DELETE_ONE handle deletions. The
 * fields currentPageNum and isRefreshOrLoadMore are shared by these paths. A page counts as loaded
 * only after its response succeeds. getData relies on the request helpers that initData builds.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.SystemMessageDataModel;
import com.weltania.chat.service.model.SystemMessageModel;
import com.weltania.chat.service.net.DeleteOneSystemMsgHelper;
import com.weltania.chat.service.net.DeleteSystemMsgHelper;
import com.weltania.chat.service.net.SystemMessageHelper;
import com.weltania.chat.ui.adapter.SystemMessageAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.SendSystemMsgEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 系统消息的Activity
 */
public class SystemMessageActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener, WeltaniaConstant {

    private BackAndRightTextTitleView titleView;//TitleView
    private XListView mListView;//ListView
    private SystemMessageHelper helper;  //系统消息请求params
    private SystemMessageAdapter adapter; //本页面的Adapter
    private DeleteSystemMsgHelper deleteAllSystemMsgHelper;  //删除全部的请求params
    private DeleteOneSystemMsgHelper deleteOneSystemMsgHelper; //删除一条数据的请求params
    private PublicDialog deleteDialog; //提示是否要删除该条信息的 dialog
    private RelativeLayout load_fail_layout;//加载失败的布局
    /**
     * Message type codes compared with getMessagetype() in the item click handler: types 1, 3 and
     * 5 open FriendsProfileForAcitity, types 2 and 6 open RefreshCompanyActivity with companytype
     * 1 or 2, and type 4 opens NewCompanyDetailsActivity.
     */
    private final String TYPE_1 = "1";
    private final String TYPE_2 = "2";
    private final String TYPE_3 = "3";
    private final String TYPE_4 = "4";
    private final String TYPE_5 = "5";
    private final String TYPE_6 = "6";
    private final String FRIEND_ID = "friendid"; //用户名片id的键
    private final String COMPANY_ID = "companyid"; //企业详情
    /**
     * Set when the user confirms a deletion and read back in updateView under DELETE_ONE, so the
     * response handler knows which row to remove from the adapter.
     */
    private SystemMessageDataModel willDeleteModel; //要删除的信息
    /**
     * The last page shown: reset to 1 by every mode 0 or 1 result and raised only when a load-more
     * response succeeds.
     */
    private int currentPageNum = 1; //当前页码
    /**
     * Stops onRefresh and onLoadMore from starting a second request. updateView clears it on every
     * response, including responses to getData and the delete requests.
     */
    private boolean isRefreshOrLoadMore = false;  //是否在刷新或加载更多，true为正在加载
    /**
     * The delete mode numbers lie outside the list modes 0 to 2, so updateView can tell deletion
     * results apart from list results.
     */
    private static final int DELETE_ALL = 100;  //删除所有
    private static final int DELETE_ONE = 101;   //删除一条

    @Override
    protected void initData() {
        super.initData();
        helper = new SystemMessageHelper(context);
        deleteAllSystemMsgHelper = new DeleteSystemMsgHelper(context);
        deleteOneSystemMsgHelper = new DeleteOneSystemMsgHelper(context);
        deleteDialog = new PublicDialog(context, R.style.my_dialog);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_system_message);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("系统消息");
        titleView.setRightText("清空消息");
        mListView = (XListView) findViewById(R.id.system_message_list);
        load_fail_layout = (RelativeLayout) findViewById(R.id.load_fail_layout);
    }

    @Override
    protected void initWidgetActions() {
        adapter = new SystemMessageAdapter(context);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        // Load more stays off until a result shows that another page exists.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllMessage();  //删除全部
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps each row's ViewHolder, and with it the row's model, in the
                // view tag. If the holder or model is null, no dialog is shown. Returning true
                // consumes the long press, so the item click handler does not also run.
                SystemMessageAdapter.ViewHolder holder = (SystemMessageAdapter.ViewHolder) view.getTag();
                if (holder != null) {
                    final SystemMessageDataModel model = holder.sysmodel;
                    if (model != null) {
                        deleteDialog.setText("提示", "是否删除该条信息？");
                        deleteDialog.setButtonText("取消", "确定");
                        deleteDialog.setListener(new PublicDialog.callBack() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                // The model is stored before the request goes out because the
                                // DELETE_ONE response carries no row of its own.
                                willDeleteModel = model;
                                deleteOneMessage(model.getId());  //删除一条
                            }
                        });
                        deleteDialog.show();
                    }
                }
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mIntent stays null for any message type other than 1 to 6, so tapping such a row
                // does nothing.
                Intent mIntent = null;
                SystemMessageAdapter.ViewHolder holder = (SystemMessageAdapter.ViewHolder) view.getTag();
                if (holder != null) {
                    SystemMessageDataModel model = holder.sysmodel;  //获取本条item的model
                    if (model != null) {
                        if (TYPE_1.equals(model.getMessagetype())) {
                            mIntent = new Intent(context, FriendsProfileForAcitity.class);
                            mIntent.putExtra(FRIEND_ID, model.getObjectid());

                        } else if (TYPE_2.equals(model.getMessagetype())) {
                            mIntent = new Intent(context, RefreshCompanyActivity.class);
                            mIntent.putExtra("companytype", 1);
                            mIntent.putExtra("objectid", model.getObjectid());

                        } else if (TYPE_3.equals(model.getMessagetype())) {
                            mIntent = new Intent(context, FriendsProfileForAcitity.class);
                            mIntent.putExtra(FRIEND_ID, model.getObjectid());

                        } else if (TYPE_4.equals(model.getMessagetype())) {
                            mIntent = new Intent(context, NewCompanyDetailsActivity.class);
                            mIntent.putExtra(COMPANY_ID, model.getObjectid());

                        } else if (TYPE_5.equals(model.getMessagetype())) {
                            mIntent = new Intent(context, FriendsProfileForAcitity.class);
                            mIntent.putExtra(FRIEND_ID, model.getObjectid());

                        } else if (TYPE_6.equals(model.getMessagetype())) {
                            mIntent = new Intent(context, RefreshCompanyActivity.class);
                            mIntent.putExtra("companytype", 2);
                            mIntent.putExtra("objectid", model.getObjectid());

                        }
                        if (mIntent != null) {
                            startActivity(mIntent);
                        }
                    }
                }
            }
        });
        load_fail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 under mode 0, which updateView handles like
                // a refresh.
                currentPageNum = 1;
                getData();
            }
        });
        // The first load runs under mode 0 with currentPageNum still 1.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The load dialog is shown here but isRefreshOrLoadMore is not set, so a pull gesture can
        // still start a parallel request.
        helper.update(WeltaniaChat.getuserid(), currentPageNum);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    /**
     * 删除所有的消息
     */
    private void deleteAllMessage() {
        deleteAllSystemMsgHelper.update(WeltaniaChat.getuserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, deleteAllSystemMsgHelper);
        dataPool.execute(asyncTask, DELETE_ALL);
        showLoadDialog();
    }

    /**
     * 根据id删除一条信息
     *
     * @param id 要删除信息的id
     */
    private void deleteOneMessage(String id) {
        deleteOneSystemMsgHelper.update(WeltaniaChat.getuserid(), id);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, deleteOneSystemMsgHelper);
        dataPool.execute(asyncTask, DELETE_ONE);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Both list indicators are stopped whichever request finished.
        onLoadFinish();
        isRefreshOrLoadMore = false;
        boolean hasNextPage = false;
        // The retry layout is hidden first and shown again only for an ErrorModel under mode 0 or
        // 1. A failed load-more or delete keeps the current list and only shows a toast.
        load_fail_layout.setVisibility(View.GONE);
        // A null result shows a toast but does not show the retry layout.
        if (object == null) {
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel && (mode == 1 || mode == 0)) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            load_fail_layout.setVisibility(View.VISIBLE);
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (mode == 1 || mode == 0) {

            SystemMessageModel model = (SystemMessageModel) object;
            // Modes 0 and 1 always ask for page 1: onRefresh and onEvent pass 1, and every getData
            // caller sets the counter to 1 before calling.
            currentPageNum = 1;
            if (model.getResult() == 0) {
                // The page count is totalCount divided by 20, rounded up. For example, 45 gives 2
                // plus 1 = 3 pages, so page 1 enables load more. A total of 40 gives 2 pages, and
                // 0 gives 0 pages, which leaves load more off.
                if (currentPageNum < (model.getTotalCount() % 20 > 0 ? model.getTotalCount() / 20 + 1 : model.getTotalCount() / 20)) {
                    hasNextPage = true;
                } else
                    hasNextPage = false;
                if (hasNextPage)
                    mListView.setPullLoadEnable(true);
                else
                    mListView.setPullLoadEnable(false);

                // An empty or missing data list clears the adapter, so the screen shows no
                // messages rather than stale ones.
                if (model != null && model.getDataResult() != null && model.getDataResult().size() > 0) {
                    adapter.refresh(model.getDataResult());
                } else {
                    adapter.clearAllData();
                }
            } else {
                // A non-zero result code shows the generic network error and leaves the list
                // untouched.
                Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            }
        } else if (mode == 2) {  //加载更多的结果
            SystemMessageModel model = (SystemMessageModel) object;
            // onLoadMore requested currentPageNum + 1 without changing the counter, so it moves
            // forward here when a successful response arrives.
            if (model.getResult() == 0) {
                // The counter moves forward only here, so a failed load more asks for the same
                // page again next time.
                currentPageNum++;
                // With totalCount 45, reaching page 2 gives 2 < 3, so load more stays on. Reaching
                // page 3 gives 3 < 3, which is false, so load more turns off.
                if (currentPageNum < (model.getTotalCount() % 20 > 0 ? model.getTotalCount() / 20 + 1 : model.getTotalCount() / 20)) {
                    hasNextPage = true;
                } else
                    hasNextPage = false;
                if (hasNextPage)
                    mListView.setPullLoadEnable(true);
                else
                    mListView.setPullLoadEnable(false);

                if (model != null && model.getDataResult() != null && model.getDataResult().size() > 0) {
                    // New rows are appended to the existing ones, and an empty page adds nothing.
                    adapter.addData(model.getDataResult());
                }
            } else {
                Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            }
        } else if (mode == DELETE_ALL) {   //删除全部的结果
            ChildBaseModel model = (ChildBaseModel) object;
            if (model.getResult() == 0) {
                // The list is cleared locally instead of reloaded, and load more is turned off
                // because nothing remains to page through.
                adapter.clearAllData();  //清空列表
                mListView.setPullLoadEnable(false); //关闭加载更多
            } else {
                Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            }
        } else if (mode == DELETE_ONE) {  //删除一条的结果
            ChildBaseModel model = (ChildBaseModel) object;
            if (model.getResult() == 0) {   //删除成功后，重新获取数据
                // The row is removed at once for quick feedback, then page 1 is fetched again
                // under mode 0. Any pages loaded beyond the first are dropped.
                adapter.clearOneData(willDeleteModel);
                currentPageNum = 1;
                getData();
            } else {
                Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull that arrives while a refresh or load more is still pending is ignored.
        if (!isRefreshOrLoadMore) {
            isRefreshOrLoadMore = true;
            helper.update(WeltaniaChat.getuserid(), 1);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
            dataPool.execute(asyncTask, 1);
            showLoadDialog();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isRefreshOrLoadMore) {
            isRefreshOrLoadMore = true;
            // The next page is asked for without changing currentPageNum. updateView raises the
            // counter only when this request succeeds.
            helper.update(WeltaniaChat.getuserid(), currentPageNum + 1);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
            dataPool.execute(asyncTask, 2);
            showLoadDialog();
        }
    }

    /**
     * 刷新和加载完毕重置状态
     */
    private void onLoadFinish() {
        // Called for every response, because the list may be in either refresh or load-more state.
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A SendSystemMsgEvent reloads page 1 under mode 0 with no load dialog, and the result
        // replaces the list.
        if (event instanceof SendSystemMsgEvent) {
            helper.update(WeltaniaChat.getuserid(), 1);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
            dataPool.execute(asyncTask, 0);
        }
    }
}

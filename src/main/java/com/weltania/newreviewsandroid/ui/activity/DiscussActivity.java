/*
 * Shows a paged comment list for the item given by the showid extra, and lets the user post a new
 * comment or a reply to a tapped comment. initWidgetActions wires every listener and starts the
 * first load. doDiscussCompany fetches pages into the adapter and moves the shared pageIndex
 * forward. commentShowNet posts the text from the input box; on success it sets isReview and
 * reloads page 1. When isReview is set, leaving the screen by the back icon or the back key posts
 * a DiscussEvent on the default EventBus.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.DiscussEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.DiscussListModel;
import com.weltania.newreviewsandroid.service.net.data.DiscussModel;
import com.weltania.newreviewsandroid.service.net.route.DiscussCompany;
import com.weltania.newreviewsandroid.ui.adapter.DisscusAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DiscussActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {

    /**
     * Intent extra key for the type string, which is sent with both the list request and the post
     * request.
     */
    public static final String TYPE = "type";

    /**
     * Intent extra key for the company id, which is added to a post only when type is "1".
     */
    public static final String COMPANYID = "companyid";
    /**
     * Page size, kept as a string because it goes straight into the request map.
     */
    private String pagesize = "10";
    /**
     * Next page number for load more; a refresh resets it to 1, and it only advances when the
     * server total is still above the loaded count.
     */
    private int pageIndex = 1;

    private XListView xListView;
    private TextView sendText;
    private ImageView back;
    private ImageView refresh;
    private DisscusAdapter disscusAdapter;


    private String type;

    /**
     * Intent extra key for the id of the item whose comments are shown.
     */
    public static String SHOWID = "showid";
    private String showId;
    private String companyId;

    /**
     * When true, the next post is sent as a reply under parentId instead of as a top-level
     * comment.
     */
    private boolean isReply = false;
    private String parentId;

    private EditText content;
    /**
     * Set once a comment has been posted here; it decides whether going back posts a DiscussEvent.
     */
    private boolean isReview;


    @Override
    protected void initData() {
        super.initData();
        isReview = false;
        // The extras are copied as they are, so a missing extra becomes null in every request map
        // built from them.
        showId = getIntent().getStringExtra(SHOWID);
        type = getIntent().getStringExtra(TYPE);
        companyId = getIntent().getStringExtra(COMPANYID);
        disscusAdapter = new DisscusAdapter(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.discuss_my);
        xListView = (XListView) findViewById(R.id.listview);
        sendText = (TextView) findViewById(R.id.text_send);
        back = (ImageView) findViewById(R.id.back);
        refresh = (ImageView) findViewById(R.id.refresh);
        content = (EditText) findViewById(R.id.edit_content);

    }

    @Override
    protected void initWidgetActions() {
        xListView.setXListViewListener(this);
        // Load more stays off until a response reports a total above the number of loaded items.
        xListView.setPullLoadEnable(false);
        disscusAdapter.setIsAnoymous(false);
        xListView.setAdapter(disscusAdapter);
        // Both this listener and the activity's own onRefresh/onLoadMore call doDiscussCompany
        // with the same flags, so refresh and load more behave the same whichever one the list
        // calls.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                doDiscussCompany(true);
            }

            @Override
            public void onLoadMore() {
                doDiscussCompany(false);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isReply stays true until a post succeeds; until then every post keeps this
                // parentId unless another item is tapped.
                isReply = true;
                // The click position is shifted down by one to index the adapter, so position 3
                // reads adapter item 2.
                DiscussModel discussCompanyModel = ((DiscussModel) disscusAdapter.getItem(position - 1));
                parentId = discussCompanyModel.getCommenteid();
                content.setText("");
                content.setHint("回复" + discussCompanyModel.getUsername() + ":");
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects zero-length text, so a comment made of spaces is
                // still sent.
                if (TextUtils.isEmpty(content.getText())) {
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                commentShowNet();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only tell other screens to reload their comment data if a comment was actually
                // posted.
                if (isReview) {
                    EventBus.getDefault().post(new DiscussEvent());
                }
                onBackPressed();
            }
        });

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only warns and does not block input; the toast fires on every change while the
                // text is 100 characters or longer.
                if (s.length() >= 100) {
                    Toast.makeText(context, "最多评论100字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscussCompany(true);
            }
        });
        // First load at page 1, which also replaces whatever the adapter holds.
        doDiscussCompany(true);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key acts like the back icon, posting a DiscussEvent first if needed, and the
        // method returns false once it has handled the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isReview) {
                EventBus.getDefault().post(new DiscussEvent());
            }
            onBackPressed();
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onRefresh() {
        doDiscussCompany(true);
    }

    @Override
    public void onLoadMore() {
        doDiscussCompany(false);
    }


    /**
     * isRefresh asks for page 1, otherwise pageIndex. With total 25: a refresh loads 10, count 10
     * < 25, so pageIndex becomes 2 and load more turns on. Page 2 brings the count to 20 and
     * pageIndex to 3. Page 3 brings it to 25, which is at least the total, so load more turns off.
     */
    private void doDiscussCompany(final boolean isRefresh) {

        showLoadDialog();
        UserInfoModel user = UserInfoSharePreferences.getUserInfo(context);
        // With no stored user, only the dialog is hidden; no request is sent and the list's
        // refresh/load indicators are left as they were.
        if (user != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", user.getUserid());
            map.put("showid", showId);
            map.put("pagesize", "" + pagesize);
            map.put("pageindex", (isRefresh) ? (1 + "") : pageIndex + "");
            map.put("type", type);

            DiscussCompany.getDiscussCompany(context, getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object result) {
                    hideLoadDialog();
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                    if (result instanceof DiscussListModel) {
                        DiscussListModel discussCompanyListModel = (DiscussListModel) result;
                        if (discussCompanyListModel.getResult() == 0) {
                            // Returning here skips every adapter and paging update, so an empty
                            // refresh keeps the old items on screen and leaves pageIndex
                            // unchanged.
                            if (discussCompanyListModel.getDataResult() == null || discussCompanyListModel.getDataResult().size() == 0) {
                                Toast.makeText(DiscussActivity.this, "没有评论", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (isRefresh) {
                                pageIndex = 1;
                                disscusAdapter.refresh(discussCompanyListModel.getDataResult());
                            } else {
                                // Pages are appended only while fewer items are loaded than the
                                // server total.
                                if (disscusAdapter.getCount() < discussCompanyListModel.getTotal()) {
                                    disscusAdapter.addData(discussCompanyListModel.getDataResult());
                                }
                            }
                            Log.e("count", "" + disscusAdapter.getCount());
                            if (disscusAdapter.getCount() >= discussCompanyListModel.getTotal()) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                pageIndex++;
                                xListView.setPullLoadEnable(true);
                            }

                        } else {

                            // A non-zero result code shows the server's message and leaves the
                            // list untouched.
                            Toast.makeText(DiscussActivity.this, discussCompanyListModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFail(String result) {
                    hideLoadDialog();
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                    Toast.makeText(DiscussActivity.this, result, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            hideLoadDialog();
        }
    }

    /**
     * Sends the input text as a comment; parentId is "0" for a top-level comment or the tapped
     * comment's id for a reply.
     */
    private void commentShowNet() {
        showLoadDialog();
        UserInfoModel user = UserInfoSharePreferences.getUserInfo(context);
        if (user != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", user.getUserid());
            map.put("showid", showId);
            map.put("comment", content.getText().toString());
            map.put("type", type);
            if (isReply) {
                map.put("parentId", parentId);
            } else {
                map.put("parentId", "0");
            }
            // companyid goes into the request only for type "1".
            if ("1".equals(type)) {
                map.put("companyid", companyId);
            }


            DiscussCompany.addDiscussCompany(context, getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object result) {
                    hideLoadDialog();
                    if (result instanceof ChildBaseModel) {
                        ChildBaseModel discussCompanyListModel = (ChildBaseModel) result;
                        if (discussCompanyListModel.getResult() == 0) {
                            // After a successful post, reload from page 1 so the new comment
                            // appears, then clear the box and leave reply mode. The server
                            // message is toasted whatever the result code.
                            isReview = true;
                            doDiscussCompany(true);
                            content.setText("");
                            isReply = false;
                            content.setHint(R.string.discuss_hint);
                        }
                        Toast.makeText(DiscussActivity.this, discussCompanyListModel.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFail(String result) {
                    hideLoadDialog();
                    Toast.makeText(DiscussActivity.this, result, Toast.LENGTH_SHORT).show();
                }

            });

        } else {
            hideLoadDialog();
        }
    }

}

/*
 * Comment screen for one anonymous post: it pages the post's comments into an XListView and lets
 * the user send a new comment or a reply to a tapped one. doDiscussCompany loads a page and keeps
 * pageIndex and the load-more switch in step with the server total. commentShowNet posts the text
 * and, on success, reloads page 1. The item tap and the send call share isReply and parentId, and
 * isReview records that a post succeeded so that leaving the screen broadcasts a DiscussEvent.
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

public class AnonymousDiscussActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {

    /**
     * The values read under SHOWID and TYPE go into each list request, and the SHOWID value also
     * goes into each post.
     */
    public static String SHOWID = "showid";

    public static final String TYPE = "type";
    public static final String COMPANYID="companyid";


    private XListView xListView;

    private TextView sendText;

    private ImageView back;

    private EditText content;

    private DisscusAdapter disscusAdapter;

    private String showId;
    private String type;
    private String companyId;


    private String parentId;

    /**
     * The page size is sent as a string. pageIndex is the page to fetch on the next load-more and
     * starts at 1.
     */
    private String pagesize = "10";
    private int pageIndex = 1;
    private boolean isReply = false;
    /**
     * This flag is set after a successful post and is never cleared, so from then on both back
     * paths post a DiscussEvent.
     */
    private boolean isReview;

    private TextView titleView;

    private ImageView refresh;

    @Override
    protected void initData() {
        super.initData();
        isReview=false;
        showId = getIntent().getStringExtra(SHOWID);
        type = getIntent().getStringExtra(TYPE);
        companyId=getIntent().getStringExtra(COMPANYID);
        disscusAdapter = new DisscusAdapter(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.discuss_my);
        xListView = (XListView) findViewById(R.id.listview);
        sendText = (TextView) findViewById(R.id.text_send);
        back = (ImageView) findViewById(R.id.back);refresh=(ImageView) findViewById(R.id.refresh);
        content = (EditText) findViewById(R.id.edit_content);
        titleView = (TextView) findViewById(R.id.titleView);
    }

    @Override
    protected void initWidgetActions() {


        xListView.setXListViewListener(this);
        // Loading more stays off until a loaded page shows fewer items than the server total.
        xListView.setPullLoadEnable(false);
        disscusAdapter.setIsAnoymous(true);
        xListView.setAdapter(disscusAdapter);
        titleView.setText("八卦评论页");

        // This listener replaces the one set just above. It maps refresh and load-more to the same
        // calls as the activity's own onRefresh and onLoadMore.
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
                isReply = true;
                // The list position is shifted by one because the code treats row 0 as not
                // belonging to the adapter, so a tap at position 1 reads adapter item 0.
                DiscussModel model = (DiscussModel) disscusAdapter.getItem(position - 1);
                // isReply stays true until a post succeeds; until then every post goes out as a
                // reply, and a new tap only changes which comment is the parent.
                parentId = model.getCommenteid();
                content.setText("");
                content.setHint("回复" + model.getUsername() + ":");

            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made only of spaces is still posted.
                if (TextUtils.isEmpty(content.getText())) {
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    commentShowNet();

                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReview){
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
                // This only warns. The toast appears on every change while the text has 100 or
                // more characters, and nothing here shortens the text.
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

        // The first page is requested as soon as the widgets are wired.
        doDiscussCompany(true);


    }

    @Override
    public void onRefresh() {
        doDiscussCompany(true);
    }

    @Override
    public void onLoadMore() {
        doDiscussCompany(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isReview){
                EventBus.getDefault().post(new DiscussEvent());
            }
            onBackPressed();
            // After onBackPressed, the key-up is reported as not handled. Other keys go to the
            // superclass.
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    /**
     * Loads one page: a refresh asks for page 1, and load-more asks for pageIndex. With a total of
     * 25 and a page size of 10, a refresh shows 10 items and sets pageIndex to 2. The next load
     * shows 20 and sets pageIndex to 3, and the third shows 25 and turns loading more off.
     */
    private void doDiscussCompany(final boolean refresh) {
        showLoadDialog();
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // Without stored user info no request is made, and only the loading dialog is hidden.
        if (null == userInfoModel) {
            hideLoadDialog();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userInfoModel.getUserid());
        params.put("showid", showId);
        params.put("pagesize", pagesize);
        params.put("pageindex", (refresh ? 1 : pageIndex) + "");
        params.put("type", type);
        DiscussCompany.getAnonymousDiscuss(context, getLocalClassName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object ob) {
                hideLoadDialog();
                xListView.stopLoadMore();
                xListView.stopRefresh();
                // A response of any other type changes nothing beyond hiding the dialog and
                // stopping the list indicators above.
                if (ob instanceof DiscussListModel) {
                    DiscussListModel model = (DiscussListModel) ob;
                    if (model.getResult() == 0) {
                        // An empty page shows a toast and returns before any paging state changes,
                        // so the load-more switch keeps its last setting.
                        if (model.getDataResult() == null || model.getDataResult().size() == 0) {
                            Toast.makeText(context, "没有评论", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (refresh) {
                            pageIndex = 1;
                            disscusAdapter.refresh(model.getDataResult());
                        } else {
                            // Items are appended only while the adapter shows fewer than the
                            // server total.
                            if (disscusAdapter.getCount() < model.getTotal()) {
                                disscusAdapter.addData(model.getDataResult());
                            }

                        }

                        Log.e("count", disscusAdapter.getCount() + "");

                        // pageIndex advances only while more items remain, so it then names the
                        // page after the last one appended.
                        if (disscusAdapter.getCount() >= model.getTotal()) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            pageIndex++;
                            xListView.setPullLoadEnable(true);
                        }


                    } else {

                        Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFail(String failMsg) {
                hideLoadDialog();
                xListView.stopLoadMore();
                xListView.stopRefresh();
                Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Posts the field's text as a new comment with parentId "0". While isReply is set, it posts
     * instead as a reply under the parentId chosen by the last item tap.
     */
    private void commentShowNet() {
        showLoadDialog();
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // Without stored user info nothing is posted, and only the loading dialog is hidden.
        if (null == userInfoModel) {
            hideLoadDialog();
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userInfoModel.getUserid());
        map.put("showid", showId);
        map.put("comment", content.getText().toString());
        if (isReply) {
            map.put("parentId", parentId);
        } else {
            map.put("parentId", "0");
        }
        DiscussCompany.addAnonymousDiscuss(context, getLocalClassName(), map, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object ob) {
                hideLoadDialog();
                if (ob instanceof ChildBaseModel) {
                    ChildBaseModel model = (ChildBaseModel) ob;
                    if (model.getResult() == 0) {
                        // Page 1 is reloaded so the new comment shows up, and reply mode ends.
                        // The server message is shown whether or not the post succeeded.
                        isReview=true;
                        doDiscussCompany(true);
                        content.setText("");
                        isReply = false;
                        content.setHint(R.string.discuss_hint);
                    }

                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(String failMsg) {
                hideLoadDialog();
                Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }


}

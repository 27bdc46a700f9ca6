/*
 * Second step of writing a company review. The score, title, recommend, CEO-support and prospect
 * answers arrive as intent extras from the previous screen. This screen adds advantage,
 * disadvantage and suggestion text, a work status picked on a wheel panel, and a job picked
 * through SetJobActivity. Submit requires a confirmed status and a job id, then sends everything
 * through CommentCompany. On result 0 it posts RefreshCompanyEvent, opens CommentListActivity for
 * the same company and closes itself.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.SetJobActivity;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.RefreshCompanyEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.WheelItemModel;
import com.weltania.newreviewsandroid.service.net.route.CommentCompany;
import com.weltania.newreviewsandroid.ui.view.WheelView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import netlib.util.KeyBoardUtil;

public class CommentSubmitActivity extends BaseWeltaniaActivity {

    /**
     * Intent extra key for the company id read into mCompanyID. It is the same string
     * CommentListActivity uses when it opens CommentCompanyActivity.
     */
    public static final String COMMENT_COMPANY_ID = "comment_company_id";

    private TextView m_submit_comment;    //完成评论
    private TextView m_previous_step;     //上一步
    private TextView mTitleLength;        //可以使用的评论标题长度
    private EditText mTitleContent;       //评论的标题
    private TextView mAdvantageLength;    //可以使用的评论优点长度
    private EditText mAdvantageContent;   //评论的优点
    private EditText mDisadvantage;       //评论的缺点
    private EditText mSuggestion;         //评论的建议
    private LinearLayout mWheelSelect;    //工作状态滑轮
    private WheelView mWheel;             //工作状态滑轮
    private TextView mSelected;           //选定的工作状态
    private TextView mWorkStatus;         //选择工作状态
    private TextView mJobSelect;          //选择职位

    /**
     * A copy of the wheel entry last scrolled to. It starts as the current-employed entry set by
     * initWheelSelect, and its workstate and display name are what get submitted.
     */
    private WheelItemModel mSelectedWheel;                 //选择的时间

    private String mCompanyID;               //公司ID号码
    private String mCommentScore;            //用户评论分数
    private String mCommentTitle;            //用户评论标题
    private String mCommentRecommend;        //是否推荐
    private String mCommentSupport;          //是否支持首席执行官
    private String mCommentDevelop;          //公司发展前途
    private String mJobID;                   //职位编号
    private String mJobName;                 //职位名称
    /**
     * Only the wheel's confirm button sets this flag. Submit shows a dialog and stops while it is
     * false.
     */
    private boolean mStatusSelected = false; //是否选择状态

    /**
     * Request code for the job picker, matched in onActivityResult.
     */
    private static final int SET_JOB_REQUESTCODE = 2;
    /**
     * These keys carry the previous step's answers. They are read once in initData and sent as
     * title, score, recommend, supportceo and prospect.
     */
    public static final String COMMENT_SCORE = "comment_score"; //评论分数名字
    public static final String COMMENT_TITLE = "comment_title"; //评论标题
    public static final String COMMENT_RECOMMEND = "comment_recommend"; //是否推荐名字
    public static final String COMMENT_SUPPORT = "comment_support"; //是否支持首席执行官
    public static final String COMMENT_DEVELOP = "comment_develop"; //公司发展前途

    private int TITLE_MIN_LENGTH = 3; //评论标题要求的最小长度
    private int ADVANTAGE_MAX_LENGTH = 150; //评论优点的最大长度

    @Override
    protected void initData() {
        super.initData();
        if(getIntent() != null){
            mCommentScore = getIntent().getStringExtra(COMMENT_SCORE);
            mCommentTitle = getIntent().getStringExtra(COMMENT_TITLE);
            mCommentRecommend = getIntent().getStringExtra(COMMENT_RECOMMEND);
            mCommentSupport = getIntent().getStringExtra(COMMENT_SUPPORT);
            mCommentDevelop = getIntent().getStringExtra(COMMENT_DEVELOP);
            mCompanyID=getIntent().getStringExtra(COMMENT_COMPANY_ID);
        }
        mSelectedWheel = new WheelItemModel();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_comment_submit);

        m_submit_comment = (TextView)findViewById(R.id.submit_comment);
        m_previous_step = (TextView)findViewById(R.id.previous_step);
        mTitleLength = (TextView)findViewById(R.id.title_length);
        mTitleContent = (EditText)findViewById(R.id.comment_title);
        mAdvantageLength = (TextView)findViewById(R.id.advantage_length);
        mAdvantageContent = (EditText)findViewById(R.id.advantage_title);
        mDisadvantage = (EditText)findViewById(R.id.disadvantage_text);
        mSuggestion = (EditText)findViewById(R.id.suggest_text);
        mWheelSelect = (LinearLayout)findViewById(R.id.wheel_select);
        mWheel = (WheelView)findViewById(R.id.wheel);
        mWorkStatus = (TextView)findViewById(R.id.workstatus);
        mSelected = (TextView)findViewById(R.id.make_sure);
        mJobSelect = (TextView)findViewById(R.id.job_select);
    }

    @Override
    protected void initWidgetActions() {

        mAdvantageContent.addTextChangedListener(new TextWatcher() {
            CharSequence temp;
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the characters left out of 150. Example: length 140 shows 10,
                // and length 151 briefly shows -1 until the trim below re-runs this method with
                // 150 and it shows 0.
                int number = ADVANTAGE_MAX_LENGTH - s.length();
                mAdvantageLength.setText("" + number);
                selectionStart = mAdvantageContent.getSelectionStart();
                selectionEnd = mAdvantageContent.getSelectionEnd();
                // temp holds the text last reported by onTextChanged, which is the same content as
                // s.
                if(temp.length() > ADVANTAGE_MAX_LENGTH){
                    // Removes the character just before the cursor, which is the one typed past
                    // the limit.
                    s.delete(selectionStart-1, selectionEnd);
                    //setText会再次触发本监听，先保存光标位置
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again. In that pass the length is back at the
                    // limit, so it only updates the counter and the trim does not run again.
                    mAdvantageContent.setText(s);
                    mAdvantageContent.setSelection(tempSelection);
                }
            }
        });

        // Tapping any of the three text fields closes the work-status wheel panel if it is open.
        mAdvantageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWheelSelect.getVisibility() == View.VISIBLE){
                    mWheelSelect.setVisibility(View.GONE);
                }
            }
        });

        mDisadvantage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWheelSelect.getVisibility() == View.VISIBLE){
                    mWheelSelect.setVisibility(View.GONE);
                }
            }
        });

        mSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWheelSelect.getVisibility() == View.VISIBLE){
                    mWheelSelect.setVisibility(View.GONE);
                }
            }
        });

        m_submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: first a confirmed work status, then a job id from the
                // picker. Only then is the review sent.
                if(!mStatusSelected){
                    WeltaniaUtils.showSimpleDialog(context,"请选择是否在职");
                }
                else if(TextUtils.isEmpty(mJobID)){
                    WeltaniaUtils.showSimpleDialog(context,"请选择职位名称");
                }
                else {
                    doCommentCompany();

                }

            }
        });

        m_previous_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentSubmitActivity.this.finish();
            }
        });

        mWorkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the wheel panel is shown.
                KeyBoardUtil.hideSoftKeyboard(CommentSubmitActivity.this);
                mWheelSelect.setVisibility(View.VISIBLE);
            }
        });

        mSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without scrolling keeps the preset current-employed entry, so
                // workstate "1" is submitted.
                mStatusSelected = true;
                mWheelSelect.setVisibility(View.GONE);
                mWorkStatus.setText(mSelectedWheel.getDisplayname());
            }
        });

        mWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, WheelItemModel item) {
                // Field values are copied into mSelectedWheel instead of keeping the item
                // reference.
                mSelectedWheel.setDisplayname(item.getDisplayname());
                mSelectedWheel.setWorkstate(item.getWorkstate());
            }
        });

        mJobSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetJobActivity.class);
                // The picked job comes back through onActivityResult under SET_JOB_REQUESTCODE.
                context.startActivityForResult(intent, SET_JOB_REQUESTCODE);
            }
        });


        initWheelSelect();


    }

    /**
     * 设置滑轮选择内容
     */
    private void initWheelSelect()
    {
        // For current year Y the list becomes: current-employed (workstate "1"), "left in" Y, Y-1,
        // Y-2, Y-3 and Y-4, then "left before Y-4". That gives seven entries, and each leave entry
        // has workstate "2".
        List<WheelItemModel> datalist=new ArrayList<WheelItemModel>();

        int nowyear= Calendar.getInstance().get(Calendar.YEAR);
        WheelItemModel wheelItemModel;
        for(int i=0;i<5;i++)
        {
            wheelItemModel=new WheelItemModel();
            wheelItemModel.setDisplayname((nowyear-i)+"年离职");
            wheelItemModel.setWorkstate("2");
            datalist.add(wheelItemModel);
        }
        WheelItemModel pastWheelItemModel = new WheelItemModel();
        pastWheelItemModel.setDisplayname((nowyear-4)+"年前离职");
        pastWheelItemModel.setWorkstate("2");
        datalist.add(pastWheelItemModel);
        wheelItemModel = new WheelItemModel();
        wheelItemModel.setDisplayname("当前在职");
        wheelItemModel.setWorkstate("1");
        // Inserting at index 0 puts current-employed first, which matches setSeletion(0) and the
        // mSelectedWheel preset just below.
        datalist.add(0, wheelItemModel);
        mSelectedWheel.setDisplayname(wheelItemModel.getDisplayname());
        mSelectedWheel.setWorkstate(wheelItemModel.getWorkstate());

        mWheel.setOffset(2);
        mWheel.setSeletion(0);
        mWheel.setItems(datalist);
    }

    //发布当前公司评论
    private void doCommentCompany(){

        showLoadDialog();
        // Without stored user info nothing is sent. The dialog is hidden and no message is shown.
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        if(userInfoModel!=null){
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("userid",userInfoModel.getUserid());
            params.put("companyid",mCompanyID);
            // The title comes from the previous step's extra, not from this screen's title field.
            params.put("title", mCommentTitle.toString());
            params.put("score",""+mCommentScore);
            params.put("advantage",mAdvantageContent.getText().toString());
            params.put("disadvantage",mDisadvantage.getText().toString());
            params.put("suggest",mSuggestion.getText().toString());
            params.put("recommend", mCommentRecommend);
            params.put("supportceo",mCommentSupport);
            params.put("prospect", mCommentDevelop);
            // workstate is "1" or "2" from the wheel entry, and tureovertime gets that entry's
            // display text.
            params.put("workstate",mSelectedWheel.getWorkstate());
            params.put("jobname",mJobName);
            params.put("jobId", mJobID);
            params.put("tureovertime", mSelectedWheel.getDisplayname());

            CommentCompany.commentCompany(context, getLocalClassName(), params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    ChildBaseModel m_childModel=(ChildBaseModel)data;
                    // The server message is shown whatever the result. Only result 0 goes on to
                    // refresh and navigate.
                    WeltaniaUtils.showSimpleDialog(context,m_childModel.getMsg());
                    if(m_childModel.getResult()==0) {
                        MobclickAgent.onEvent(context,"review_publish");
                        //发表评论成功,刷新公司列表
                        EventBus.getDefault().post(new RefreshCompanyEvent());
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra(CommentListActivity.COMPANYID, mCompanyID);
                        startActivity(intent);
                        // Finishing removes the filled form from the back stack, so Back from the
                        // list does not return to it.
                        finish();
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    WeltaniaUtils.showSimpleDialog(context,error);
                }
            });
        }
        else {
            hideLoadDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves any earlier job choice unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch(requestCode){
            case SET_JOB_REQUESTCODE:
                // The id is what submit checks, and the name is sent as jobname and shown on the
                // picker label.
                mJobID = data.getStringExtra("jobid");
                mJobName = data.getStringExtra("jobname");
                mJobSelect.setText(data.getStringExtra("jobname"));
                break;
        }
    }

}

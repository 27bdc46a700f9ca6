/*
 * First step of writing a company review: it collects a title, a star rating and answers to three
 * fixed questions, then checks them. It passes these as string extras to CommentSubmitActivity,
 * together with the company ID it received. setData builds the option lists before any listeners
 * are attached, and the title watcher keeps a live count of missing characters. A
 * RefreshCompanyEvent closes this screen.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.RefreshCompanyEvent;
import com.weltania.newreviewsandroid.service.net.data.CommentCompanyOptionModel;
import com.weltania.newreviewsandroid.ui.view.CommentCompanyOptionView;
import com.weltania.newreviewsandroid.ui.view.RatingBarView;

import java.util.ArrayList;
import java.util.List;

public class CommentCompanyActivity extends BaseWeltaniaActivity {

    private ImageView mBack;

    private TextView mNext, mTitleLength, title_prefix, title_postfix;

    private RatingBarView mRating;

    private EditText mCommentTitle;

    private CommentCompanyOptionView mRecommend, mSupport, mDevelop;

    private Context mContext;

    private String companyID;

    @Override
    protected void initData() {
        super.initData();
        mContext = this;
        if (getIntent() != null) {
            // Read from the same extra key that is forwarded to CommentSubmitActivity; if the
            // extra is absent, companyID stays null and null is forwarded.
            companyID = getIntent().getStringExtra("comment_company_id");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_comment_company);
        mBack = (ImageView) findViewById(R.id.back_text);
        mNext = (TextView) findViewById(R.id.next_text);
        mRating = (RatingBarView) findViewById(R.id.company_rating);
        mCommentTitle = (EditText) findViewById(R.id.comment_title);
        mTitleLength = (TextView) findViewById(R.id.title_length);
        mRecommend = (CommentCompanyOptionView) findViewById(R.id.recommend_option);
        mSupport = (CommentCompanyOptionView) findViewById(R.id.support_option);
        mDevelop = (CommentCompanyOptionView) findViewById(R.id.develop_option);
        title_prefix = (TextView) findViewById(R.id.title_prefix);
        title_postfix = (TextView) findViewById(R.id.title_postfix);
    }

    @Override
    protected void initWidgetActions() {
        setData();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentCompanyActivity.this.finish();
            }
        });

        // Checks run in the order title, rating, options, and the first failure shows its dialog
        // and stops. For example, a 2-character title is reported even when the rating is also
        // empty.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断内容是否为空
                if (TextUtils.isEmpty(mCommentTitle.getText()) || mCommentTitle.getText().toString().length() < 3) {
                    WeltaniaUtils.showSimpleDialog(mContext, "内容不少于3个字");
                    return;
                }
                if (mRating.getStarCount() < 1) {
                    WeltaniaUtils.showSimpleDialog(mContext, "总体评价不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mRecommend.getSelectedID()) || TextUtils.isEmpty(mSupport.getSelectedID()) || TextUtils.isEmpty(mDevelop.getSelectedID())) {
                    WeltaniaUtils.showSimpleDialog(mContext, "请补全信息");
                    return;
                }

                Intent nextIntent = new Intent(mContext, CommentSubmitActivity.class);
                nextIntent.putExtra("comment_company_id", companyID);
                // The star count is sent as a string, so 4 stars becomes "4"; every other extra is
                // a string as well.
                nextIntent.putExtra("comment_score", mRating.getStarCount() + "");
                nextIntent.putExtra("comment_title", mCommentTitle.getText().toString());
                // The answers are sent as the IDs assigned in setData, not as the display names.
                nextIntent.putExtra("comment_recommend", mRecommend.getSelectedID());
                nextIntent.putExtra("comment_support", mSupport.getSelectedID());
                nextIntent.putExtra("comment_develop", mDevelop.getSelectedID());

                startActivity(nextIntent);
            }
        });

        mCommentTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Below 3 characters the three labels show how many characters are missing; a
                // 1-character title shows 3 − 1 = 2 between "还少" and "字". From 3 characters on,
                // all three labels are cleared.
                String str = editable.toString();
                if (str.length() < 3) {
                    title_postfix.setText("字");
                    title_prefix.setText("还少");
                    mTitleLength.setText(3 - str.length() + "");
                } else {
                    mTitleLength.setText("");
                    title_prefix.setText("");
                    title_postfix.setText("");
                }
                // Text over 100 characters is cut back to its first 100. setText fires this
                // watcher again, and the shortened text then passes through both checks without
                // another change.
                if (str.length() > 100) {
                    mCommentTitle.setText(mCommentTitle.getText().toString().substring(0, 100));
                }
            }
        });

    }

    /**
     * Must run before any user input, because the Next check treats an empty selected ID on any of
     * these views as unanswered.
     */
    private void setData() {
        initRecommend();
        initSupport();
        initDevelop();
    }

    private void initRecommend() {

        // The recommend and support questions both use ID "1" for the positive answer and "0" for
        // the negative one.
        mRecommend.setRadio(true);
        List<CommentCompanyOptionModel> recommend = new ArrayList<CommentCompanyOptionModel>();
        CommentCompanyOptionModel option1 = new CommentCompanyOptionModel();
        option1.setName("会");
        option1.setSelected(false);
        option1.setId("1");
        recommend.add(option1);

        CommentCompanyOptionModel option2 = new CommentCompanyOptionModel();
        option2.setName("不会");
        option2.setSelected(false);
        option2.setId("0");
        recommend.add(option2);

        mRecommend.setData("是否会推荐朋友来这家公司", recommend);
    }

    private void initSupport() {

        mSupport.setRadio(true);

        List<CommentCompanyOptionModel> support = new ArrayList<CommentCompanyOptionModel>();
        CommentCompanyOptionModel option1 = new CommentCompanyOptionModel();
        option1.setName("支持");
        option1.setSelected(false);
        option1.setId("1");
        support.add(option1);

        CommentCompanyOptionModel option2 = new CommentCompanyOptionModel();
        option2.setName("不支持");
        option2.setSelected(false);
        option2.setId("0");
        support.add(option2);

        mSupport.setData("是否会支持CEO", support);
    }

    /**
     * Unlike the two yes/no questions, this scale uses "0" for "看好", "1" for "持平" and "2" for
     * "不看好". The IDs therefore don't line up with those of the other two questions.
     */
    private void initDevelop() {
        mDevelop.setRadio(true);
        List<CommentCompanyOptionModel> develop = new ArrayList<CommentCompanyOptionModel>();
        CommentCompanyOptionModel option1 = new CommentCompanyOptionModel();
        option1.setName("看好");
        option1.setSelected(false);
        option1.setId("0");
        develop.add(option1);

        CommentCompanyOptionModel option2 = new CommentCompanyOptionModel();
        option2.setName("持平");
        option2.setSelected(false);
        option2.setId("1");
        develop.add(option2);

        CommentCompanyOptionModel option3 = new CommentCompanyOptionModel();
        option3.setName("不看好");
        option3.setSelected(false);
        option3.setId("2");
        develop.add(option3);

        mDevelop.setData("未来公司发展预测", develop);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Any RefreshCompanyEvent finishes this screen, whatever the event carries.
        if(event instanceof RefreshCompanyEvent){
            finish();
        }
    }
}

/*
 * Shows three circular progress rings with their names, a company score with a rating bar, and
 * buttons to add or view comments. setData stores the three target values and starts a Handler
 * loop that raises a shared step counter, sending each step to every ring whose target it has not
 * passed. In this way the rings grow together and each stops at its own target. The two buttons
 * pass their clicks on to the listeners set through setmAddListener and setmLookListener, and a
 * click does nothing while no listener is set.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CompanyCircleModel;

/**
 * 圆形view
 */

public class CustomCircleView extends RelativeLayout {
    private Context mContext;
    private TextView mFirstName, mSecondName, mThirdName, mContentValue;
    private RateTextCircularProgressBar mFirst, mSecond, mThird;
    private TextView mAddComment, mLookComment, mCompanyScore;
    private OnClickListener mAddListener, mLookListener;
    private RatingBarView mRatingBar;

    public CustomCircleView(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }

    /**
     * Number of the next step to post; setData and the handler share it, and each post advances
     * it.
     */
    private int progress = 0;
    private int mFirstProgress = 0;
    private int mSecondProgress = 0;
    private int mThirdProgress = 0;
    // 逐步推进三个圆环的进度动画
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(msg.what <= mFirstProgress)
                mFirst.setProgress(msg.what);
            if(msg.what <= mSecondProgress)
                mSecond.setProgress(msg.what);
            if(msg.what <= mThirdProgress)
                mThird.setProgress(msg.what);
            // The loop ends once the step just handled equals the largest target. Example with
            // targets 80, 60 and 40: steps 0 to 80 are posted, the third ring stops at 40 and the
            // second at 60, and step 80 arrives about 100 + 80 × 25 = 2100 ms after setData.
            if(progress <= Math.max(Math.max(mFirstProgress,mSecondProgress),mThirdProgress))
                mHandler.sendEmptyMessageDelayed(progress++, 25);
            super.handleMessage(msg);
        }
    };
    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initWidgetAction();
    }


    public CustomCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
        initWidgetAction();
    }

    private void initData(Context context){
        mContext = context;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_custom_circle, this, true);
        mFirst = (RateTextCircularProgressBar) findViewById(R.id.first_circle);
        mSecond = (RateTextCircularProgressBar) findViewById(R.id.second_circle);
        mThird = (RateTextCircularProgressBar) findViewById(R.id.third_circle);
        mContentValue = (TextView) findViewById(R.id.unit_value);
        mFirstName = (TextView) findViewById(R.id.first_cirle_postfrefix);
        mSecondName = (TextView) findViewById(R.id.second_cirle_postfrefix);
        mThirdName = (TextView) findViewById(R.id.third_cirle_postfrefix);
        mAddComment = (TextView) findViewById(R.id.add_comment);
        mLookComment = (TextView) findViewById(R.id.look_comment);
        mRatingBar = (RatingBarView) findViewById(R.id.company_score_rating);
        mCompanyScore = (TextView) findViewById(R.id.company_score);
    }

    private void initWidgetAction() {
        // Colors are applied after inflation, because the ring widgets exist only once initView
        // has run.
        mFirst.setPrimaryColor(mContext.getResources().getColor(R.color.circle_green));
        mFirst.setProgressColor(mContext.getResources().getColor(R.color.liearlayout));
        mSecond.setPrimaryColor(mContext.getResources().getColor(R.color.circle_blue));
        mSecond.setProgressColor(mContext.getResources().getColor(R.color.liearlayout));
        mThird.setPrimaryColor(mContext.getResources().getColor(R.color.circle_red));
        mThird.setProgressColor(mContext.getResources().getColor(R.color.liearlayout));
        mAddComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAddListener != null)
                    mAddListener.onClick(view);
            }
        });
        mLookComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLookListener != null)
                    mLookListener.onClick(view);
            }
        });
    }

    /**
     * The score label is the float as text, so 4.5f shows "4.5". The rating bar gets the half-star
     * drawable and setTouchable(false), and only then is it shown.
     */
    public void setRatingBar(float count) {
        mCompanyScore.setText("" + count);
        mRatingBar.setFloatStar(count, mContext.getResources().getDrawable(R.drawable.star_half));
        mRatingBar.setTouchable(false);
        mRatingBar.setVisibility(VISIBLE);
    }

    /**
     * Example: count "12" gives "查看点评(12)". The four label characters at 0 to 4 are white and
     * "(12)" at 4 to 8 is blue, so the blue span ends exactly at the text length.
     */
    public void setCommentCount(String count) {
        String label = "查看点评";
        String countText = "(" + count + ")";
        Spannable WordtoSpan = new SpannableStringBuilder(label + countText);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4aa3de")), label.length(), label.length() + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLookComment.setText(WordtoSpan);
    }

    public void setContentName(String name) {
        mContentValue.setText(name);
    }

    /**
     * All three models must be non-null. The targets are stored before the first step is posted,
     * with a 100 ms delay, so the handler compares every step against the new targets.
     */
    public void setData(CompanyCircleModel one,CompanyCircleModel two,CompanyCircleModel three ){
        mFirstProgress = one.getProgress();
        mFirstName.setText(one.getCircleName());
        mSecondProgress = two.getProgress();
        mSecondName.setText(two.getCircleName());
        mThirdProgress = three.getProgress();
        mThirdName.setText(three.getCircleName());
        mHandler.sendEmptyMessageDelayed(progress++, 100);
    }


    public void setmAddListener(OnClickListener mAddListener) {
        this.mAddListener = mAddListener;
    }

    public void setmLookListener(OnClickListener mLookListener) {
        this.mLookListener = mLookListener;
    }
}

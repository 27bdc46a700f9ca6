package com.weltania.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer.
 * <p>
 * The refresh header is always the first header row, so list positions are one ahead of adapter
 * positions. Pulling the list down past the header height and releasing calls
 * {@link IXListViewListener#onRefresh()}; pulling up at the end, tapping the footer or scrolling
 * to the last row calls {@link IXListViewListener#onLoadMore()} while load-more is enabled. The
 * caller ends each with {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float OFFSET_RADIO = 1.8f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    private IXListViewListener mListener;

    private View mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;

    private int mHeaderHeight;
    private int mLoadMoreDelta;
    private int mHeaderVisibleHeight;
    private int mFooterPull;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);
        mLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density + 0.5f);

        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // A list measures a header of height 0 as wrap_content, so the header wraps its content
        // and the pull height is set on the content.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        addHeaderView(mHeaderView, null, false);
        setHeaderHeight(0);
        setHeaderState(false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        mFooterContent.setVisibility(View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            setFooterState(false);
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        setHeaderState(false);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        setFooterState(false);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(false);
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(false);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * ready: the header is pulled far enough that releasing starts a refresh.
     */
    private void setHeaderState(boolean ready) {
        if (mPullRefreshing) {
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    private void setFooterState(boolean ready) {
        if (mPullLoading) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready
                    : R.string.xlistview_footer_hint_normal);
        }
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        mHeaderVisibleHeight = height;
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
        mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setFooterPull(int pull) {
        if (pull < 0) {
            pull = 0;
        }
        mFooterPull = pull;
        mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
                mFooterContent.getPaddingRight(), pull);
        if (!mPullLoading) {
            setFooterState(pull > mLoadMoreDelta);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderVisibleHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(mHeaderVisibleHeight + (int) (deltaY / OFFSET_RADIO));
                    setHeaderState(mHeaderVisibleHeight > mHeaderHeight);
                    setSelection(0);
                    return true;
                } else if (mEnablePullLoad && !mPullLoading
                        && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RADIO));
                }
                break;
            default:
                mLastY = -1;
                if (mHeaderVisibleHeight > 0 && !mPullRefreshing) {
                    if (mEnablePullRefresh && mHeaderVisibleHeight > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mFooterPull > 0) {
                    boolean load = mFooterPull > mLoadMoreDelta;
                    setFooterPull(0);
                    if (load) {
                        startLoadMore();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reaching the last row (the footer) by scrolling loads the next page.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}

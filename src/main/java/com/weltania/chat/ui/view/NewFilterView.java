/*
 * Filter panel that builds one item view per label model and tracks one current item by index.
 * setInitData and setData replace all previous items. Title clicks restyle the old current item,
 * open a newly chosen closed item and block all touches for 240 or 120 ms through the handler.
 * Animation-end callbacks clear the index when the current item closes. The remaining methods
 * collect or refresh data across the items in list order.
 */
package com.weltania.chat.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.weltania.chat.R;
import com.weltania.chat.service.model.LableModel;
import com.weltania.chat.service.model.NewFilterItemModel;
import com.weltania.chat.service.model.NewFilterListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的筛选view
 *
 */
public class NewFilterView extends LinearLayout {
    private Context mContext;
    private LinearLayout filterLayout;

    /**
     * -1 means no item is current; setInitData sets it to 0 so that the first item starts out
     * current.
     */
    private int currentIndex = -1;//当前选中的item
    private List<NewFilterItemView> viewList;
    private List<NewFilterItemModel> labels;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unEnableTouch = false;
        }
    };
    /**
     * While true, dispatchTouchEvent swallows every touch meant for this view and its children.
     */
    private boolean unEnableTouch = false;//是否处于动画状态不可点击

    public NewFilterView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public NewFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public NewFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {
        viewList = new ArrayList<NewFilterItemView>();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_filter_new,
                NewFilterView.this, true);
        filterLayout = (LinearLayout) findViewById(R.id.contentView);
    }

    private void initAction() {

    }

    /**
     * Makes item 0 current and builds with isInit true, so item 0 gets false and every other item
     * gets true.
     */
    public void setInitData(List<NewFilterItemModel> labels) {
        this.labels = labels;
        currentIndex = 0;
        setData(labels, true);
    }

    /**
     * Rebuilds with isInit false and keeps the current index from before.
     */
    public void setData(List<NewFilterItemModel> labels) {
        this.labels = labels;
        setData(labels, false);
    }

    public void setData(List<NewFilterItemModel> labels, boolean isInit) {
        filterLayout.removeAllViews();
        viewList.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                NewFilterItemView view = new NewFilterItemView(mContext, NewFilterView.this);
                // The current item is always given false for isInit; the others receive the
                // caller's flag.
                if (i == currentIndex) {
                    view.setData(labels.get(i), false, labels);
                } else {
                    view.setData(labels.get(i), isInit, labels);

                }
                viewList.add(view);
                filterLayout.addView(view);
            }
        }

        for (int i = 0; i < viewList.size(); i++) {
            NewFilterItemView view = viewList.get(i);
            // Copies the loop index into a final local so that each anonymous listener captures
            // its own position.
            final int j = i;
            view.setOnClickTitleListener(new NewFilterItemView.ClickTitleListener() {
                @Override
                public void onClick(View v) {
                    if (!unEnableTouch) {
                        unEnableTouch = true;
                    }
                    // The previously current item gets clickedStyle first. Then, if a different
                    // item that is closed was clicked, that item starts opening and touches stay
                    // blocked for 240 ms; otherwise the block lasts 120 ms. For example, with item
                    // 0 current, tapping closed item 2 restyles item 0, opens item 2 and sets the
                    // index to 2.
                    int oldIndex = currentIndex;
                    if (oldIndex != -1) {
                        viewList.get(oldIndex).clickedStyle();
                    }

                    if (oldIndex != j && !viewList.get(j).isOpen()) {
                        viewList.get(j).startOpenDelay();
                        handler.sendEmptyMessageDelayed(0, 240);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 120);
                    }
                    currentIndex = j;
                }
            });
            view.setOnAnimationEndListen(new NewFilterItemView.AnimationEndListen() {
                @Override
                public void end(boolean isOpen) {
                    // Only the current item closing clears the index, so a close reported by any
                    // other item leaves the index alone.
                    if (!isOpen && currentIndex == j) {
                        currentIndex = -1;
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it on to the children.
        if (unEnableTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取选中的对象
     *
     * @return
     */
    public NewFilterListModel getSelectedData() {
        // Collects each item's selected data in list order, including items that
        // setLableTypeVisible removed from the layout, because viewList still holds them.
        NewFilterListModel model = new NewFilterListModel();
        List<NewFilterItemModel> labels = new ArrayList<NewFilterItemModel>();
        for (int i = 0; i < viewList.size(); i++) {
            labels.add(viewList.get(i).getSelectedData());
        }
        model.setLabels(labels);
        return model;
    }

    /**
     * 获取包括选中的所有数据
     *
     * @return
     */
    public NewFilterListModel getAllData() {
        NewFilterListModel model = new NewFilterListModel();
        List<NewFilterItemModel> labels = new ArrayList<NewFilterItemModel>();
        for (int i = 0; i < viewList.size(); i++) {
            labels.add(viewList.get(i).getAllData());
        }
        model.setLabels(labels);
        return model;
    }

    /**
     * 刷新各项的地区数据
     *
     * @param labelsitems
     */
    public void refreshCity(List<LableModel> labelsitems) {
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).refreshCity(labelsitems);
        }
    }

    /**
     * 设置是否显示哪个类别的view
     *
     * @param labletype
     * @param visible
     */
    public void setLableTypeVisible(String labletype, boolean visible) {
        for (int i = 0; i < viewList.size(); i++) {
            NewFilterItemView view = viewList.get(i);
            // Only the first item whose model type matches is considered. Passing true for visible
            // leaves it in place, and nothing here adds a removed view back.
            if (labletype.equals(view.getModel().getType())) {
                if (!visible) {
                    filterLayout.removeView(view);
                }
                break;
            }
        }
    }

    public void refreshItem() {
        Log.e("tag", "currentIndex=" + currentIndex);
        for (int i = 0; i < viewList.size(); i++) {
            NewFilterItemView view = viewList.get(i);
            // The current item gets dealWithData(false) and every other item gets true.
            if (currentIndex == i) {
                view.dealWithData(false);
            } else {
                view.dealWithData(true);
            }
        }
    }
}

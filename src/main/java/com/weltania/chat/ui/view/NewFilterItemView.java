/*
 * A collapsible filter panel shows one group's labels as tappable chips in a flow layout. The user
 * can toggle, add, delete or move the labels to other groups, and the content area animates open
 * and closed. setData stores the group model and the shared list of all groups, then dealWithData
 * rebuilds the chips and, after layout, records the content height that the animations use.
 * Opening and closing post handler messages every 12 ms, each changing the content height by a
 * tenth of that recorded height until it reaches zero or the full height. Selection toggles edit
 * the LableModel objects in place, while adds, moves and deletes go through refreshAllItem to the
 * owning NewFilterView.
 */
package com.weltania.chat.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.service.model.LableModel;
import com.weltania.chat.service.model.NewFilterItemModel;
import com.weltania.chat.ui.activity.CityTagActivity;
import com.weltania.chat.ui.dialog.AddProductDialog;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.widget.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;

public class NewFilterItemView extends LinearLayout {

    /**
     * Whether the content area counts as expanded. It picks the arrow drawable in notifyView and
     * chooses between closing and opening in clickedStyle; animations change it only when they
     * finish.
     */
    private boolean open = true;

    private FlowLayout flowLayout;

    /**
     * Set only by the (Context, NewFilterView) constructor. refreshAllItem dereferences it, so the
     * add, move and delete paths need a view built that way.
     */
    private NewFilterView newFilterView;

    private TextView nameText;

    private RelativeLayout titleLayout;

    private TextView countText;

    private ImageView iconImg;

    private ImageView arrowimg;

    private NewFilterItemModel model;

    /**
     * After setData this is the same list object as model.getLabelsitems(), so toggling or
     * removing entries here changes the model itself.
     */
    private List<LableModel> labelsitems;

    /**
     * Every group in the panel, set only by the three-argument setData. The move dialog addresses
     * groups 0 to 2 by index, and dujgeCount sums the label counts of all of them.
     */
    private List<NewFilterItemModel> labels;

    private ImageLoader imageLoader;

    private DisplayImageOptions avatarOptions;

    private TextView promptText;

    /**
     * Group type codes compared with model.getType(). Types 1 to 3 offer the move dialog on long
     * press. Type 4 opens CityTagActivity to add labels and asks before deleting on long press.
     * Type 5 shows no add chip or select-all control and treats its fourth label as a reset
     * option.
     */
    private String TYPE_CITY = "4";
    private String TYPE_OTHER = "5";
    private String TYPE_PEER = "1";
    private String TYPE_UP = "2";
    private String TYPE_DOWN = "3";

    /**
     * Bundle key under which the whole group model is passed to CityTagActivity.
     */
    private String CITY_SELECTED = "city_selected";

    private FrameLayout layout_content;

    private TextView labelController;

    private Context mContext;

    private AddProductDialog addTagDialog;

    private MoveTagDialog moveTagDialog;


    /**
     * Full expanded height of the content in pixels, measured in an onGlobalLayout callback. Each
     * animation step is a tenth of it; while it is still 0, both animations stop on their first
     * step because a zero step already meets the end condition.
     */
    private int animHeight = 0;

    private static final int ANIMATION_LESS = 0;

    private static final int ANIMATION_ADD = 1;

    private static final int ANIMATION_LESS_CANCEL = 3;

    private static final int ANIMATION_ADD_CANCEL = 2;

    private static final int ANIMATION_INTERVAL_TIME = 12;

    /**
     * 120 ms, the time ten 12 ms steps take; startOpenDelay waits this long before its first step.
     */
    public static final int ANIMATION_ALL_TIME = ANIMATION_INTERVAL_TIME * 10;

    /**
     * Whether the trailing add chip is shown; dujgeCount sets it from the total label count across
     * all groups.
     */
    private boolean isShowAdd = true;

    private AnimationEndListen animationEndListen;

    private ClickTitleListener clickTitleListener ;

    /**
     * Each animation step arrives here. msg.obj carries the signed step as a Long and msg.what
     * says which direction to stop in; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler animationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ANIMATION_LESS:
                    animationChange((Long) msg.obj, msg.what);
                    break;
                case ANIMATION_ADD:
                    animationChange((Long) msg.obj, msg.what);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Every constructor runs initData, initViews, then initAction in this order, because
     * initAction wires listeners onto the dialogs from initData and the views from initViews.
     */
    public NewFilterItemView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public NewFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public NewFilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    /**
     * This is the only constructor that supplies the NewFilterView that refreshAllItem calls back
     * into.
     */
    public NewFilterItemView(Context context, NewFilterView newFilterView) {
        super(context);
        mContext = context;
        this.newFilterView = newFilterView;
        initData();
        initViews();
        initAction();
    }

    /**
     * Builds the image options for the group icon: the team drawable while loading and for empty
     * or failed URIs, memory and disk caching, and corners rounded with radius 10. Both dialogs
     * are created once here and reused for every chip.
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team).showImageOnFail(R.drawable.team)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        labelsitems = new ArrayList<>();

        addTagDialog = new AddProductDialog(mContext);

        moveTagDialog = new MoveTagDialog(mContext, R.style.my_dialog);
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_filter_new_item_panel, this, true);
        flowLayout = (FlowLayout) findViewById(R.id.layout_label);
        nameText = (TextView) findViewById(R.id.text_name);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        countText = (TextView) findViewById(R.id.text_count);
        iconImg = (ImageView) findViewById(R.id.img_icon);
        arrowimg = (ImageView) findViewById(R.id.img_arrow);
        promptText = (TextView) findViewById(R.id.text_add_prompt);
        layout_content = (FrameLayout) findViewById(R.id.layout_content);
        labelController = (TextView) findViewById(R.id.label_controller);
    }

    private void initAction() {

        // findMoveTag first removes the named label from this group, then the label is put at the
        // front of the target group. For type 1 the first button targets group 1 and the second
        // group 2; for type 2 they target groups 0 and 2; for type 3 they target groups 0 and 1.
        // So each type's two buttons name the other two groups.
        moveTagDialog.setListener(new MoveTagDialog.callback() {
            @Override
            public void clickFirst(String type, String tagName) {
                LableModel changeModel = findMoveTag(tagName);
                if (type.equals(TYPE_PEER)) {
                    if(changeModel != null)
                        labels.get(1).getLabelsitems().add(0, changeModel);
                } else if (type.equals(TYPE_UP)) {
                    if(changeModel != null)
                        labels.get(0).getLabelsitems().add(0, changeModel);
                } else if (type.equals(TYPE_DOWN)) {
                    if(changeModel != null)
                        labels.get(0).getLabelsitems().add(0, changeModel);
                }

                // The whole panel is rebuilt even when no label matched, since both the source and
                // target groups may have changed.
                refreshAllItem();
            }

            @Override
            public void clickSeconde(String type, String tagName) {
                LableModel changeModel = findMoveTag(tagName);
                if (type.equals(TYPE_PEER)) {
                    if(changeModel != null)
                        labels.get(2).getLabelsitems().add(0, changeModel);
                } else if (type.equals(TYPE_UP)) {
                    if(changeModel != null)
                        labels.get(2).getLabelsitems().add(0, changeModel);
                } else if (type.equals(TYPE_DOWN)) {
                    if(changeModel != null)
                        labels.get(1).getLabelsitems().add(0, changeModel);
                }

                refreshAllItem();
            }

            @Override
            public void clickDelete(View tagView) {
                deleteTagDialog(tagView);
            }
        });

        // Only the entered text is used; the position argument is ignored.
        addTagDialog.setOnClickListener(new AddProductDialog.OnClickListener() {
            @Override
            public void back(String content, int position) {

                addProductTag(content);

            }
        });

        // The prompt is visible only when the group has no labels. For the city type it opens
        // CityTagActivity with the model, for type 5 it does nothing, and for the rest it opens
        // the add dialog.
        promptText.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (model.getType().equals(TYPE_CITY)) {
                    Intent intent = new Intent(mContext, CityTagActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CITY_SELECTED, model);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (model.getType().equals(TYPE_OTHER)) {

                } else {
                    addTagDialog.show();
                }
            }
        });

        // Title taps are only forwarded to the listener; expanding or collapsing is left to
        // whoever calls clickedStyle.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTitleListener != null)
                    clickTitleListener.onClick(v);
            }
        });

        // If every label is selected, this clears them all; otherwise it selects them all.
        labelController.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllLabelStatus(isAllSelected());
            }
        });

    }

    /**
     * A true argument means everything is already selected, so each label is set to 0
     * (unselected); false sets each to 1. The chips are then rebuilt to show the new colours.
     */
    private void setAllLabelStatus(boolean allSelected) {
        for (int i = 0; i < labelsitems.size(); i++) {
            if (allSelected) {
                labelsitems.get(i).setSelected(0);
            } else {
                labelsitems.get(i).setSelected(1);
            }
        }

        refreshItem();
    }

    /**
     * Rebuilds the chips from the current list without resetting the content height, count text or
     * prompt and without measuring again. It uses isShowAdd as last computed by dujgeCount. The
     * loop is bounded by labelsitems but reads model.getLabelsitems(), and both are the same list
     * after setData.
     */
    private void refreshItem() {
        if (model.getLabelsitems() != null) {
            flowLayout.removeAllViews();
            for (int i = 0; i < labelsitems.size(); i++) {
                final LableModel lableModel = model.getLabelsitems().get(i);
                View framlayoutview = LayoutInflater.from(mContext).inflate(
                        R.layout.item_new_tag, null);
                final TextView flowText = (TextView) framlayoutview
                        .findViewById(R.id.framlayout_text);

                // The tag holds the chip's position in the list. Click handling and
                // deleteTagDialog use it as an index, so it stays valid only until the list
                // changes and the chips are rebuilt.
                framlayoutview.setTag(i);
                flowText.setText(lableModel.getLabelname());
                textViewBg(flowText, i);
                framlayoutview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the selection between 0 and 1 and recolours only this chip.
                        int index = (int) view.getTag();
                        labelsitems.get(index).setSelected(labelsitems.get(index)
                                .getSelected() == 0 ? 1 : 0);
                        textViewBg(flowText, index);
                    }
                });
                // Returning true consumes the long press, so no click toggle follows it. Long
                // presses do nothing for type 5.
                framlayoutview.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (model.getType().equals(TYPE_PEER)) {
                            moveTagDialog.setShowText(TYPE_PEER, labels,
                                    lableModel.getLabelname(), view);
                            moveTagDialog.show();
                        } else if (model.getType().equals(TYPE_UP)) {
                            moveTagDialog.setShowText(TYPE_UP, labels,
                                    lableModel.getLabelname(), view);
                            moveTagDialog.show();
                        } else if (model.getType().equals(TYPE_DOWN)) {
                            moveTagDialog.setShowText(TYPE_DOWN, labels,
                                    lableModel.getLabelname(), view);
                            moveTagDialog.show();
                        } else if (model.getType().equals(TYPE_CITY)) {
                            deleteTagDialog(view);
                        }
                        return true;
                    }
                });
                flowLayout.addView(framlayoutview);
            }
            // The add chip reuses the tag layout with its add area shown and its text hidden.
            View addview = LayoutInflater.from(mContext).inflate(
                    R.layout.item_new_tag, null);
            RelativeLayout addLayout = (RelativeLayout) addview
                    .findViewById(R.id.layout_add);
            TextView flowText = (TextView) addview
                    .findViewById(R.id.framlayout_text);
            addLayout.setVisibility(View.VISIBLE);
            flowText.setVisibility(View.GONE);
            if (isShowAdd)
                flowLayout.addView(addview);
            addLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (model.getType().equals(TYPE_CITY)) {
                        Intent intent = new Intent(mContext, CityTagActivity.class);
                        // Passes the total label count across all groups; dujgeCount also
                        // refreshes isShowAdd as a side effect.
                        intent.putExtra("count", dujgeCount());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(CITY_SELECTED, model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        addTagDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Newlines are stripped, then the name is compared exactly with every label in every group.
     * For example, "abc\n" becomes "abc", and if any group already holds "abc" a toast is shown
     * and nothing is added. A new label starts selected and goes to the front of this group before
     * the whole panel is rebuilt.
     */
    private void addProductTag(String content) {
        content = content.replace("\n", "");
        for (int i = 0; i < labels.size(); i++) {
            for (LableModel item : labels.get(i).getLabelsitems()) {
                if (item.getLabelname().equals(content)) {
                    Toast.makeText(mContext, "已添加，不可重复添加", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        final LableModel productModel = new LableModel();
        productModel.setLabelname(content);
        productModel.setSelected(1);
        labelsitems.add(0, productModel);
        refreshAllItem();
    }

    /**
     * Collapses the content to zero height at once, with no animation, and shows the closed arrow.
     */
    public void setDisapperdState() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        layoutParams.height = PhoneUtil.dip2px(mContext, 0);
        layout_content.setLayoutParams(layoutParams);
        open = false;
        notifyView();
    }

    /**
     * Sets a fixed content height of 49 dp converted to pixels and marks the panel as open.
     */
    public void setOneLineState() {
        Log.e("tag","设置一行");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        layoutParams.height = PhoneUtil.dip2px(mContext, 49);
        layout_content.setLayoutParams(layoutParams);
        open = true;
        notifyView();
    }

    /**
     * Lets the content take its natural height and marks the panel as open.
     */
    public void setAllDataState() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout_content.setLayoutParams(layoutParams);
        open = true;
        notifyView();
    }

    /**
     * Adds the signed step to the current height. A closing run stops once the height reaches 0 or
     * below, clamps it to 0 and marks the panel closed. An opening run stops once the height
     * reaches animHeight and switches to WRAP_CONTENT so the content keeps its natural size.
     * Either way the listener and arrow are updated. Otherwise the new height is applied and the
     * next step is posted 12 ms later.
     */
    private void animationChange(long change, int type) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        layoutParams.height += change;
        Log.e("tag","layoutParams.height + change = " + layoutParams.height + change);
        if (type == ANIMATION_LESS) {
            if (layoutParams.height <= 0) {
                layoutParams.height = 0;
                layout_content.setLayoutParams(layoutParams);
                open = false;
                if (animationEndListen != null)
                    animationEndListen.end(open);
                notifyView();
                return;
            }
        } else if (type == ANIMATION_ADD) {
            if (layoutParams.height >= animHeight) {
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                layout_content.setLayoutParams(layoutParams);
                open = true;
                if (animationEndListen != null)
                    animationEndListen.end(open);
                notifyView();
                return;
            }
        }
        layout_content.setLayoutParams(layoutParams);
        Message msg = new Message();
        msg.what = type;
        msg.obj = change;
        animationHandler.sendMessageDelayed(msg, ANIMATION_INTERVAL_TIME);
    }

    /**
     * The arrow updated here still shows the old state, because open flips only when
     * animationChange finishes and calls notifyView again.
     */
    public void clickedStyle() {
        if (open) {
            startClose();
        } else {
            startOpen();
        }
        notifyView();
    }

    /**
     * Shows the up arrow when open and the down arrow when closed.
     */
    public void notifyView() {
        if (open) {
            arrowimg.setImageResource(R.drawable.img_filter_arow_up);
        } else {
            arrowimg.setImageResource(R.drawable.img_filter_arow_down);
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Sets the height to animHeight in pixels before stepping, because while expanded it may hold
     * WRAP_CONTENT, a negative constant, which the step arithmetic cannot use.
     */
    private void startClose() {
        Log.e("tag","~~~~~~~~~startClose() = " );
        long allHeight = animHeight;
        Log.e("tag","~~~~~~~~~startClose() allHeight = " + allHeight);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        layoutParams.height = animHeight;
        layout_content.setLayoutParams(layoutParams);
        Message msg = new Message();
        msg.what = ANIMATION_LESS;
        // The step comes from long integer division. With animHeight 305 the step is -30: ten
        // steps reach 5, and an eleventh reaches -25, which is clamped to 0.
        msg.obj = -allHeight / 10;
        animationHandler.sendMessage(msg);
    }

    /**
     * Grows from whatever height the content has now, which is 0 after a collapse, by animHeight /
     * 10 per step. The log line reads the content's first child, so layout_content must have one.
     */
    private void startOpen() {
        Log.e("tag","!!!!!!!!!!!!!!startOpen() = " );
        long allHeight = animHeight;
        Log.e("tag","~~~~~~~~~startOpen() allHeight = " + allHeight);
        Log.e("tag","~~~~~~~~~layout_content.getChildAt(0).getHeight() = " + layout_content.getChildAt(0).getHeight());
        Message msg = new Message();
        msg.what = ANIMATION_ADD;
        msg.obj = allHeight / 10;
        animationHandler.sendMessage(msg);
    }

    /**
     * Same steps as startOpen, but the first one is posted ANIMATION_ALL_TIME later.
     */
    public void startOpenDelay() {
        Log.e("tag","!!!!!!!!!!!!!!startOpen() = " );
        long allHeight = animHeight;
        Log.e("tag","~~~~~~~~~startOpen() allHeight = " + allHeight);
        Message msg = new Message();
        msg.what = ANIMATION_ADD;
        msg.obj = allHeight / 10;
        animationHandler.sendMessageDelayed(msg, ANIMATION_ALL_TIME);
    }

    /**
     * dealWithData calls dujgeCount, which reads labels, so this overload relies on the
     * three-argument overload having set labels earlier.
     */
    public void setData(NewFilterItemModel model) {
        this.model = model;
        labelsitems = model.getLabelsitems();
        dealWithData(false);
    }

    /**
     * showAnimate is passed on as isInit. When it is true, the content is measured after its first
     * layout and then collapsed to zero height.
     */
    public void setData(NewFilterItemModel model, boolean showAnimate, List<NewFilterItemModel> labels) {
        this.model = model;
        this.labels = labels;
        labelsitems = model.getLabelsitems();
        dealWithData(showAnimate);
    }

    public NewFilterItemModel getModel() {
        return model;
    }

    public void dealWithData() {
        dealWithData(false);
    }

    /**
     * First recomputes isShowAdd and resets the content height to WRAP_CONTENT so the measurement
     * below sees the full content. It then fills the count, icon and name. An empty group shows
     * the prompt and measures the prompt's height; otherwise it builds one chip per label plus the
     * add chip and measures the flow layout.
     */
    public void dealWithData(final boolean isInit) {
        dujgeCount();
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content
                .getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout_content.setLayoutParams(layoutParams);
        if (model != null && model.getLabelsitems() != null) {
            countText.setText(model.getLabelsitems().size() + "");
        }
        imageLoader.displayImage(model.getSorticon(), iconImg, avatarOptions);
        nameText.setText(model.getSortname());
        if (model == null || model.getLabelsitems() == null
                || model.getLabelsitems().size() == 0) {
            promptText.setVisibility(View.VISIBLE);
            labelController.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);

            // Heights are 0 until layout has run, so they are read in a one-shot global layout
            // callback that removes itself on its first call.
            promptText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            animHeight = promptText.getHeight();
                            promptText.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            if(isInit)
                                setDisapperdState();
                        }
                    });
        } else {
            promptText.setVisibility(View.GONE);
            // The list cannot be empty here, since the empty case took the other branch.
            if (model.getLabelsitems().get(0) != null) {
                if (!TYPE_OTHER.equals(model.getType())) {
                    labelController.setVisibility(View.VISIBLE);
                    initLabelController();
                } else {
                    labelController.setVisibility(View.GONE);
                }
            }
            flowLayout.setVisibility(View.VISIBLE);
            if (model.getLabelsitems() != null) {
                for (int i = 0; i < model.getLabelsitems().size(); i++) {
                    final LableModel lableModel = model.getLabelsitems().get(i);
                    View framlayoutview = LayoutInflater.from(mContext).inflate(
                            R.layout.item_new_tag, null);
                    final TextView flowText = (TextView) framlayoutview
                            .findViewById(R.id.framlayout_text);

                    framlayoutview.setTag(i);
                    flowText.setText(lableModel.getLabelname());
                    textViewBg(flowText, i);
                    framlayoutview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (int) view.getTag();
                            // In a type 5 group the fourth label acts as a reset. Tapping it
                            // toggles it and clears all others; tapping any other label clears the
                            // fourth and toggles the tapped one. Both cases rebuild every chip,
                            // because several colours may change.
                            if (model.getType().equals(TYPE_OTHER)) {
                                if (index == 3) {
                                    Log.e("tag","framlayoutview1-------" + index);
                                    setAllNoSeleted();
                                    dealWithData();
                                } else {
                                    Log.e("tag","framlayoutview2-------" + index);
                                    labelsitems
                                            .get(3)
                                            .setSelected(
                                                    0);
                                    labelsitems
                                            .get(index)
                                            .setSelected(
                                                    labelsitems.get(index)
                                                            .getSelected() == 0 ? 1
                                                            : 0);
                                    dealWithData();
                                }
                            } else {
                                // Other types toggle only the tapped label and recolour only its
                                // chip.
                                labelsitems
                                        .get(index)
                                        .setSelected(
                                                labelsitems.get(index)
                                                        .getSelected() == 0 ? 1
                                                        : 0);
                                textViewBg(flowText, index);
                            }
                        }
                    });
                    framlayoutview.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (model.getType().equals(TYPE_PEER)) {
                                moveTagDialog.setShowText(TYPE_PEER, labels,
                                        lableModel.getLabelname(), view);
                                moveTagDialog.show();
                            } else if (model.getType().equals(TYPE_UP)) {
                                moveTagDialog.setShowText(TYPE_UP, labels,
                                        lableModel.getLabelname(), view);
                                moveTagDialog.show();
                            } else if (model.getType().equals(TYPE_DOWN)) {
                                moveTagDialog.setShowText(TYPE_DOWN, labels,
                                        lableModel.getLabelname(), view);
                                moveTagDialog.show();
                            } else if (model.getType().equals(TYPE_CITY)) {
                                deleteTagDialog(view);
                            }
                            return true;
                        }
                    });
                    flowLayout.addView(framlayoutview);
                }
                // Appends the add chip unless the group is type 5 or the label limit has been
                // reached.
                addOneView();

                flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // After layout, the flow layout's height becomes the full expanded height
                        // that the animations step towards.
                        animHeight = flowLayout.getHeight();
                        Log.e("tag","执行到这里~~~animHeight = " + animHeight);
                        Log.e("tag","~~~~~~~~~layout_content.getChildAt(0).getHeight() = " + layout_content.getChildAt(0).getHeight());
                        flowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        if(isInit)
                            setDisapperdState();

                    }
                });
            }
        }
    }

    /**
     * True when every label has selected == 1. An empty list also gives true, since 0 equals 0.
     */
    private boolean isAllSelected() {
        List<LableModel> lablelist = new ArrayList<>();
        for (int i = 0; i < labelsitems.size(); i++) {
            if (labelsitems.get(i).getSelected() == 1)
                lablelist.add(labelsitems.get(i));
        }

        if (lablelist.size() == labelsitems.size())
            return true;
        else
            return false;
    }

    /**
     * The control reads as "deselect all" when every label is selected and as "select all"
     * otherwise, matching what a tap on it will do.
     */
    private void initLabelController() {
        if (isAllSelected()) {
            labelController.setText("取消全选");
        } else {
            labelController.setText("标签全选");
        }
    }

    private void addOneView() {
        if (!model.getType().equals(TYPE_OTHER) && isShowAdd) {
            View addview = LayoutInflater.from(mContext).inflate(
                    R.layout.item_new_tag, null);
            RelativeLayout addLayout = (RelativeLayout) addview
                    .findViewById(R.id.layout_add);
            TextView flowText = (TextView) addview
                    .findViewById(R.id.framlayout_text);
            addLayout.setVisibility(View.VISIBLE);
            flowText.setVisibility(View.GONE);
            addLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (model.getType().equals(TYPE_CITY)) {
                        Intent intent = new Intent(mContext, CityTagActivity.class);
                        intent.putExtra("count", dujgeCount());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(CITY_SELECTED, model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        addTagDialog.show();
                    }
                }
            });
            flowLayout.addView(addview);
        }
    }

    /**
     * Selected 0 gets the normal colour and any other value the selected colour. The select-all
     * text is refreshed too, so it follows every toggle.
     */
    private void textViewBg(TextView textView, int index) {
        if (labelsitems.get(index).getSelected() == 0) {
            Log.e("tag","textViewBg1");
            textView.setTextColor(mContext.getResources().getColor(
                    R.color.new_tag_normal));
        } else {
            Log.e("tag","textViewBg2");
            textView.setTextColor(mContext.getResources().getColor(
                    R.color.new_tag_selcter));
        }
        initLabelController();
    }

    public View getTitleLayoutView() {
        return findViewById(R.id.title_layout);
    }

    public View getContentlabelView() {
        return findViewById(R.id.layout_content);
    }

    /**
     * Returns a new model whose list holds only the labels with selected == 1; these are the same
     * LableModel objects, not copies. Type, name and icon are copied over.
     */
    public NewFilterItemModel getSelectedData() {
        NewFilterItemModel newFilterItemModel = new NewFilterItemModel();
        List<LableModel> lablelist = new ArrayList<>();
        for (int i = 0; i < labelsitems.size(); i++) {
            if (labelsitems.get(i).getSelected() == 1)
                lablelist.add(labelsitems.get(i));
        }
        newFilterItemModel.setType(model.getType());
        newFilterItemModel.setLabelsitems(lablelist);
        newFilterItemModel.setSortname(model.getSortname());
        newFilterItemModel.setSorticon(model.getSorticon());
        return newFilterItemModel;
    }

    /**
     * The new list holds the same LableModel objects as this group, so changing the list leaves
     * this view's list alone, while changes to its items show here.
     */
    public NewFilterItemModel getAllData() {
        NewFilterItemModel newFilterItemModel = new NewFilterItemModel();
        List<LableModel> lablelist = new ArrayList<>();
        for (int i = 0; i < labelsitems.size(); i++) {
            lablelist.add(labelsitems.get(i));
        }
        newFilterItemModel.setType(model.getType());
        newFilterItemModel.setLabelsitems(lablelist);
        newFilterItemModel.setSortname(model.getSortname());
        newFilterItemModel.setSorticon(model.getSorticon());
        return newFilterItemModel;
    }

    /**
     * Replaces the contents of the model's list in place, which is the same list as labelsitems,
     * then rebuilds the panel. For other types the call does nothing.
     */
    public void refreshCity(List<LableModel> labels) {
        if (model.getType().equals(TYPE_CITY)) {
            model.getLabelsitems().clear();
            model.getLabelsitems().addAll(labels);
            refreshAllItem();
        }
    }

    public void setOnAnimationEndListen(AnimationEndListen animationEndListen) {
        this.animationEndListen = animationEndListen;
    }

    public void setOnClickTitleListener(ClickTitleListener listener){
        this.clickTitleListener = listener;
    }

    /**
     * Receives title taps forwarded from titleLayout.
     */
    public interface ClickTitleListener{
        void onClick(View v);
    }

    /**
     * Called once an open or close animation finishes, with the final open state.
     */
    public interface AnimationEndListen {
        void end(boolean isOpen);
    }

    /**
     * 切换第 4 个标签的选中状态，并取消其余标签的选中
     */
    private void setAllNoSeleted() {
        // With fewer than four labels no label is toggled; every label is simply cleared.
        for (int i = 0; i < labelsitems.size(); i++) {
            if (i == 3) {
                labelsitems.get(3).setSelected(labelsitems.get(3).getSelected() == 0 ? 1 : 0);
            } else {
                labelsitems.get(i).setSelected(0);
            }
        }
    }

    /**
     * The whole panel is rebuilt because a change can alter other groups' lists and the shared
     * total that controls the add chips.
     */
    private void refreshAllItem(){
        newFilterView.refreshItem();
    }

    /**
     * 统计所有分组的标签总数，达到上限时不再显示添加按钮
     *
     * @return 标签总数
     */
    private int dujgeCount() {
        // For example, groups holding 3, 4 and 5 labels give 12; the add chip is hidden if
        // Constant.MAX_LABEL_COUNT is 12 or less.
        int count = 0;
        for (int i = 0; i < labels.size(); i++) {
            count += labels.get(i).getLabelsitems().size();
        }

        if (count >= Constant.MAX_LABEL_COUNT)
            isShowAdd = false;
        else
            isShowAdd = true;
        return count;

    }

    /**
     * The confirm button removes the label at the tapped chip's stored position and rebuilds the
     * panel; the cancel button does nothing.
     */
    private void deleteTagDialog(final View tagView) {
        PublicDialog p = new PublicDialog(mContext, R.style.my_dialog);
        p.setText("提示", "删除该标签");
        p.setListener(new PublicDialog.callBack() {
            @Override
            public void onRightClick() {
                int postion = (int) tagView.getTag();
                labelsitems.remove(postion);
                initLabelController();
                refreshAllItem();
            }

            @Override
            public void onLeftClick() {

            }
        });
        p.show();
    }

    /**
     * Removes the first label in this group whose name matches and returns it. Returns null when
     * there is no match, in which case the callers add nothing.
     */
    private LableModel findMoveTag(String labelname) {
        LableModel changeModel = null;
        for (int i = 0; i < labelsitems.size(); i++) {
            changeModel = labelsitems.get(i);
            if (labelname.equals(labelsitems.get(i).getLabelname())) {
                labelsitems.remove(i);
                return changeModel;
            }
        }
        return null;
    }

}

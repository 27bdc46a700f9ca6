/*
 * Shows a popup menu that fills the screen width, with a delete option and a cancel option. Before
 * showing it, the caller sets the id of the item to act on and a CallBack. Tapping delete closes
 * the popup and passes that id to CallBack.delete. Tapping cancel closes it without any callback.
 * A touch released above the layout_root view also closes it without any callback. The constructor
 * inflates the layout, configures the window, then finds the two text views and attaches their
 * handlers.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;

public class MoreShowPopView extends PopupWindow {

    private Context mContext;
    private View mMenuView;

    private TextView deteleText;
    private TextView cancleText;

    /**
     * Passed unchanged to CallBack.delete; it is null if neither setShowId nor a direct assignment
     * set it first.
     */
    public String showId;

    /**
     * Optional; when it is null, delete only closes the popup.
     */
    public CallBack callBack;

    public MoreShowPopView(Context context) {
        super(context);

        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_show_pop, null);

        //设置MoreShowPopView的View
        this.setContentView(mMenuView);
        //设置MoreShowPopView弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置MoreShowPopView弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置MoreShowPopView弹出窗体可点击
        this.setFocusable(true);
        //设置MoreShowPopView弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        //设置MoreShowPopView弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop gives layout_root's offset from the top of the inflated root, so a touch
                // with y above it falls in the empty area over the menu; if layout_root starts 300
                // px down, lifting a finger at y=120 dismisses the popup and lifting at y=400 does
                // not.
                int height = mMenuView.findViewById(R.id.layout_root).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what makes the later
                // ACTION_UP of the same gesture reach this listener.
                return true;
            }
        });


        initViews(mMenuView);
        initActions();

    }

    private void initViews(View view) {

        deteleText = (TextView) view.findViewById(R.id.text_delete);
        cancleText = (TextView) view.findViewById(R.id.text_cancle);
    }

    private void initActions() {

        deteleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup closes first, then the callback receives whatever showId holds at the
                // time of the tap.
                MoreShowPopView.this.dismiss();
                if(callBack != null){
                    callBack.delete(showId);
                }
            }
        });

        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MoreShowPopView.this.dismiss();

            }
        });
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The host implements this to act on a delete choice for the given id.
     */
    public interface CallBack{

        public void delete(String showId);
    }
}

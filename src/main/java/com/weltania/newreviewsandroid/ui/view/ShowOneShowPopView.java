/*
 * Shows a full-width popup over a dimmed background that offers two ways to open
 * PublishShowActivity, one for an enterprise and one for a person. Each constructor stores the
 * context and then calls three setup steps in a fixed order. initData inflates the layout and
 * configures the window, initViews finds child views in that layout, and initActions attaches
 * handlers to those views. Each step depends on what the one before it set, so the order cannot
 * change. Choosing an option starts the activity with a "type" extra and then closes the popup.
 * The dismiss area only closes it.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.PublishShowActivity;

public class ShowOneShowPopView extends PopupWindow {

    private Context mContext;
    private View mMenuView;

    private ImageView enterpriseImg;
    private ImageView persionImg;
    private TextView compantyText;
    private LinearLayout desmiss;

    public ShowOneShowPopView(Context context) {
        super(context);

        this.mContext = context;
        initData();
        initViews();
        initActions();
    }

    /**
     * Same setup as the single-argument constructor; the attributes are only passed on to
     * PopupWindow.
     */
    public ShowOneShowPopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        initData();
        initViews();
        initActions();
    }

    /**
     * Same setup again; the attributes and default style are passed on to PopupWindow.
     */
    public ShowOneShowPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        initData();
        initViews();
        initActions();
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is inflated with a null parent, its root layout params are not
        // applied; the window size comes from setWidth and setHeight below.
        mMenuView = inflater.inflate(R.layout.popview_show_one_show,null);

        //设置ShowOneShowPopView的View
        this.setContentView(mMenuView);
        //设置ShowOneShowPopView弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置ShowOneShowPopView弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置ShowOneShowPopView弹出窗体可点击
        this.setFocusable(true);
        //设置ShowOneShowPopView弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        //设置ShowOneShowPopView弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    private void initViews() {

        enterpriseImg = (ImageView)mMenuView.findViewById(R.id.img_enterprise);
        persionImg = (ImageView)mMenuView.findViewById(R.id.img_persion);
        compantyText = (TextView) mMenuView.findViewById(R.id.artical_one);
        desmiss = (LinearLayout)mMenuView.findViewById(R.id.dismiss);
    }

    private void initActions() {

        // Tapping the dismiss container closes the popup without starting any activity.
        desmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        enterpriseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PublishShowActivity.class);
                // The activity receives TYPE_ENTERPRISE under the key "type"; the person handler
                // below differs only in this value.
                intent.putExtra("type", PublishShowActivity.TYPE_ENTERPRISE);
                mContext.startActivity(intent);
                // The popup is closed after startActivity returns, so it is gone once the new
                // screen appears.
                dismiss();

            }
        });

        persionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PublishShowActivity.class);
                // Same launch as the enterprise option, but with TYPE_PERSION under "type".
                intent.putExtra("type", PublishShowActivity.TYPE_PERSION);
                mContext.startActivity(intent);
                dismiss();

            }
        });
    }

    public void setData(){

    }

}

/*
 * Fills a company summary header from a CompanyDetailModel: the logo is loaded asynchronously
 * through Universal Image Loader with rounded corners, and the company name and follower count are
 * set as text. Every constructor runs initData, initView and initWidgetAction in that order,
 * because inflation needs mContext and the click wiring needs the inflated mFollow view. The
 * follower count can be written either as a ready string or as a number, which setmFollow(int)
 * formats and switches to a ten-thousand unit once it passes 9999.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CompanyDetailModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;

/**
 * 公司详情头部
 */

public class CompanyHeaderView extends RelativeLayout {

    private Context mContext;
    private TextView mCompanyName;
    private TextView mFollow;
    private ImageView logo;
    private ImageView mBackground;

    /**
     * Built once per view and reused for every logo load: the team drawable covers loading, an
     * empty URI and failure, corners are rounded with radius 10, and results are cached in memory
     * and on disk.
     */
    private DisplayImageOptions detailImageOptions;
    private View.OnClickListener listener;
    public CompanyHeaderView(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }


    public CompanyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initWidgetAction();
    }

    public CompanyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
        initWidgetAction();
    }

    /**
     * Must run before initView, since the inflater is obtained from the context stored here.
     */
    private void initData(Context context){
        mContext = context;
        detailImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team)
                .displayer(new RoundedBitmapDisplayer(10))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private void initView() {
        // Attaching to this view makes the layout's widgets children of this RelativeLayout, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_company_summary, this, true);
        mBackground = (ImageView) findViewById(R.id.company_background);
        logo = (ImageView) findViewById(R.id.logo_image);
        mFollow = (TextView) findViewById(R.id.collectCount);
        mCompanyName = (TextView) findViewById(R.id.company_name);
    }

    private void initWidgetAction() {
        mFollow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A null model leaves every widget as it was; an empty logo URL skips the image request, so
     * the logo keeps whatever drawable the layout gave it.
     */
    public void setData(CompanyDetailModel model){
        if(model != null){
            if(!TextUtils.isEmpty(model.getCompanylogo()))
                ImageLoader.getInstance().displayImage(model.getCompanylogo(), logo, detailImageOptions);
            mCompanyName.setText(model.getCompanyname());
            setmFollow(model.getCollectcount());
        }
    }
    public void setmFollow(String follow) {
        mFollow.setText(follow);
    }
    public void setmFollow(int follow) {
        // Example: 12345 becomes 1.2345 after the float division and is shown as "1.23万人收藏"; 15000
        // gives "1.50万人收藏"; 9999 and below stay whole, as in "9999人收藏".
        if(follow > 9999){
            DecimalFormat df = new DecimalFormat("0.00");
            mFollow.setText(df.format((float)follow / 10000) + "万人收藏");
        }else {
            mFollow.setText(follow + "人收藏");
        }

    }
    /**
     * Returns the displayed text with its suffix, for example "1.23万人收藏", not a bare number.
     */
    public String getFollow() {
        return mFollow.getText().toString();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}

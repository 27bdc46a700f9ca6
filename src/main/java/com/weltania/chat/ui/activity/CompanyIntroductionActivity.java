/*
 * Shows a company's name, introduction and either its logo image or a text title drawn from intent
 * extras. initData reads five string extras and builds rounded image options. initViews fills the
 * views from those fields, so it relies on initData having run first. No click actions are wired.
 */
package com.weltania.chat.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CompanyIntroductionActivity extends BaseWeltaniaActivity{
    private BackAndRightTextTitleView titleView;
    private TextView companyIntroduction;
    private TextView companytitle;
    private ImageView companylogo;
    private TextView compamyname;

    private String introduction;
    private String name;
    private String logo;
    private String title;
    private String id;
    private ImageLoader imageLoader;

    private DisplayImageOptions avatarOptions;

    @Override
    protected void initData() {
        introduction = getIntent().getStringExtra("companyIntroduction");
        name = getIntent().getStringExtra("companyName");
        logo =  getIntent().getStringExtra("companyLogo");
        title =  getIntent().getStringExtra("companyTitle");
        id =  getIntent().getStringExtra("companyID");

        imageLoader = ImageLoader.getInstance();
        // The team drawable stands in while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, honour EXIF orientation, and are drawn with corners
        // rounded by 10.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team) // resource or drawable
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_company_introduction);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("企业简介");
        companylogo = (ImageView) findViewById(R.id.company_logo);
        companytitle = (TextView) findViewById(R.id.company_title);
        companyIntroduction = (TextView) findViewById(R.id.company_introduction);
        compamyname = (TextView) findViewById(R.id.company_name);
        companyIntroduction.setText(introduction);
        compamyname.setText(name);
        // Only a non-null logo that is not blank after trimming is loaded; INVISIBLE rather than
        // GONE keeps the hidden view's space in the layout.
        if(logo != null && !TextUtils.isEmpty(logo.trim())){
            companylogo.setVisibility(View.VISIBLE);
            companytitle.setVisibility(View.INVISIBLE);
            imageLoader.displayImage(logo, companylogo, avatarOptions);
        }else{
            companylogo.setVisibility(View.INVISIBLE);
            companytitle.setVisibility(View.VISIBLE);
            companytitle.setText(title);
            // The avatar background is chosen from the company id only when the id is non-empty;
            // otherwise the title keeps the layout's own background.
            if(id != null && !id.equals("")) {
                companytitle.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(id));
            }
        }
    }

    /**
     * Intentionally empty.
     */
    @Override
    protected void initWidgetActions() {

    }
}

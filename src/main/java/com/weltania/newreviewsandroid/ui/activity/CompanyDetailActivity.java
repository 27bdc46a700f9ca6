/*
 * Shows one company's page: a collapsing header, four tab labels and a pager whose pages come from
 * CompanyDetailAdapter once the company has loaded. getCompanyDetail fetches the company by the id
 * taken from the launch extras and keeps the reply in model. dealResult then fills the header,
 * builds the adapter and sets the follow icon. The options menu offers a share dialog and a follow
 * toggle. followOther sends the toggle, flips model's focused flag and posts a FollowEvent on
 * EventBus. The menu and the network reply can arrive in either order, so both onCreateOptionsMenu
 * and dealResult set the follow icon from model.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.dialog.ShareDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.FollowEvent;
import com.weltania.newreviewsandroid.service.event.RefreshCompanyEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CompanyDetailModel;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetCompanyInfo;
import com.weltania.newreviewsandroid.ui.adapter.CompanyDetailAdapter;
import com.weltania.newreviewsandroid.ui.view.CompanyHeaderView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司主页
 */

public class CompanyDetailActivity extends BaseWeltaniaActivity {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private HomeViewPager viewPager;
    private TabLayout tabLayout;
    private CollapsingToolbarLayout collapLayout;
    private CompanyHeaderView headerView;
    private ShareDialog shareDialog;
    /**
     * Options menu kept from onCreateOptionsMenu; it is null until then, so dealResult checks it
     * before touching the follow icon.
     */
    private Menu menu;
    private TextView companyInfo;
    private TextView companyPerson;
    private TextView companyDynamic;
    private TextView personDynamic;
    /**
     * Company id read from the launch extras under COMPANYID; it stays null when the intent has no
     * extras, and it is sent as companyid on every load.
     */
    private String mCompanyID;
    /**
     * Created only by a successful dealResult; the four tab label clicks do nothing while it is
     * null.
     */
    private CompanyDetailAdapter adapter;
    /**
     * Last company reply; its focused value, where "0" means not followed, drives the follow icon
     * and is flipped by followOther.
     */
    private CompanyDetailModel model;
    private CoordinatorLayout coordinator;
    public static final String COMPANYID = "company_id";

    @Override
    protected void initData() {
        // A window feature can only be requested before setContentView is called, and initViews is
        // where the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCompanyID = bundle.getString(COMPANYID);
        }

        // The share dialog is built once and reused; it sits at the bottom with its own animation
        // and is stretched to screen width each time it is shown.
        shareDialog = new ShareDialog(context, R.style.tool_dialog);
        shareDialog.setCancelable(true);
        Window shareWindow = shareDialog.getWindow();
        shareWindow.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        shareWindow.setWindowAnimations(R.style.share_dialog_style);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_company_detail);
        headerView = (CompanyHeaderView) findViewById(R.id.headview);
        companyInfo = (TextView) findViewById(R.id.company_info);
        companyPerson = (TextView) findViewById(R.id.company_person);
        companyDynamic = (TextView) findViewById(R.id.company_dynamic);
        personDynamic = (TextView) findViewById(R.id.person_dynamic);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (HomeViewPager) findViewById(R.id.viewpager);
        collapLayout = (CollapsingToolbarLayout) findViewById(R.id.collasing);
        collapLayout.setTitle("");
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbar.setTitle("");
        // 必须预先声明使用setSupportActionBar
        setSupportActionBar(toolbar);
        // 给左上角图标的左边加上一个返回的图标
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
    }

    @Override
    protected void initWidgetActions() {
        //设置Toolbar返回图标
        toolbar.setNavigationIcon(R.drawable.company_detail_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager.setNotTouchScoll(false);
        // A limit of 4 is more than enough to keep all four tab pages alive at once.
        viewPager.setOffscreenPageLimit(4);

        // Turns on the blue scrim once the bar has moved more than 10dp from its expanded position
        // and clears it near the top. For example, if dip2px returns 30 pixels, an offset of -45
        // gives 45 > 30 and the scrim is set, while -20 gives 20 and the scrim is cleared.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) > PhoneUtil.dip2px(context, 10.0F)) {
                    Drawable drawable = getResources().getDrawable(R.color.find_title_bg_blue);
                    collapLayout.setContentScrim(drawable);
                } else {
                    collapLayout.setContentScrim(null);
                }
            }
        });

        // Each of the four labels paints itself blue and the other three gray, then jumps without
        // animation to its page, 0 to 3 in label order; nothing happens before the adapter exists.
        companyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    companyInfo.setTextColor(getResources().getColor(R.color.blue_color));
                    companyPerson.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    companyDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    personDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    viewPager.setCurrentItem(0, false);
                }
            }
        });

        companyPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    companyInfo.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    companyPerson.setTextColor(getResources().getColor(R.color.blue_color));
                    companyDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    personDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    viewPager.setCurrentItem(1, false);
                }
            }
        });

        companyDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    companyInfo.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    companyPerson.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    companyDynamic.setTextColor(getResources().getColor(R.color.blue_color));
                    personDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    viewPager.setCurrentItem(2, false);
                }
            }
        });

        personDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    companyInfo.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    companyPerson.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    companyDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                    personDynamic.setTextColor(getResources().getColor(R.color.blue_color));
                    viewPager.setCurrentItem(3, false);
                }
            }
        });

        // Recolours the labels on every scroll frame: all four go gray, then the one at position
        // turns blue. position is the leftmost visible page, so while swiping from page 0 to 1,
        // label 0 stays blue until page 1 fills the screen; a position outside 0 to 3 leaves all
        // four gray.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                companyInfo.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                companyPerson.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                companyDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));
                personDynamic.setTextColor(getResources().getColor(R.color.bg_nofind_text));

                switch (position) {
                    case 0:
                        companyInfo.setTextColor(getResources().getColor(R.color.blue_color));
                        break;
                    case 1:
                        companyPerson.setTextColor(getResources().getColor(R.color.blue_color));
                        break;
                    case 2:
                        companyDynamic.setTextColor(getResources().getColor(R.color.blue_color));
                        break;
                    case 3:
                        personDynamic.setTextColor(getResources().getColor(R.color.blue_color));
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        headerView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Loading starts only after every listener above is attached.
        getCompanyDetail();
    }

    /**
     * 关注
     */
    public void followOther(String id) {
        // Sends a follow toggle for the given counterparty id with type 1. onOptionsItemSelected
        // passes the id as a JSON array string such as [{"id":"42"}]. The user id is added only
        // when stored user info has a non-empty one.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("type", "1");
        params.put("counterpartyid", id);

        FollowOther.followOther(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoadDialog();

                // Without a loaded company there is no focused flag to flip, so the reply is
                // dropped once the dialog is hidden.
                if (model == null) {
                    return;
                }
                FollowModel followModel = (FollowModel) object;
                // Result 0 means success: focused "0" becomes "1" with the followed icon, and any
                // other value becomes "0" with the unfollowed icon. The follow count from the
                // reply goes to the header and into a FollowEvent. That event carries the company
                // id, type 0 and the new follow state, and is posted on the default EventBus.
                if (followModel.getResult() == 0) {

                    FollowEvent event = new FollowEvent();
                    event.setId(mCompanyID);
                    event.setType(0);
                    MenuItem menuItem = menu.findItem(R.id.collect);
                    if ("0".equals(model.getFocused())) {
                        model.setFocused("1");
                        event.setFollow(true);
                        menuItem.setIcon(R.drawable.company_collect);
                    } else {
                        model.setFocused("0");
                        event.setFollow(false);
                        menuItem.setIcon(R.drawable.company_collect_un);
                    }

                    headerView.setmFollow(followModel.getFollowCount());
                    event.setCount(followModel.getFollowCount());
                    EventBus.getDefault().post(event);
                } else {
                    // Any non-zero result only shows the server's message; model and the icon stay
                    // as they were.
                    Toast.makeText(context, followModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String msg) {
                hideLoadDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_company_detail, menu);
        // Kept so that later replies can change the collect icon.
        this.menu = menu;
        // A company already loaded gets its follow icon here.
        if (model != null && !"0".equals(model.getFocused())) {
            menu.findItem(R.id.collect).setIcon(R.drawable.company_collect);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // The width is applied after show, replacing the dialog's width with the full
                // display width.
                shareDialog.show();
                WindowManager windowManager = getWindowManager();
                Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                lp.width = (int) (d.getWidth());
                shareDialog.getWindow().setAttributes(lp); //设置宽度
                break;
            case R.id.collect:
                // Wraps the company id as the single element of a JSON array for followOther; if
                // building it throws, no request is sent.
                try {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(new JSONObject().put("id", mCompanyID));
                    followOther(jsonArray.toString());
                    Log.e("followid", mCompanyID);
                } catch (Exception e) {
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取公司信息
     */
    private void getCompanyDetail() {
        // Runs when the screen starts and again for each RefreshCompanyEvent; sends companyid,
        // plus userid when a non-empty one is stored.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("companyid", mCompanyID);
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        GetCompanyInfo.getCompanyInfo(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoadDialog();
                // Only a CompanyDetailModel replaces model, and it does so before its result code
                // is checked. The company id is written onto it from mCompanyID before dealResult
                // reads it.
                if (object instanceof CompanyDetailModel) {
                    model = (CompanyDetailModel) object;
                    model.setCompanyId(mCompanyID);
                    dealResult(model);
                }
            }

            @Override
            public void onFail(String msg) {
                hideLoadDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示公司信息并设置关注图标
     */
    private void dealResult(CompanyDetailModel model1) {
        // Result 0 fills the header and builds a fresh adapter every time, so a refresh also
        // returns the pager to page 0 and re-links the tabs.
        if (model1.getResult() == 0) {
            headerView.setData(model1);
            adapter = new CompanyDetailAdapter(getSupportFragmentManager(), model1);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            tabLayout.setupWithViewPager(viewPager);

            // A reply that comes before the menu is made leaves the icon to onCreateOptionsMenu.
            if (menu != null) {
                MenuItem menuItem = menu.findItem(R.id.collect);
                if ("0".equals(model1.getFocused())) {
                    menuItem.setIcon(R.drawable.company_collect_un);
                } else {
                    menuItem.setIcon(R.drawable.company_collect);
                }
            }
        } else {
            // Any other result only shows the message, although model already holds this reply.
            Toast.makeText(context, model1.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A RefreshCompanyEvent reloads the company from the network; any other event goes only to
        // the base class.
        if (event instanceof RefreshCompanyEvent) {
            getCompanyDetail();
        }
    }
}

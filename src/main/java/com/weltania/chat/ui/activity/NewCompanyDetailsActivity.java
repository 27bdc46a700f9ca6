/*
 * Shows one company's background profile, loaded by id from a server, and links out to related
 * screens. initData builds the dialogs, image options and request helper and reads the company id
 * from the launching intent. initViews must run after it, because it binds the views and at once
 * starts the request. The answer comes back through updateView, which either shows the retry
 * layout or hands the model to refreshView and its fill helpers. refreshView also stores the name,
 * phone, location, logo, title, member id and opinion URL that the click handlers in
 * initWidgetActions read later.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.CompanyDetailInfoModel;
import com.weltania.chat.service.model.CompanyMemberModel;
import com.weltania.chat.service.net.GetCompanyDetailInfoHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.PhoneCallDialog;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.PhoneUtil;

public class NewCompanyDetailsActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    /**
     * This is the same action string as Android's Intent.ACTION_CALL. It places the call straight
     * away instead of opening the dialer, so the app needs the CALL_PHONE permission.
     */
    private static final String CALLPHONEACTION = "android.intent.action.CALL";


    /**
     * Both stay null until the first successful load. After refreshView, companyPhone holds only
     * the first ';'-separated number, so the call handlers guard against or tolerate an empty
     * value.
     */
    private String companyName, companyPhone;
    private TextView companyIndustryText;
    private View failView;

    private TextView companyNameText;
    private TextView introduction;
    private ImageView companyLogo;
    private TextView companyTitle;
    private TextView industry;
    private TextView supply;
    private RelativeLayout supplyLayout;
    private TextView supplyText;
    private ImageView supplyImage;
    /**
     * True while the supply text is expanded. It is set false in initData and flipped only by the
     * supplyLayout click handler.
     */
    private boolean isSupplyOpen;
    private TextView level;
    private ImageView levelImage;
    private TextView capital;
    private TextView phone;
    private TextView address;
    private TextView punish;
    private TextView allEmployees;
    private RelativeLayout research;
    private ScrollView scrollView;
    private TextView companyEmployee;
    private RelativeLayout showMember;
    private View company_research_top_line;
    private BackAndRightTextTitleView titleView;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private ImageView headImage;
    private TextView headText, nameText, companyText;
    private TextView companyDetailInfo;
    private RelativeLayout phoneLayout;
    private PhoneCallDialog phoneCallDialog;
    private PublicDialog dialog;
    private GetCompanyDetailInfoHelper companyInfoHelper;
    private String companyid;
    private String companyIntroduction, location, logo, title;
    private String memberid;
    /**
     * Set only when the model has a non-empty opinion URL; that is also the only case in which the
     * research row is made visible.
     */
    private String companyResearch;

    @Override
    protected void initData() {
        super.initData();
        // The dialogs are built here rather than in initViews because initWidgetActions attaches
        // listeners to them and needs them to exist.
        dialog = new PublicDialog(this, R.style.my_dialog);
        imageLoader = ImageLoader.getInstance();
        // These options are shared by the company logo and the member avatar. The team drawable
        // covers the loading, empty-URI and failure states. Images are cached in memory and on
        // disk and drawn with a 10-pixel corner radius.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team) // resource or drawable
                .showImageForEmptyUri(R.drawable.team) // resource or drawable
                .showImageOnFail(R.drawable.team) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
        companyInfoHelper = new GetCompanyDetailInfoHelper(this);
        // The id may be null if the extra is missing. It is passed unchecked to the request
        // helper, to the next screens and into the web URL.
        companyid = getIntent().getStringExtra("companyid");
        phoneCallDialog = new PhoneCallDialog(this);
        isSupplyOpen = false;
    }

    /**
     * Ends by starting the network request, which reads companyInfoHelper and companyid. Both are
     * set in initData, so initData has to run first.
     */
    protected void initViews() {
        setContentView(R.layout.activity_new_company_details);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("公司背景调查");
        scrollView = (ScrollView) findViewById(R.id.company_detail_scrollView);
        companyIndustryText = (TextView) findViewById(R.id.company_industry);
        failView = findViewById(R.id.company_load_fail_layout);
        companyLogo = (ImageView) findViewById(R.id.company_logo);
        companyTitle = (TextView) findViewById(R.id.company_title);
        companyNameText = (TextView) findViewById(R.id.company_name);
        introduction = (TextView) findViewById(R.id.company_introduction);
        industry = (TextView) findViewById(R.id.company_industry_value);
        supply = (TextView) findViewById(R.id.company_supply_value);
        supplyLayout = (RelativeLayout) findViewById(R.id.company_supply_detail);
        supplyImage = (ImageView) findViewById(R.id.company_supply_image);
        supplyText = (TextView) findViewById(R.id.company_supply_text);
        level = (TextView) findViewById(R.id.company_level_text);
        levelImage = (ImageView) findViewById(R.id.company_level_image);
        allEmployees = (TextView) findViewById(R.id.company_all_employees);
        companyEmployee = (TextView) findViewById(R.id.company_employee);
        capital = (TextView) findViewById(R.id.company_capital_value);
        phone = (TextView) findViewById(R.id.company_phone_value);
        address = (TextView) findViewById(R.id.company_address_value);
        punish = (TextView) findViewById(R.id.company_punish_value);
        showMember = (RelativeLayout) findViewById(R.id.show_member);
        company_research_top_line = findViewById(R.id.company_research_top_line);
        research = (RelativeLayout) findViewById(R.id.company_resarch_layout);
        headImage = (ImageView) findViewById(R.id.head_image);
        headText = (TextView) findViewById(R.id.head_text);
        nameText = (TextView) findViewById(R.id.name_text);
        companyText = (TextView) findViewById(R.id.company_text);
        companyDetailInfo = (TextView) findViewById(R.id.company_detail_info);
        phoneLayout = (RelativeLayout) findViewById(R.id.company_phone_layout);
        getCompanyDetailInfo();
    }

    protected void initWidgetActions() {
        // This separate introduction view is made visible only when refreshView decides the inline
        // link would not fit. Opening the introduction screen is skipped while there is no
        // description.
        introduction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompanyIntroductionActivity.class);
                intent.putExtra("companyIntroduction", companyIntroduction);
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyLogo", logo);
                intent.putExtra("companyTitle", title);
                intent.putExtra("companyID", companyid);
                if (!TextUtils.isEmpty(companyIntroduction)) {
                    startActivity(intent);
                }
            }
        });

        // The right button dials companyPhone with the direct-call action; the left button does
        // nothing extra.
        dialog.setListener(new PublicDialog.callBack() {

            @Override
            public void onRightClick() {
                Intent callPhone = new Intent(CALLPHONEACTION, Uri.parse("tel:" + companyPhone));
                startActivity(callPhone);
            }

            @Override
            public void onLeftClick() {
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No confirmation is shown when the phone is null or empty, which covers a profile
                // without a number or one not loaded yet.
                if (!TextUtils.isEmpty(companyPhone)) {
                    dialog.show();
                    dialog.setText("提示", "是否拨打“" + companyPhone + "”");
                }
            }
        });

        // Both buttons dismiss phoneCallDialog, and the right one also dials companyPhone.
        phoneCallDialog.setLeftOnClickListener(new PhoneCallDialog.LeftOnClickListener() {

            @Override
            public void click() {
                phoneCallDialog.dismiss();

            }
        });
        phoneCallDialog.setRightOnClickListener(new PhoneCallDialog.RightOnClickListener() {

            @Override
            public void click() {
                phoneCallDialog.dismiss();
                Intent callPhone = new Intent(CALLPHONEACTION, Uri.parse("tel:" + companyPhone));
                startActivity(callPhone);
            }
        });


        allEmployees.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPeopelCompanyActivity.class);
                intent.putExtra("companyid", companyid);
                intent.putExtra("companyName", companyName);
                startActivity(intent);
            }
        });
        supplyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsing returns to two lines. Expanding sets the limit one line above the
                // current count, so every line of the text is shown.
                if (isSupplyOpen) {
                    isSupplyOpen = false;
                    supplyText.setText("展开");
                    supply.setMaxLines(2);
                    supplyImage.setImageResource(R.drawable.direct_down);
                } else {
                    isSupplyOpen = true;
                    supplyText.setText("收起");
                    supply.setMaxLines(supply.getLineCount() + 1);
                    supplyImage.setImageResource(R.drawable.direct_up);
                }
            }
        });

        // memberid is filled by fillShowMember, so it is null if no member data has been loaded.
        showMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendsProfileForAcitity.class);
                intent.putExtra("friendid", memberid);
                startActivity(intent);
            }
        });
        companyDetailInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = getResources().getString(R.string.company_webview_url);
                // The resource string is used as a format pattern; it receives the id, the
                // location and the name, in that order.
                String finalUrl = String.format(url, companyid, location, companyName);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(BaseWebViewActivity.FROM, 2);
                intent.putExtra(BaseWebViewActivity.TO_LOAD_URL, finalUrl);
                intent.putExtra(BaseWebViewActivity.URL_TITLE, "企业详情");
                startActivity(intent);
            }
        });
        // The research row is hidden unless refreshView received an opinion URL, so a visible row
        // always has companyResearch set.
        research.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(BaseWebViewActivity.FROM, 5);
                intent.putExtra(BaseWebViewActivity.TO_LOAD_URL, companyResearch);
                intent.putExtra(BaseWebViewActivity.URL_TITLE, NewCompanyDetailsActivity.this.getString(R.string.public_sentiment));
                startActivity(intent);

            }
        });
        failView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the failure layout repeats the same request with the same company id.
                getCompanyDetailInfo();
            }
        });

    }

    private void getCompanyDetailInfo() {
        companyInfoHelper.update(WeltaniaChat.getInstance().getuserid(), companyid);
        // The task is queued with mode 0, and updateView accepts a CompanyDetailInfoModel only
        // under that mode.
        asyncTask = new DataJsonAsyncTask(
                TAG, dataServiceHelper, companyInfoHelper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    /**
     * Handles three outcomes. A null result and an ErrorModel both hide the content, show the
     * tappable failure layout and toast a generic error.
     */
    protected void updateView(Object object, int mode) {

        super.updateView(object, mode);
        if (object == null) {
            scrollView.setVisibility(View.INVISIBLE);
            failView.setVisibility(View.VISIBLE);
            Toast.makeText(NewCompanyDetailsActivity.this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            scrollView.setVisibility(View.INVISIBLE);
            failView.setVisibility(View.VISIBLE);
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(NewCompanyDetailsActivity.this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (mode == 0 && object instanceof CompanyDetailInfoModel) {
            CompanyDetailInfoModel model = (CompanyDetailInfoModel) object;
            // Result 0 means success. Any other code shows the server's message and closes the
            // screen instead of offering a retry.
            if (model.getResult() == 0) {
                failView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                refreshView(model);
            } else {
                Toast.makeText(NewCompanyDetailsActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * refresh view fill data
     *
     * @param model
     */
    private void refreshView(CompanyDetailInfoModel model) {
        // A description made only of whitespace counts as none. companyIntroduction is then null,
        // which turns off both introduction links.
        if (model.getCompanydescript() != null && !TextUtils.isEmpty(model.getCompanydescript().trim())) {
            companyIntroduction = model.getCompanydescript();
        } else {
            companyIntroduction = null;
        }

        // With a logo URL the image is shown. Otherwise a text badge is shown, using the company
        // title or a fixed fallback label.
        if (!TextUtils.isEmpty(model.getCompanylogo())) {
            companyLogo.setVisibility(View.VISIBLE);
            companyTitle.setVisibility(View.INVISIBLE);
            imageLoader.displayImage(model.getCompanylogo(), companyLogo, avatarOptions);
        } else {
            companyLogo.setVisibility(View.INVISIBLE);
            companyTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getCompanytitle())) {
                companyTitle.setText(model.getCompanytitle());
            } else {
                companyTitle.setText("所在公司");
            }
            if (model.getCompanyid() != null && !model.getCompanyid().equals("")) {
                // The badge background is picked by AvatarUtil from the company id. It is skipped
                // when the id is null or empty, leaving the layout's background in place.
                companyTitle.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(model.getCompanyid()));
            }
        }

        companyName = model.getCompanyname();
        companyPhone = model.getCompanyphone();

        // Replaces the full phone field just stored with its first ';'-separated number; see
        // initPhoneNumber.
        initPhoneNumber(companyPhone);
        location = model.getCompanylocation();
        logo = model.getCompanylogo();
        title = model.getCompanytitle();
        // Without an introduction only the plain name is shown, and the introduction view keeps
        // whatever visibility the layout gives it.
        if (TextUtils.isEmpty(companyIntroduction)) {
            companyNameText.setText(companyName);
        } else {
            String companyNameDetail = companyName + "  点击看简介";

            // Estimates the rendered width by treating every name character as 16dp and the suffix
            // as six 14dp characters. For example, at 2 px per dp a 10-character name gives
            // companyLength = 32 × 10 = 320 and totlalLength = 320 + 28 × 6 = 488.
            float totlalLength = PhoneUtil.dip2px(this, 16) * companyName.length()
                    + PhoneUtil.dip2px(this, 14) * 6;
            float companyLength = PhoneUtil.dip2px(this, 16) * companyName.length();
            float viewLength = companyNameText.getWidth();
            Log.e("tag", "totlalLength=" + totlalLength);
            Log.e("tag", "companyLength=" + companyLength);
            Log.e("tag", "viewLength=" + viewLength);
            // Uses the separate introduction view when the suffix would push past the end of the
            // first or second line while the name alone still fits. In the example, a view width
            // of 400 gives 488 > 400 and 320 < 400, so the plain name is shown. A width of 500
            // falls through to the inline link.
            if ((totlalLength > viewLength && companyLength < viewLength) || (totlalLength > viewLength * 2 && companyLength < viewLength * 2)) {
                companyNameText.setText(companyName);
                introduction.setVisibility(View.VISIBLE);
            } else {
                SpannableString msp = new SpannableString(companyNameDetail);
                // All three spans start at companyName.length(), so only the suffix is resized,
                // recoloured and made clickable, never the name itself.
                msp.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(this, 14)), companyName.length(), companyNameDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_back)), companyName.length(), companyNameDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CompanyIntroductionActivity.class);
                        intent.putExtra("companyIntroduction", companyIntroduction);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("companyLogo", logo);
                        intent.putExtra("companyTitle", title);
                        intent.putExtra("companyID", companyid);
                        if (!TextUtils.isEmpty(companyIntroduction)) {
                            startActivity(intent);
                        }
                    }
                };
                msp.setSpan(new Clickable(listener), companyName.length(), companyNameDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                companyNameText.setText(msp);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                companyNameText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (TextUtils.isEmpty(model.getIndustryname())) {
            companyIndustryText.setVisibility(View.GONE);
            industry.setVisibility(View.GONE);
        } else {
            industry.setText(model.getIndustryname());
        }
        // The count is concatenated as it comes from the model.
        allEmployees.setText("查看所有人员（" + model.getCompanypeoplenum() + "人）");
        capital.setText(model.getCapital());
        phone.setText(model.getCompanyphone());
        // The address is converted from full-width to half-width characters; a null address
        // becomes an empty string.
        address.setText(model.getCompanyadress() == null ? "" : ToDBC(model.getCompanyadress()));
        punish.setText(model.getLawsuitnum());
        fillCompanySupply(model);
        fillCompanyLevel(model.getCompanystar());

        // The count is compared as the string "0". Any other value, including null, leads to
        // fillShowMember, which reads the member model.
        if (!"0".equals(model.getCompanypeoplenum())) {
            // 有人关注
            fillShowMember(model.getCompanypeoples());
        } else {
            showMember.setVisibility(View.GONE);
            allEmployees.setVisibility(View.GONE);
            companyEmployee.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getCompanyopinionurl())) {
            company_research_top_line.setVisibility(View.VISIBLE);
            research.setVisibility(View.VISIBLE);
            companyResearch = model.getCompanyopinionurl();
        } else {
            company_research_top_line.setVisibility(View.GONE);
            research.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps only the text before the first ';'. On any exception, such as a null input,
     * companyPhone keeps its current value. An empty input gives an empty result, which the phone
     * click guard ignores.
     */
    private void initPhoneNumber(String phone) {
        try {
            companyPhone = phone.split(";")[0];
        } catch (Exception e) {

        }

    }

    /**
     * A null supply hides the text but keeps its space (INVISIBLE) and removes the expand control.
     * The line count is read right after setText, and the expand control is shown only when it is
     * above two. The limit is then set to two lines, matching the collapsed state.
     */
    private void fillCompanySupply(CompanyDetailInfoModel model) {

        if (model.getCompanysupply() != null) {
            supply.setVisibility(View.VISIBLE);
            supply.setText(model.getCompanysupply());
            if (supply.getLineCount() > 2) {
                supplyImage.setImageResource(R.drawable.direct_down);
                supplyLayout.setVisibility(View.VISIBLE);
            } else {
                supplyLayout.setVisibility(View.GONE);
            }
            supply.setMaxLines(2);
        } else {
            supply.setVisibility(View.INVISIBLE);
            supplyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the strings "1" to "5" to a star label and a star image. Any other value, including
     * null, leaves both views as they were.
     */
    private void fillCompanyLevel(String level) {
        if ("1".equals(level)) {
            this.level.setText("一星");
            levelImage.setBackgroundResource(R.drawable.onestar);
        } else if ("2".equals(level)) {
            this.level.setText("二星");
            levelImage.setBackgroundResource(R.drawable.twostar);
        } else if ("3".equals(level)) {
            this.level.setText("三星");
            levelImage.setBackgroundResource(R.drawable.threestar);
        } else if ("4".equals(level)) {
            this.level.setText("四星");
            levelImage.setBackgroundResource(R.drawable.fourstar);
        } else if ("5".equals(level)) {
            this.level.setText("五星");
            levelImage.setBackgroundResource(R.drawable.fivestar);
        }
    }

    /**
     * Shows the member's picture when there is one. Otherwise a text badge shows the last
     * character of the member name.
     */
    private void fillShowMember(CompanyMemberModel model) {
        if (!TextUtils.isEmpty(model.getMemberpic())) {
            headImage.setVisibility(View.VISIBLE);
            headText.setVisibility(View.INVISIBLE);
            imageLoader.displayImage(model.getMemberpic(), headImage, avatarOptions);
        } else {
            headImage.setVisibility(View.INVISIBLE);
            headText.setVisibility(View.VISIBLE);
            // Names of exactly one character are not written to the badge, so it keeps its
            // previous text.
            if (!"".equals(model.getMembername()) && model.getMembername().length() > 1) {
                headText.setText(model.getMembername().substring(model.getMembername().length() - 1));
            }
            // A null or blank member id falls back to "0". The seed is therefore never empty, and
            // the background is always set in this branch.
            String seed = "0";
            if (model.getMemberid() != null && !TextUtils.isEmpty(model.getMemberid().trim())) {
                seed = model.getMemberid();
            }
            if (seed != null && !seed.equals("")) {
                headText.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(seed));
            }
        }
        memberid = model.getMemberid();
        nameText.setText(model.getShowname());
        // The company name and job are joined with no separator, and a null part prints as "null".
        companyText.setText(model.getCompanyname() + model.getMemberjob());
    }


    /**
     * 全角转半角的方法
     *
     * @param input
     * @return
     */
    public String ToDBC(String input) {
        // Works on a char array copy and returns a new String, so the input is left unchanged.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // Full-width forms from U+FF01 to U+FF5E sit 65248 (0xFEE0) above their ASCII
                // counterparts. For example, full-width 'A' (U+FF21, 65313) minus 65248 gives 65,
                // which is 'A'. The bounds are exclusive, so U+FF00 and U+FF5F are not converted.
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);
        return returnString;
    }

    /**
     * A ClickableSpan that passes the tapped view to a plain View.OnClickListener, so the inline
     * introduction link can reuse an ordinary listener.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState 方法  我们可以给TextView设置字体颜色,背景颜色等等....
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span in the paint's link colour with no underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}

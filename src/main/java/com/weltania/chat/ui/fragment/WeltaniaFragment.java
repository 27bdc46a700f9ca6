/*
 * Shows a paged list of recommended contacts fetched through FilterHelper, either unfiltered or
 * narrowed by label selections returned from FilterActivity or FirstFilterLabelActivity. Each
 * request updates filterHelper, wraps it in a DataJsonAsyncTask and runs it on dataPool with a
 * mode number: 0 for a full load, 1 for pull refresh, 2 for load more, and FIRST_FIILTER_MODE for
 * the first-filter call. updateView then dispatches the result by that mode. The fields
 * mcurrentType, labels, serchtype and pageNum are shared state that decide what every request
 * sends. While a full load runs, a frame animation hides the list, and stopFrame brings the list
 * back.
 */
package com.weltania.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.CooperationInfoModel;
import com.weltania.chat.service.model.JXRecommendModel;
import com.weltania.chat.service.model.LableModel;
import com.weltania.chat.service.model.NewFilterItemModel;
import com.weltania.chat.service.model.NewFilterListModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.FilterHelper;
import com.weltania.chat.service.net.FirstFilterTypeHelper;
import com.weltania.chat.service.net.SignHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.AddOrUpdateTagActivity;
import com.weltania.chat.ui.activity.FilterActivity;
import com.weltania.chat.ui.activity.FirstFilterLabelActivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.activity.SearchBusinessActivity;
import com.weltania.chat.ui.adapter.JuXinIndexAdapter;
import com.weltania.chat.ui.dialog.FirstAddLableDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.NotifierEvent;
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.chat.ui.util.SceneAnimation;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

/**
 * Implements the XListView listener, so pull-down calls onRefresh and pull-up calls onLoadMore.
 */
public class WeltaniaFragment extends BaseFragmentWithPopu implements XListView.IXListViewListener {
    /**
     * Extra key sent to AddOrUpdateTagActivity, with GOTO_ADDLBEL as its value.
     */
    public static final String ACTIVITY_INTENT="activity_intent";
    /**
     * Preference file and key that record whether the first-run animation hold has happened; a
     * missing key reads as true.
     */
    private static final String SHAREDPREFERENCES_NAME = "firstStartFinde";
    private static final String SHAREDPREFERENCES_FIRST_KEY = "isFirst";
    /**
     * Empty-list tips that dealLoadRefresh chooses from; the first seven characters stay grey and
     * the rest is drawn in the clickable colour.
     */
    private static final String HAS_LABEL_HAS_DATA_TYPE = "暂未发现，试试选择其他职业标签";
    private static final String HAS_LABEL_NO_DATA_TYPE = "暂未发现，试试添加其他职业标签";
    private static final String NO_LABEL_TOSET_TYPE = "设置职业标签，更容易找到商机";
    /**
     * Values of mcurrentType; under IS_FILTER_TYPE, onRefresh, onLoadMore and loadData send the
     * labels as JSON.
     */
    private static final int IS_FILTER_TYPE = 10;              //筛选状态
    private static final int NO_FILTER_TYPE = 20;              //非筛选状态
    /**
     * Shared by FilterActivity and FirstFilterLabelActivity, so onActivityResult handles both
     * results the same way.
     */
    private static final int FILTER_REWUESTCODE=1;//筛选返回请求code
    private static final int ADD_OTHER_DATA=2;
    public static final int GOTO_ADDLBEL=18;
    public static final int FIRST_FIILTER_MODE=32;
    /**
     * Set by onRefresh and onLoadMore and cleared in updateView; while it is true, onRefresh
     * ignores further calls.
     */
    private boolean isRefreshOrLoadMore=false;
    private TextView to_addmy_label;
    private TextView add_filter_tip_text;

    private XListView recommendList;
    private JuXinIndexAdapter adapter;

    private EditText querys;
    private TextView filter_textView;
    private View emptyView;
    private View failed_view;
    private RelativeLayout batchAddLayout;
    /**
     * Starts at "-1" and is replaced only when a filter screen returns a non-null "serchtype"
     * extra.
     */
    private String serchtype = "-1";

    private String userId;
    /**
     * Last page shown. Load and refresh reset it to 1, and only a successful load more raises it;
     * the next page requested is pageNum + 1.
     */
    private int pageNum = 1;
    /**
     * Filter selections. A non-empty list switches the fragment to filter mode, and Gson
     * serialises the list into the request.
     */
    private List<NewFilterItemModel> labels = new ArrayList<>();
    /**
     * Sent to FilterActivity as "search_key"; a UserInfoEvent with tag 2 clears it.
     */
    private String filterStr;              //搜索字符串
    private int mcurrentType;           //当前列表页条件状态

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions; // DisplayOption用来定制图片在显示时的样式
    private ImageView avatarImg;
    private FirstAddLableDialog lableDialog;//首次筛选的dialog
    private UserInfoModel userinfo;
    /**
     * Type picked in the first-label dialog, later forwarded to FirstFilterLabelActivity as
     * "labeltype".
     */
    private String labletype;
    private FilterHelper filterHelper;  //筛选接口
    private FirstFilterTypeHelper firstFilterTypeHelper;
    private SignHelper signHelper;

    private RelativeLayout frameLayout;
    private ImageView frameImg;
    private View frameView;
    private SceneAnimation sceneAnimation;

    /**
     * Compared with Build.MANUFACTURER in dealLoadRefresh.
     */
    private final String MEIZU="Meizu";
    @Override
    protected void initData() {
        super.initData();
        // userId is sent with every list and first-filter request.
        userId = WeltaniaChat.getuserid();
        filterHelper=new FilterHelper(context);
        mcurrentType = NO_FILTER_TYPE;
        imageLoader = ImageLoader.getInstance();
        // Avatar style: the team drawable stands in while loading, for an empty URI and on
        // failure; the image is cached in memory and on disk, and the 1000 corner radius rounds
        // it.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        lableDialog=new FirstAddLableDialog(context);
        // Snapshot taken once; other methods re-read user info from preferences so they see later
        // saves.
        userinfo= UserInfoSharePreferences.getUserInfo(context);
        firstFilterTypeHelper=new FirstFilterTypeHelper(context);
        signHelper=new SignHelper(context);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false. This method only looks up views; listeners are
        // attached in initWidgetActions.
        View view = inflater.inflate(R.layout.fragment_weltania, container, false);
        titleView = (RightImageTitleView) view.findViewById(R.id.titleView);

        recommendList = (XListView) view.findViewById(R.id.recommend_xlistview);
        batchAddLayout = (RelativeLayout) view.findViewById(R.id.batch_add_layout);
        emptyView = view.findViewById(R.id.emptylayout);
        to_addmy_label = (TextView) view.findViewById(R.id.to_addmy_label);
        add_filter_tip_text = (TextView) view.findViewById(R.id.add_filter_tip_text);
        querys = (EditText) view.findViewById(R.id.weltania_query);
        filter_textView=(TextView)view.findViewById(R.id.filter_textView);
        failed_view=view.findViewById(R.id.friend_load_fail_layout);

        frameImg = (ImageView) view.findViewById(R.id.img_frame);
        frameLayout = (RelativeLayout) view.findViewById(R.id.layout_frame);
        frameView = view.findViewById(R.id.view_frame);
        avatarImg = (ImageView) view.findViewById(R.id.img_avatar);


        return view;
    }
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The empty listener still makes the layout clickable, so taps on it stop there instead of
        // reaching the views behind it.
        batchAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The field opens SearchBusinessActivity on click instead of searching in place.
        querys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchBusinessActivity.class);
                startActivity(intent);
            }
        });

        adapter = new JuXinIndexAdapter(context);
        recommendList.setAdapter(adapter);

        // Pull-up stays off until a response shows there is more than one page.
        recommendList.setPullLoadEnable(false); // 默认关闭上拉加载更多

        recommendList.setXListViewListener(this); // 设置刷新和加载更多的监听器

        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only rows tagged with the adapter's ViewHolder open a profile; other rows are
                // ignored.
                if(view.getTag() != null && view.getTag() instanceof JuXinIndexAdapter.ViewHolder){
                    JuXinIndexAdapter.ViewHolder viewHolder = (JuXinIndexAdapter.ViewHolder) view.getTag();
                    reactItemClick(viewHolder);
                }
            }
        });

        filter_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is re-read on each click, so the flag that dealFirstFilterMode saves
                // takes effect. When isfirstfilter is 1 the dialog opens; otherwise FilterActivity
                // opens and its result comes back under FILTER_REWUESTCODE.
                UserInfoModel usermodel= UserInfoSharePreferences.getUserInfo(context);
                if(usermodel.getIsfirstfilter() == 1){
                     lableDialog.show();
                }else {
                    Intent intent = new Intent(context, FilterActivity.class);
                    intent.putExtra("search_key", filterStr);
                    startActivityForResult(intent, FILTER_REWUESTCODE);
                }
            }
        });
        // The request is queued first and labletype is set afterwards; dealFirstFilterMode reads
        // the field once the FIRST_FIILTER_MODE result reaches updateView.
        lableDialog.setListener(new FirstAddLableDialog.callBack() {
            @Override
            public void onClick(String index) {
                gotoFirstFilter(index);
                WeltaniaFragment.this.labletype=index;
            }
        });
        to_addmy_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddOrUpdateTagActivity returns under ADD_OTHER_DATA, which puts the fragment
                // back in unfiltered mode and reloads.
                Intent intent=new Intent(context, AddOrUpdateTagActivity.class);
                intent.putExtra(ACTIVITY_INTENT,GOTO_ADDLBEL);
                startActivityForResult(intent,ADD_OTHER_DATA);
            }
        });
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Uses the stored photo URL when it is non-null and non-empty, and a fixed drawable URI
        // otherwise; nothing is shown when there is no stored user.
        if(UserInfoSharePreferences.getUserInfo(context) != null){
            if(UserInfoSharePreferences.getUserInfo(context).getPhoto() != null
                    && !UserInfoSharePreferences.getUserInfo(context).getPhoto().equals("")){
                imageLoader.displayImage(UserInfoSharePreferences.getUserInfo(context).getPhoto(), avatarImg, avatarOptions);
            }else{
                imageLoader.displayImage("drawable://2130838175", avatarImg, avatarOptions);
            }
        }

        sceneAnimation = new SceneAnimation(frameImg, 75);

        // The first load runs unfiltered with the animation, then the filter button is shown if
        // any label is selected.
        getRecommendFriend();
        showShaiBut();
    }
    //首次筛选
    private  void  gotoFirstFilter(String labeltype){
        firstFilterTypeHelper.update(userId,labeltype);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, firstFilterTypeHelper);
        dataPool.execute(asyncTask, FIRST_FIILTER_MODE);
    }
    @Override
    protected void updateView(Object vo, int mode) {
        // Every result, whatever its mode, stops the refresh header, clears the busy flag, hides
        // the failure view and calls stopFrame before the mode is checked.
        super.updateView(vo, mode);
        recommendList.stopRefresh();
        isRefreshOrLoadMore = false;
        hideFailedView();
        stopFrame();

        switch (mode) {
            case 0:
            case 1:
                if (vo instanceof CooperationInfoModel) {
                    dealLoadRefresh(vo);
                } else {
                    // Only a failed load or refresh shows the retry view; a failed load more just
                    // stops its footer, and a first-filter result of another type is dropped.
                    showFailedView(mode);
                }
                break;
            case 2:
                recommendList.stopLoadMore();
                if (vo instanceof CooperationInfoModel) {
                    dealMoreMode(vo);
                }
                break;
            case FIRST_FIILTER_MODE:
                if (vo instanceof ChildBaseModel){
                    dealFirstFilterMode(vo);
                }
                break;
            default:
                break;
        }
    }

    private void dealLoadRefresh(Object vo){
        // The plain tip is written first, so it stays if the result code is not 0.
        add_filter_tip_text.setText("可能带来商机的人");
        recommendList.stopRefresh();
        if (!(vo instanceof ErrorModel)) {
            CooperationInfoModel model = (CooperationInfoModel) vo;
            // A result of 0 means success; any other code leaves the list and the paging state as
            // they were.
            if (model.getResult() == 0) {
                pageNum = 1;
                String tipText = "可能带来商机的" + model.getCount() + "人";
                    // The count is stored under Constant.FINDBUSINESS, used as both the file name
                    // and the key. commit writes it synchronously.
                    SharedPreferences sp = getActivity().getSharedPreferences(Constant.FINDBUSINESS, Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(Constant.FINDBUSINESS, model.getCount());
                    editor.commit();
                // With a count of 45 the text is "可能带来商机的45人", 10 characters long. Span 7..9
                // colours "45": 7 skips the seven-character prefix, and length - 1 leaves the
                // final character grey.
                setTipTextView(add_filter_tip_text, tipText, 7, tipText.length() -1);

                // Page count is the count divided by 20, rounded up. A count of 45 gives 3 pages,
                // so 1 < 3 turns pull-up on; 40 gives 2; 0 gives 0, so pull-up stays off.
                boolean canLoadMore=pageNum<(model.getCount()%20>0?model.getCount()/20+1:model.getCount()/20);
                if (canLoadMore) {
                    recommendList.setPullLoadEnable(true);
                } else {
                    recommendList.setPullLoadEnable(false);
                }
                // True when the list is null or empty, which shows emptyView. Filter mode shows
                // the tip that suggests choosing other labels; otherwise the tip suggests adding
                // labels if any label is selected, or setting them if none is.
                boolean isHasData=(model==null||model.getCooperationinfo()==null||model.getCooperationinfo().size()==0);
                if(isHasData){
                    emptyView.setVisibility(View.VISIBLE);
                    if((mcurrentType==IS_FILTER_TYPE)){
                        setClickTextViewNum(to_addmy_label,HAS_LABEL_HAS_DATA_TYPE,
                                7,HAS_LABEL_NO_DATA_TYPE.length());
                        to_addmy_label.setEnabled(true);
                        Log.d("TAG","筛选状态下");
                    }else {
                        if(getIsHasSelectedLable()){
                            setClickTextViewNum(to_addmy_label,HAS_LABEL_NO_DATA_TYPE,
                                    7,HAS_LABEL_NO_DATA_TYPE.length());
                            to_addmy_label.setEnabled(true);
                            Log.d("TAG","非筛选状态下，有选中标签情况下");
                        }else {
                            setClickTextViewNum(to_addmy_label,NO_LABEL_TOSET_TYPE,0,6);
                            to_addmy_label.setEnabled(true);
                            Log.d("TAG","非筛选状态下，无选中标签情况下");
                        }
                    }
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                // When the manufacturer matches, the adapter is set on the list again before the
                // refresh; on other devices only the data is replaced.
                if(MEIZU.equals(Build.MANUFACTURER)){
                    recommendList.setAdapter(adapter);
                    adapter.refresh(model.getCooperationinfo());
                }else {
                    adapter.refresh(model.getCooperationinfo());
                }
            }
        }
    }
    /**
     * pageNum rises only on success, so a failed load more requests the same page again next time.
     */
    private void dealMoreMode(Object vo){
        recommendList.stopLoadMore();
        if (!(vo instanceof ErrorModel)) {
            CooperationInfoModel model = (CooperationInfoModel) vo;
            if (model.getResult() == 0) {
                pageNum = pageNum + 1;
                // With a count of 45: after page 2, 2 < 3 keeps pull-up on; after page 3, 3 < 3
                // turns it off.
                boolean canLoadMore= pageNum <(model.getCount()%20>0?model.getCount()/20+1:model.getCount()/20);
                if (canLoadMore) {
                    recommendList.setPullLoadEnable(true);
                } else {
                    recommendList.setPullLoadEnable(false);
                }
                // A null list adds nothing, but pageNum has already advanced.
                if (model.getCooperationinfo()!=null) {
                    adapter.addData(model.getCooperationinfo());
                }
            }
        }
    }

    /**
     * On success, isfirstfilter is saved as 0 so later filter clicks go straight to
     * FilterActivity. FirstFilterLabelActivity is opened under FILTER_REWUESTCODE, so its result
     * is applied like a normal filter result. On failure the server message is shown as a toast.
     */
    private void dealFirstFilterMode(Object vo){
        if (!(vo instanceof ErrorModel)){
            ChildBaseModel model=(ChildBaseModel)vo;
            if(model.getResult()==0){
                UserInfoModel userinfo= UserInfoSharePreferences.getUserInfo(context);
                userinfo.setIsfirstfilter(0);//完成过首次筛选
                UserInfoSharePreferences.saveUserInfo(userinfo,context);
                Intent intent=new Intent(context,FirstFilterLabelActivity.class);
                intent.putExtra("labeltype",labletype);
                startActivityForResult(intent,FILTER_REWUESTCODE);
            }else {
                Toast.makeText(context,model.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     *
     * @param textview 要设置的TextView
     * @param tipText TextView 的内容
     * @param start 要设置颜色开始的位置
     * @param end 要设置颜色终止的位置
     */
    private void setClickTextViewNum(TextView textview,String tipText, int start, int end) {
        // Draws three spans: grey for 0..start, blue for start..end and grey for end..length. A
        // start of 0 leaves the first span empty, so NO_LABEL_TOSET_TYPE with 0..6 colours only
        // its first six characters. The range must satisfy 0 <= start <= end <= length, or setSpan
        // throws IndexOutOfBoundsException.
        final SpannableString sp = new SpannableString(tipText);
        sp.setSpan(new ForegroundColorSpan(0xff999999), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xff0000ff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xff999999), end, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textview != null) {
            textview.setText(sp);
        }
    }
    /**
     *
     * @param textview 要设置的TextView
     * @param tipText TextView 的内容
     * @param start 要设置颜色开始的位置
     * @param end 要设置颜色终止的位置
     */
    private void setTipTextView(TextView textview,String tipText, int start, int end) {
        // Same layout as setClickTextViewNum, but the middle span uses the red tone that marks the
        // count.
        final SpannableString sp = new SpannableString(tipText);
        sp.setSpan(new ForegroundColorSpan(0xff999999), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xffea4e42), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xff999999), end, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textview != null) {
            textview.setText(sp);
        }
    }
    /**
     * Reloads page 1 for the current mode. Both paths use mode 0, so the animation runs and the
     * result goes through dealLoadRefresh.
     */
    private void loadData() {
        if (mcurrentType == NO_FILTER_TYPE) {
            getRecommendFriend();
        } else {
            getFilterData();
        }
    }

    /**
     * Asks for page 1 with an empty label string and the current serchtype.
     */
    private void getRecommendFriend() {
        filterHelper.update(userId, 1,"",serchtype);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, filterHelper);
        dataPool.execute(asyncTask, 0);
        startFrame();
    }
    //筛选,首页标签
    private void getFilterData() {
        // A null labels list is sent as an empty string instead of JSON.
        if (labels!=null) {
            filterHelper.update(userId, 1, new Gson().toJson(labels),serchtype);
        }else{
            filterHelper.update(userId, 1, "",serchtype);
        }
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, filterHelper);
        dataPool.execute(asyncTask, 0);
        startFrame();
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Uses mode 1 and does not start the animation, because the pull header already shows
        // progress. The request is always for page 1 and, in filter mode, carries the labels.
        if(!isRefreshOrLoadMore) {
            Log.d("TAG", "onRefresh 方法");
            isRefreshOrLoadMore=true;
            if (mcurrentType == IS_FILTER_TYPE) {
                if (labels!=null) {
                    filterHelper.update(userId,1,new Gson().toJson(labels),serchtype);
                }else {
                    filterHelper.update(userId,1,"",serchtype);
                }
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,filterHelper);
                dataPool.execute(asyncTask, 1);
            } else {
                filterHelper.update(userId,1,"",serchtype);
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,filterHelper);
                dataPool.execute(asyncTask, 1);
            }
        }

    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Has no busy-flag check, unlike onRefresh. It requests pageNum + 1, and dealMoreMode
        // appends the rows and advances pageNum only when the request succeeds.
        isRefreshOrLoadMore=true;
        Log.d("TAG", "onlaodmore 方法");
        if (mcurrentType == IS_FILTER_TYPE) {
            if (labels!=null) {
                filterHelper.update(userId,pageNum + 1, new Gson().toJson(labels),serchtype);
            }else {
                filterHelper.update(userId, pageNum + 1,"",serchtype);
            }
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,filterHelper);
            dataPool.execute(asyncTask, 2);
        } else {
            filterHelper.update(userId, pageNum + 1,"",serchtype);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,filterHelper);
            dataPool.execute(asyncTask,2);
        }
    }

    // 结束上啦刷新， 下啦刷新
    private void onLoadFinish() {
        recommendList.stopRefresh();
        recommendList.stopLoadMore();
    }


    /**
     * XListView Item 被点击事件
     *
     * @param v
     */
    public void reactItemClick(JuXinIndexAdapter.ViewHolder v) {
        // The profile screen is opened with the row's huanxinid as "friendid".
        JXRecommendModel item = v.data;
        String friendid=item.getHuanxinid();

        Intent intent = new Intent(getActivity(), FriendsProfileForAcitity.class);
        intent.putExtra("friendid", friendid);
        Log.d("debugtag","friendid = "+friendid);
        Log.e("发现",item.getUserid());
        startActivity(intent);

    }

//判断是否有选中的标签，以确认标签提示的显示
    private Boolean getIsHasSelectedLable() {
        // Returns true only if a stored label group holds an item whose selected value is 1. A
        // missing user, a null label list or no selected item gives false. Both loops stop at the
        // first match.
        Boolean isHasSelectedLable=true;
        UserInfoModel userModel=UserInfoSharePreferences.getUserInfo(context);
        if (userModel == null) {
            isHasSelectedLable = false;
        } else {
            if (userModel.getLabels() == null) {
                isHasSelectedLable = false;
            } else {
                boolean isSelected=false;
                for (int i = 0; i < userModel.getLabels().size(); i++) {
                    NewFilterItemModel itemLabel=userModel.getLabels().get(i);
                    if (itemLabel!=null&&itemLabel.getLabelsitems()!=null) {
                        for (int j = 0; j < itemLabel.getLabelsitems().size(); j++) {
                            LableModel itemL =itemLabel.getLabelsitems().get(j);
                            if (itemL.getSelected() == 1) {
                                isSelected = true;
                                break;
                            }
                        }
                    }
                    if(isSelected==true){
                        break;
                    }
                }

                if(isSelected==false){
                    isHasSelectedLable=false;
                }
            }
        }
        return isHasSelectedLable;
    }
    //显示筛选按钮
    private void showShaiBut(){
        // Only shows the button and never hides it, so once shown it stays visible for the
        // fragment's lifetime.
        Boolean hasLable=getIsHasSelectedLable();
        if(hasLable==true){
            filter_textView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("tag", "requestCode = " + requestCode);
        // Only RESULT_OK results are acted on, and the returned intent's extras are read.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==FILTER_REWUESTCODE) {
                Bundle extras = data.getExtras();
                NewFilterListModel lableModel = (NewFilterListModel)extras.get("search_key");
                String type=(String)extras.get("serchtype");
                if(type!=null) {
                    serchtype = type;
                }
                // A missing label model keeps the earlier labels; the size of the resulting list
                // then picks the filter or unfiltered mode.
                if(lableModel!=null) {
                    labels = lableModel.getLabels();
                }

                if(labels.size()>0){
                    mcurrentType=IS_FILTER_TYPE;
                }else {
                    mcurrentType=NO_FILTER_TYPE;
                }
            }else if(requestCode==ADD_OTHER_DATA){
                mcurrentType=NO_FILTER_TYPE;
            }
            // After any OK result, the filter button is rechecked and page 1 is reloaded in the
            // mode just set.
            showShaiBut();
            loadData();

        }
    }

    @Override
    public void onEvent(IEvent event) {
        // A UserInfoEvent with tag 2 drops the filter state and refreshes; any NotifierEvent
        // refreshes too. Both refreshes are ignored while another refresh or load more is in
        // progress.
        super.onEvent(event);
        if (event instanceof UserInfoEvent) {
            int tag = ((UserInfoEvent)event).getTag();
            if(tag == 2){
                mcurrentType = NO_FILTER_TYPE;
                filterStr = "";
                showShaiBut();
                onRefresh();
            }
        }
        if (event instanceof NotifierEvent) {
            onRefresh();
        }
    }

    private void showFailedView(int mode) {
        // Only modes 0 and 1 show the view. Tapping it always reloads the unfiltered list with the
        // animation, whatever mcurrentType is.
        if ((mode == 0 ||
                mode == 1)) {
            failed_view.setVisibility(View.VISIBLE);
            failed_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecommendFriend();
                }
            });
        }
    }

    private void hideFailedView() {
        failed_view.setVisibility(View.GONE);
    }


    private void startFrame(){
        // Hides the list, the tip and the failure view while the animation plays; frameView is
        // clickable, so it absorbs taps meanwhile.
        Log.e("tag",  "fragment动画开始");
        sceneAnimation.start();
        failed_view.setVisibility(View.GONE);
        to_addmy_label.setVisibility(View.GONE);
        recommendList.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        frameView.setVisibility(View.VISIBLE);
    }

    private void stopFrame() {
        // On the first run recorded in preferences, the swap back is delayed 3000 ms. The flag is
        // then written false and the method calls itself, which now takes the else branch. Each
        // result delivered during that wait schedules another delayed call.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.getBoolean(SHAREDPREFERENCES_FIRST_KEY,true)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sharedPreferences.edit().putBoolean(SHAREDPREFERENCES_FIRST_KEY,false).apply();
                    stopFrame();
                }
            },3000);
        }else {
            sceneAnimation.stop();
            to_addmy_label.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            frameView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("tag","fragment被销毁onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("tag", "fragment被销毁onDestroyView");
    }

    public void recycleFrame() {
    }
}

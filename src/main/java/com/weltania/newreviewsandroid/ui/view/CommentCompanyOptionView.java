/*
 * Shows a titled group of options as tappable items in a FlowLayout and tracks the choice through
 * the selected flag of each CommentCompanyOptionModel. setData copies the list and inflates one
 * item per entry, tagging each item with its index. In multi-select mode a tap flips that entry;
 * in radio mode it selects the entry and clears all others. refreshItem then repaints backgrounds
 * and text colors to match the flags, and the two getters read the flags back. setRadio only
 * changes how later taps are handled.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.ui.widget.FlowLayout;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CommentCompanyOptionModel;

import java.util.ArrayList;
import java.util.List;

public class CommentCompanyOptionView extends LinearLayout {

    private Context mContext;


    private TextView mOptionName;
    private FlowLayout mOptionValue;

    /**
     * A separate list holding the same model objects as the caller's list, so selection flags set
     * here are visible to the caller.
     */
    private List<CommentCompanyOptionModel>  mDataList;

    /**
     * Defaults to single choice; in that mode a tap always selects, so tapping a chosen option
     * again does not deselect it.
     */
    private boolean mRadio = true;//是否是单选

    private Drawable check;


    public CommentCompanyOptionView(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }

    public CommentCompanyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initWidgetAction();
    }

    public CommentCompanyOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
        initWidgetAction();
    }

    private void initData(Context context){
        mContext = context;
        mDataList = new ArrayList<>();
        //宽和高是必须要设置的
        check = context.getResources().getDrawable(R.drawable.comment_check);
        check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_comment_company_option, this, true);

        mOptionName = (TextView) findViewById(R.id.option_name);
        mOptionValue = (FlowLayout) findViewById(R.id.option_value);
    }

    private void initWidgetAction(){

    }

    /**
     * Returns the id of the first selected entry in list order, or null when nothing is selected
     * or the list is empty.
     */
    public String getSelectedID(){
        String id = null;
        for(CommentCompanyOptionModel model:mDataList){
            if(model.isSelected()){
                id = model.getId();
                break;
            }
        }
        return id;
    }

    /**
     * Joins the selected names in list order; for entries A, B and C with A and C selected, the
     * result is "A,C", and with nothing selected it is an empty string.
     */
    public String getSelectLableName(){
        String name = "";
        for(int i=0;i<mDataList.size();i++){
            CommentCompanyOptionModel model = mDataList.get(i);
            if(model.isSelected()){
                if(TextUtils.isEmpty(name)){
                    name += model.getName();
                }else {
                    name += ("," + model.getName());
                }
            }
        }
        return name;
    }

    public void setData(String name, List<CommentCompanyOptionModel> datalist){

        mDataList.clear();
        mDataList.addAll(datalist);

        mOptionName.setText(name);
        for(int i=0;i<mDataList.size();i++){

            // Items are inflated without a parent and added in list order, with each tagged with
            // its position in mDataList.
            View itemview = LayoutInflater.from(mContext).inflate(R.layout.comment_option_item, null);

            TextView optionName = (TextView) itemview.findViewById(R.id.item_option_name);
            // A null entry or an empty name leaves the item's label at the layout's default text,
            // but the item view is still created.
            if(mDataList.get(i)!=null && !TextUtils.isEmpty(mDataList.get(i).getName())){
                optionName.setText(mDataList.get(i).getName());
            }
            itemview.setTag(i);
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The tag holds the position set in setData, which indexes mDataList
                        // directly.
                        int index = (int)view.getTag();
                        // In multi-select mode the flag is flipped here before repainting; in
                        // radio mode refreshItem sets the flags itself.
                        if(!mRadio){
                            mDataList.get(index).setSelected(!mDataList.get(index).isSelected());
                        }
                        refreshItem(view,index);
                }
            });
            mOptionValue.addView(itemview);
        }
    }

    /**
     * The annotation only silences the API-level lint check for this method; it adds no check at
     * run time.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void refreshItem(View view ,int index){
        if(mRadio){
            // Walks every item view, marking the tapped index selected in white on the selected
            // background and clearing all the others to the normal color. For example, tapping
            // index 2 of 4 leaves only entry 2 selected.
            for(int i=0;i<mOptionValue.getChildCount();i++){
                View itemview = mOptionValue.getChildAt(i);
                RelativeLayout root = (RelativeLayout) itemview.findViewById(R.id.item_background);
                TextView name = (TextView) itemview.findViewById(R.id.item_option_name);
                if((int)itemview.getTag() == index){
                    mDataList.get(index).setSelected(true);
                    root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_selected));
                    name.setTextColor(mContext.getResources().getColor(R.color.white));
                }else {
                    mDataList.get((int)itemview.getTag()).setSelected(false);
                    root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_unselected));
                    name.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
                }
            }
        }else {
            // Only the tapped view is repainted, using the flag the click handler has already
            // flipped.
            RelativeLayout root = (RelativeLayout) view.findViewById(R.id.item_background);
            TextView name = (TextView) view.findViewById(R.id.item_option_name);
            if(mDataList.get(index).isSelected()){
                root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_selected));
                    name.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_unselected));
                name.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
            }
        }
    }

    /**
     * Affects only taps made after the call; existing flags are kept, so entries selected in
     * multi-select mode stay selected until the next radio tap.
     */
    public void setRadio(boolean radio){
        mRadio = radio;
    }
}

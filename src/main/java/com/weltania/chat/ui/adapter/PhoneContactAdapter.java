/*
 * Shows phone-book contacts in a list with a per-row action button and alphabetical sections for
 * fast scrolling. refresh replaces the contacts, the pending-add count and the search flag, then
 * notifies the list. getSections rebuilds two lookup maps from the current contacts.
 * getPositionForSection and getSectionForPosition only read those maps, so they must not be called
 * before getSections. getView draws a header line from each contact's header text, except in
 * search mode, and styles the button from the status string. Button taps go to the
 * ButClickListener.
 */
package com.weltania.chat.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.util.HanziToPinyin;
import com.weltania.chat.R;
import com.weltania.chat.service.model.PhoneContactInfoModel;

import java.util.ArrayList;
import java.util.List;

import netlib.util.StringUtil;

public class PhoneContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Owned by the adapter; refresh copies the new contacts into it rather than keeping the
     * caller's list.
     */
    private List<PhoneContactInfoModel>contactlist;
    /**
     * Section index to first row, and row to section index; both stay null until getSections runs
     * and are rebuilt from scratch on every call.
     */
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    List<String> list;
    private Context mContext;
    /**
     * Number of contacts waiting to be added, shown in row 0's header; when it is 0, row 0 shows
     * its own header text instead.
     */
    private int count=0;
    /**
     * When true, getView hides every header.
     */
    private boolean isSearch=false;

    private LayoutInflater layoutInflater;
    private int res;

    public PhoneContactAdapter(Context context,int resource){
        this.res=resource;
        this.mContext=context;
        layoutInflater=LayoutInflater.from(context);
        contactlist=new ArrayList<PhoneContactInfoModel>();
    }

    /**
     * Stores all three inputs before notifying, so the redraw sees the new contacts, count and
     * search flag together.
     */
    public void refresh(List<PhoneContactInfoModel> newlist,int count,boolean isSearch){
        this.isSearch=isSearch;
        contactlist.clear();
        contactlist.addAll(newlist);
        this.count=count;
        notifyDataSetChanged();
    }

    public interface ButClickListener  {
        public void click(PhoneContactInfoModel contact);
    }

    private ButClickListener butClickListener;


    @Override
    public Object getItem(int i) {
        return contactlist.get(i);
    }

    @Override
    public int getCount() {
        return contactlist.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getPositionForSection(int i) {
        // A section index that was never stored gives 0, because SparseIntArray.get returns 0 for
        // missing keys.
        return positionOfSection.get(i);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Section 0 is the search header, mapped to row 0 both ways; its row mapping is
        // overwritten once the first contact opens the first letter section.
        positionOfSection=new SparseIntArray();
        sectionOfPosition=new SparseIntArray();
        // This local is the row count and shadows the pending-add count field.
        int count=getCount();
        list=new ArrayList<String>();
        list.add(mContext.getString(R.string.search_header));
        positionOfSection.put(0,0);//首位放搜索
        sectionOfPosition.put(0, 0);
        for(int i=0;i<count;i++){
            String letter = null;
            String name =((PhoneContactInfoModel)getItem(i)).getName().trim();
            // Takes the first character of the trimmed name, converts it with HanziToPinyin, and
            // keeps the first letter of the result uppercased; anything StringUtil.isAZ rejects
            // becomes "#". Each name must be non-blank after trimming for substring(0, 1).
            letter=((HanziToPinyin.Token)HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0)).target.substring(0,1).toUpperCase();
            if(!StringUtil.isAZ(letter)){
                letter="#";
            }
            // A letter opens a new section only when it differs from the last section added. For
            // example, names Amy, Anna, Bob, 3D give the sections search, A, B, #, with rows
            // mapped to sections 1, 1, 2, 3 and section A starting at row 0. Contacts must already
            // be grouped by letter, or the same letter is added twice.
            int section=list.size()-1;
            if(list.get(section)!=null&&!list.get(section).equals(letter)){
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);

    }

    /**
     * Caches a row's child views so getView skips findViewById on reuse.
     */
    private static class ViewHolder{
        private Button status;
        private TextView header;
        private TextView name;
        private TextView phonenumber;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhoneContactInfoModel item=(PhoneContactInfoModel)getItem(position);
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(res,null);
            viewHolder.status=(Button)convertView.findViewById(R.id.invite_or_add);
            viewHolder.header=(TextView)convertView.findViewById(R.id.phone_header);
            viewHolder.name=(TextView)convertView.findViewById(R.id.name);
            viewHolder.phonenumber=(TextView)convertView.findViewById(R.id.phonenumber);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.name.setText(item.getName());
        viewHolder.phonenumber.setText(item.getPhonenumber());
        // Reset to black on every bind, because row 0 recolors its header and a recycled view
        // would otherwise keep that color.
        viewHolder.header.setTextColor(mContext.getResources().getColor(R.color.black));
        if(!isSearch){
            // Row 0 always shows a header, in the tip color. It shows the pending-add count text
            // when the first contact has status "1" and count is nonzero, so count 3 gives "3"
            // followed by the to-add suffix. Otherwise it shows that contact's header.
            if(position==0){
                viewHolder.header.setTextColor(mContext.getResources().getColor(R.color.tip_textcolor));
                if(item.getStatus().equals("1")&&count!=0){
                    viewHolder.header.setVisibility(View.VISIBLE);
                    viewHolder.header.setText(count+"人待添加");
                }else{
                    viewHolder.header.setText(item.getHeader());
                    viewHolder.header.setVisibility(View.VISIBLE);
                }
            }else{
                // A header appears only where the header text changes from the row above.
                PhoneContactInfoModel previousItem=(PhoneContactInfoModel)getItem(position-1);
                String header=item.getHeader();
                String previousHeader=previousItem.getHeader();
                if(header.equals(previousHeader)){
                    viewHolder.header.setVisibility(View.GONE);
                }else{
                    viewHolder.header.setText(item.getHeader());
                    viewHolder.header.setVisibility(View.VISIBLE);
                }
                // Below row 0, rows with status "1" never show a letter header, whatever their
                // header text.
                if(item.getStatus().equals("1")){
                    viewHolder.header.setVisibility(View.GONE);
                }
            }
        }else{
            viewHolder.header.setVisibility(View.GONE);
        }
        // Status "0" offers an invite, "1" offers an add, and any other value shows a disabled
        // grey already-added label.
        if("0".equals(item.getStatus())){
            viewHolder.status.setText(R.string.invite_phone_contact);
            viewHolder.status.setBackgroundResource(R.drawable.selector_authcode);
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.status.setEnabled(true);
        }else if("1".equals(item.getStatus()))
        {
            viewHolder.status.setText(R.string.add_phone_contact);
            viewHolder.status.setBackgroundResource(R.drawable.selector_authcode);
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.status.setEnabled(true);
        }else{
            viewHolder.status.setText(R.string.already_added);
            viewHolder.status.setBackgroundResource(R.drawable.shape_gray_ground_line);
            viewHolder.status.setTextColor(Color.GRAY);
            viewHolder.status.setEnabled(false);
        }

        // Attached again on each bind so it captures this row's current item; a disabled
        // already-added button does not deliver the click.
        viewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(butClickListener!=null){
                    butClickListener.click(item);
                }
            }
        });

        return convertView;
    }

    /**
     * Replaces any earlier listener; with none set, button taps do nothing.
     */
    public void setButClickListener(ButClickListener butClickListener){
        this.butClickListener=butClickListener;
    }


}

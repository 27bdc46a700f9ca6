/*
 * List adapter for contacts. It shows a letter header above the first row of each run of equal
 * headers, and acts as a SectionIndexer for a letter side bar. refresh fills the adapter's own
 * backing list in place. The overridden notifyDataSetChanged rebuilds the section tables each time
 * the data changes, before the list redraws. Rows without an avatar URL show the last character of
 * the displayed name instead of a picture.
 */
package com.weltania.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.util.AvatarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器: one row per contact, with the letter header shown above the first contact of
 * each letter. The list given to refresh is expected to be sorted by header. As a SectionIndexer
 * it lets a side bar jump to a letter.
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

    /**
     * The adapter's own rows (the ArrayAdapter's backing list).
     */
    protected List<User> userList;
    /**
     * Copy of the rows as last set, kept for filtering subclasses.
     */
    protected List<User> copyUserList;

    /**
     * Row layout id from the constructor, inflated for each new row.
     */
    private int res;
    private LayoutInflater inflater;
    /**
     * When true, no header is shown on any row.
     */
    private boolean hideHeader;
    private DisplayImageOptions avatarOptions;
    /**
     * Distinct headers in order of first appearance; parallel to sectionPositions.
     */
    private List<String> sections = new ArrayList<String>();
    /**
     * sectionPositions.get(i) is the first row whose header is sections.get(i).
     */
    private List<Integer> sectionPositions = new ArrayList<Integer>();

    public ContactAdapter(Context context, int resource) {
        // The fresh list becomes the ArrayAdapter's backing list and also userList, so getItem and
        // getCount see exactly the rows refresh writes.
        this(context, resource, new ArrayList<User>());
    }

    private ContactAdapter(Context context, int resource, List<User> rows) {
        super(context, resource, rows);
        res = resource;
        userList = rows;
        copyUserList = new ArrayList<User>();
        inflater = LayoutInflater.from(context);
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Replaces the rows with the given contacts.
     */
    public void refresh(List<User> users) {
        // Cleared and refilled in place, because the ArrayAdapter keeps this same list object. A
        // null argument leaves the adapter empty.
        userList.clear();
        copyUserList.clear();
        if (users != null) {
            userList.addAll(users);
            copyUserList.addAll(users);
        }
        // This runs the override below, so the sections always match the new rows.
        notifyDataSetChanged();
    }

    /**
     * Hides the letter headers, e.g. for search results that are not grouped by letter.
     */
    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(res, parent, false);
            holder = new ViewHolder();
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.avatarText = (TextView) convertView.findViewById(R.id.avatar_head_text);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.company = (TextView) convertView.findViewById(R.id.zhiwei_text);
            holder.job = (TextView) convertView.findViewById(R.id.neirong_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = getItem(position);
        String header = headerOf(user);
        // A header is shown on row 0 and on any row whose header differs from the row above.
        // Headers A, A, B show on rows 0 and 2, which works only if the list is sorted by header.
        if (hideHeader || (position > 0 && header.equals(headerOf(getItem(position - 1))))) {
            holder.header.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(header);
        }
        String name = user.getShowname();
        // An empty show name falls back to the username.
        holder.name.setText(TextUtils.isEmpty(name) ? user.getUsername() : name);
        holder.company.setText(user.getCompany());
        holder.job.setText(user.getPosition());
        if (TextUtils.isEmpty(user.getAvatar())) {
            // No picture: the last character of the name on a coloured background.
            holder.avatar.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);
            String shown = holder.name.getText().toString();
            // A name "Li Wei" shows "i", and an empty name shows nothing.
            holder.avatarText.setText(shown.length() > 0 ? shown.substring(shown.length() - 1) : "");
            // The background drawable is picked by AvatarUtil from the username.
            holder.avatarText.setBackgroundResource(AvatarUtil.getInstanse(getContext())
                    .backAvatarId(user.getUsername()));
        } else {
            holder.avatarText.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar, avatarOptions);
        }
        return convertView;
    }

    /**
     * A null user, or a null or empty header, is treated as "#".
     */
    private static String headerOf(User user) {
        String header = user == null ? null : user.getHeader();
        return TextUtils.isEmpty(header) ? "#" : header;
    }

    @Override
    public void notifyDataSetChanged() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < userList.size(); i++) {
            String header = headerOf(userList.get(i));
            // Only the first row of each header is recorded. In unsorted input such as A, B, A,
            // the second A joins section 0 at row 0.
            if (!sections.contains(header)) {
                sections.add(header);
                sectionPositions.add(i);
            }
        }
        // Called last, so the views redraw against the rebuilt sections.
        super.notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // With no rows there are no sections, and every section maps to row 0.
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        if (section < 0) {
            return 0;
        }
        // A section past the end maps to the last row. With sections at rows [0, 3] in a 5-row
        // list, section 7 gives row 4.
        if (section >= sectionPositions.size()) {
            return userList.size() - 1;
        }
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Picks the last section starting at or before position. With sections at rows [0, 3],
        // position 4 gives section 1 and position 2 gives section 0; with no sections the answer
        // is 0.
        int section = 0;
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    /**
     * Caches the row's views in the view's tag, so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView header;
        ImageView avatar;
        TextView avatarText;
        TextView name;
        TextView company;
        TextView job;
    }
}

/*
 * Stores and reads friend requests and group applications in one table. saveMessage flattens an
 * InviteMessage into column values, looks up an existing row with the same sender and group, and
 * then updates that row or inserts a new one. readMessage turns a cursor row back into an
 * InviteMessage, and the list and lookup queries use it. Each call asks DbOpenHelper for the
 * current database, and the public methods are synchronized on the DAO instance.
 */
package com.weltania.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests and group applications, kept in the new_friends_msgs table of the logged-in
 * user's database (DbOpenHelper).
 */
public class InviteMessgeDao {

    /**
     * Public so callers of updateMessage can key their ContentValues with these column names.
     */
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_GROUP_NAME = "groupname";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_NICKNAME = "nickname";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_COMPANY = "company";
    public static final String COLUMN_NAME_JOB = "job";
    public static final String COLUMN_NAME_OVERDUE = "overdue";

    private Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    /**
     * The helper of the user logged in now (it changes after a logout).
     */
    private SQLiteDatabase getDb() {
        return DbOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Stores a request. A request from the same user (and for the same group) that is already
     * stored is updated instead of added again. Returns the row id.
     */
    public synchronized int saveMessage(InviteMessage message) {
        SQLiteDatabase db = getDb();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
        values.put(COLUMN_NAME_REASON, message.getReason());
        // The time is stored as text, and readMessage parses it back with Long.parseLong.
        values.put(COLUMN_NAME_TIME, String.valueOf(message.getTime()));
        // With a null status the column is left out, so an update keeps the row's old status and
        // readMessage returns null for a new row whose status is null.
        if (message.getStatus() != null) {
            // Stores the enum position, for example AGREED as 3 and REFUSED as 4.
            values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        }
        values.put(COLUMN_NAME_NICKNAME, message.getNickname());
        values.put(COLUMN_NAME_AVATAR, message.getAvatar());
        values.put(COLUMN_NAME_COMPANY, message.getCompany());
        values.put(COLUMN_NAME_JOB, message.getJob());
        values.put(COLUMN_NAME_OVERDUE, message.getOverdue());

        // The lookup matches on both sender and group id, so one user's friend request and group
        // application live in separate rows.
        int id = findId(db, message.getFrom(), message.getGroupId());
        if (id >= 0) {
            db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(id)});
        } else {
            // insert returns -1 on failure, and that -1 is then set on the message and returned.
            id = (int) db.insert(TABLE_NAME, null, values);
        }
        message.setId(id);
        return id;
    }

    private int findId(SQLiteDatabase db, String from, String groupId) {
        Cursor cursor;
        // A null group id needs IS NULL, because "= ?" never matches a NULL column in SQL.
        if (groupId == null) {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_ID},
                    COLUMN_NAME_FROM + " = ? AND " + COLUMN_NAME_GROUP_ID + " IS NULL",
                    new String[]{String.valueOf(from)}, null, null, null);
        } else {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_ID},
                    COLUMN_NAME_FROM + " = ? AND " + COLUMN_NAME_GROUP_ID + " = ?",
                    new String[]{String.valueOf(from), groupId}, null, null, null);
        }
        try {
            // Returns the first matching id, or -1 when none matches; the finally block closes the
            // cursor even if reading fails.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * The values must be keyed by the column constants; if no row has msgId, nothing changes.
     */
    public synchronized void updateMessage(int msgId, ContentValues values) {
        getDb().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * All stored requests, newest first.
     */
    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        // Ids grow with each insert, so newest first holds for inserts, but a request that
        // saveMessage updates keeps its old id and does not move up.
        Cursor cursor = getDb().query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_ID + " DESC");
        try {
            // An empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                msgs.add(readMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        return msgs;
    }

    /**
     * The newest request from this user, or null.
     */
    public synchronized InviteMessage getInviteMsg(String from) {
        // Matches on the sender only, so a group application from the same user can also be
        // returned.
        Cursor cursor = getDb().query(TABLE_NAME, null, COLUMN_NAME_FROM + " = ?",
                new String[]{String.valueOf(from)}, null, null, COLUMN_NAME_ID + " DESC");
        try {
            return cursor.moveToFirst() ? readMessage(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether a request from this user is stored already.
     */
    public synchronized boolean ObtainedInfo(String from) {
        // True for any stored row from this user, whether a friend request or a group application.
        return getInviteMsg(from) != null;
    }

    public synchronized void deleteMessage(String from) {
        // Removes every row from this user, including group applications.
        getDb().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{String.valueOf(from)});
    }

    private InviteMessage readMessage(Cursor cursor) {
        InviteMessage msg = new InviteMessage();
        // Columns are looked up by name, so their order in the table does not matter.
        msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
        msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
        msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
        msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
        msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
        String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
        // A null or empty time leaves the message time at 0.
        if (!TextUtils.isEmpty(time)) {
            msg.setTime(Long.parseLong(time));
        }
        int statusIndex = cursor.getColumnIndex(COLUMN_NAME_STATUS);
        if (!cursor.isNull(statusIndex)) {
            // The stored number indexes the enum directly: 1 gives BEAPPLYED, and a number past
            // the last constant throws ArrayIndexOutOfBoundsException.
            msg.setStatus(InviteMesageStatus.values()[cursor.getInt(statusIndex)]);
        }
        msg.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICKNAME)));
        msg.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
        msg.setCompany(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPANY)));
        msg.setJob(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB)));
        msg.setOverdue(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_OVERDUE)));
        return msg;
    }
}

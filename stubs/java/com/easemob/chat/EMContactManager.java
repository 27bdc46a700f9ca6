// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Contacts and friend invitations between the accounts of this device. Each account hears of
 * invitations, answers and removals through the contact listener while it is logged in.
 */
public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    /** account -> its contacts */
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    /** invitee -> (inviter -> reason) */
    private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    private volatile EMContactListener contactListener;

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    private Set<String> contactsOf(String account) {
        Set<String> set = contacts.get(account);
        if (set == null) {
            set = new HashSet<String>();
            contacts.put(account, set);
        }
        return set;
    }

    private Map<String, String> invitationsTo(String account) {
        Map<String, String> map = invitations.get(account);
        if (map == null) {
            map = new HashMap<String, String>();
            invitations.put(account, map);
        }
        return map;
    }

    private static String loggedInUser() throws EaseMobException {
        String me = EMChatManager.getInstance().currentUserOrNull();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return me;
    }

    /** Invites username to be a contact; the invitee hears onContactInvited(me, reason). */
    public void addContact(String username, final String reason) throws EaseMobException {
        final String me = loggedInUser();
        if (username == null || username.length() == 0 || username.equals(me)) {
            throw new EaseMobException("invalid user name: " + username);
        }
        synchronized (EMChatManager.LOCK) {
            invitationsTo(username).put(me, reason);
        }
        // The invitee is told in this process through EMChatManager.post, not through the EaseMob
        // server as in the real SDK.
        EMChatManager.getInstance().post(username, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactInvited(me, reason);
                return true;
            }
        });
    }

    void accept(final String inviter) throws EaseMobException {
        final String me = loggedInUser();
        synchronized (EMChatManager.LOCK) {
            invitationsTo(me).remove(inviter);
            contactsOf(me).add(inviter);
            contactsOf(inviter).add(me);
        }
        EMChatManager.getInstance().post(inviter, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactAgreed(me);
                listener.onContactAdded(Collections.singletonList(me));
                return true;
            }
        });
        EMChatManager.getInstance().post(me, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactAdded(Collections.singletonList(inviter));
                return true;
            }
        });
    }

    void refuse(String inviter) throws EaseMobException {
        final String me = loggedInUser();
        synchronized (EMChatManager.LOCK) {
            invitationsTo(me).remove(inviter);
        }
        EMChatManager.getInstance().post(inviter, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactRefused(me);
                return true;
            }
        });
    }

    /** Ends the contact on both sides; the other account hears onContactDeleted. */
    public void deleteContact(String username) throws EaseMobException {
        final String me = loggedInUser();
        synchronized (EMChatManager.LOCK) {
            contactsOf(me).remove(username);
            contactsOf(username).remove(me);
        }
        EMChatManager.getInstance().post(username, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactDeleted(Collections.singletonList(me));
                return true;
            }
        });
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
        EMChatManager.getInstance().deliverPending();
    }

    public void removeContactListener() {
        contactListener = null;
    }
}

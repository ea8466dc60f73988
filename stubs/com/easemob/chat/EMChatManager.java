// Stand-in for Easemob 2.x's EMChatManager: a local in-memory chat service (accounts, conversations, events), no network.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts live in this process. An account is made by its first login and keeps its password.
 * A message sent to an account is stored in both accounts' conversations; when the recipient is
 * the logged-in account its listeners hear EventNewMessage, otherwise it hears the message as
 * EventOfflineMessage at its next login.
 */
public class EMChatManager {

    private static final int ERROR_INVALID_ACCOUNT = 1;
    private static final int ERROR_WRONG_PASSWORD = 2;
    private static final int ERROR_NOT_LOGGED_IN = 3;
    private static final int ERROR_NO_RECIPIENT = 4;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private static class Account {
        String password;
        final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
        final List<EMMessage> offline = new ArrayList<EMMessage>();
    }

    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    private final Map<EMEventListener, EnumSet<EMNotifierEvent.Event>> mListeners =
            new LinkedHashMap<EMEventListener, EnumSet<EMNotifierEvent.Event>>();
    private String mCurrentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** The first login of a user name makes the account; later logins must give its password. */
    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> offline = null;
        int error = 0;
        String message = null;
        synchronized (this) {
            if (username == null || username.length() == 0 || password == null || password.length() == 0) {
                error = ERROR_INVALID_ACCOUNT;
                message = "用户名或密码为空";
            } else {
                Account account = account(username);
                if (account.password == null) {
                    account.password = password;
                }
                if (!account.password.equals(password)) {
                    error = ERROR_WRONG_PASSWORD;
                    message = "密码错误";
                } else {
                    mCurrentUser = username;
                    offline = new ArrayList<EMMessage>(account.offline);
                    account.offline.clear();
                }
            }
        }
        if (error != 0) {
            if (callback != null) {
                callback.onError(error, message);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (!offline.isEmpty()) {
            notify(EMNotifierEvent.Event.EventOfflineMessage, offline);
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            mCurrentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isConnected() {
        return mCurrentUser != null;
    }

    /** The logged-in user name, or null. */
    public synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    /** Conversations are kept in memory from the start, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** This chat service has no groups. */
    public void loadAllLocalGroups() {
    }

    /** The logged-in account's conversation with username; empty and unkept while logged out. */
    public synchronized EMConversation getConversation(String username) {
        if (mCurrentUser == null) {
            return new EMConversation(username);
        }
        Map<String, EMConversation> conversations = account(mCurrentUser).conversations;
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Sends message from the logged-in account, or from message.getFrom() when that is set, to
     * message.getTo().
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String from;
        String to = message.getTo();
        EMMessage received;
        boolean toCurrent;
        List<EMConversation> added = new ArrayList<EMConversation>();
        synchronized (this) {
            from = message.getFrom() != null ? message.getFrom() : mCurrentUser;
            if (from == null) {
                if (callback != null) {
                    callback.onError(ERROR_NOT_LOGGED_IN, "未登录");
                }
                return;
            }
            if (to == null || to.length() == 0) {
                if (callback != null) {
                    callback.onError(ERROR_NO_RECIPIENT, "没有接收方");
                }
                return;
            }
            message.markSent(from);
            conversation(from, to, added).addMessage(message);
            received = message.receivedCopy();
            conversation(to, from, added).addMessage(received);
            toCurrent = to.equals(mCurrentUser);
            if (!toCurrent) {
                account(to).offline.add(received);
            }
        }
        for (EMConversation conversation : added) {
            notify(EMNotifierEvent.Event.EventConversationListChanged, conversation);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (toCurrent) {
            notify(EMNotifierEvent.Event.EventNewMessage, received);
        }
    }

    /** Without events the listener hears every event. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        mListeners.put(listener, events == null || events.length == 0
                ? EnumSet.allOf(EMNotifierEvent.Event.class) : EnumSet.copyOf(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        mListeners.remove(listener);
    }

    private Account account(String username) {
        Account account = mAccounts.get(username);
        if (account == null) {
            account = new Account();
            mAccounts.put(username, account);
        }
        return account;
    }

    /** owner's conversation with other; a new one goes into added when owner is logged in. */
    private EMConversation conversation(String owner, String other, List<EMConversation> added) {
        Map<String, EMConversation> conversations = account(owner).conversations;
        EMConversation conversation = conversations.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            conversations.put(other, conversation);
            if (owner.equals(mCurrentUser)) {
                added.add(conversation);
            }
        }
        return conversation;
    }

    private void notify(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, EnumSet<EMNotifierEvent.Event>> entry : mListeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    listeners.add(entry.getKey());
                }
            }
        }
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (EMEventListener listener : listeners) {
            listener.onEvent(notifierEvent);
        }
    }
}

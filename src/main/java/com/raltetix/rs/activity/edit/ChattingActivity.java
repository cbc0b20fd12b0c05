/*
 * Runs the chat screen of a remote support session: it posts an ongoing status-bar notification,
 * lists the static ChatManager.messages history through a ChatAdapter, and sends typed text over
 * the bound data channel. The message list is static and shared through ChatManager, so it
 * outlives any one instance. New list entries arrive through append methods that add to that list,
 * then refresh and reposition the list view when an adapter exists. Work from other code is handed
 * over through Handler objects built with this activity: requestUpdate, requestSentMessage,
 * forwardMessage and controlRequestHandler. onCreate ends by running onNewIntent, which may signal
 * a pending control request or start AgentService.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.edit.adapter.ChatAdapter;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.dialog.WaitDialog;
import com.raltetix.rs.remote.handler.DataChannel;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 채팅 화면을 구성 한다.
 */
public class ChattingActivity extends RCAbstractActivity {
    /**
     * Created on the thread that constructs the activity; emptyTask and scrollToBottomTask are
     * posted to it.
     */
    public Handler uiHandler = new Handler();
    ChatAdapter chatAdapter;
    EditText inputText;
    ListView chatList;
    /**
     * Only onResume increments this, and every append method passes it to setSelectionFromTop as
     * the row to bring to the top.
     */
    int messageCount;
    ScrollView scrollView;
    WaitDialog progressDialog;
    private String draftText = "";

    private int spareCounter;

    /**
     * requestSentMessage sends it an empty message with what 0.
     */
    private Handler sentMessageHandler = new ChattingSentMessageHandler(this);

    private int position;
    /**
     * requestUpdate sends it what 0 with the text as the message object.
     */
    private Handler updateHandler = new ChattingUpdateHandler(this);

    /**
     * onNewIntent sends it an empty message with what 0 when the data channel reports a pending
     * control request.
     */
    public Handler controlRequestHandler = new ChattingControlRequestHandler(this);
    private Runnable scrollToBottomTask = new ScrollToBottomTask(this);
    private Handler messageHandler = new ChattingMessageHandler(this);
    Runnable emptyTask = new ChattingEmptyTask(this);

    /**
     * Both constructors make sure the shared list exists before any instance uses it; the Context
     * argument is ignored.
     */
    public ChattingActivity() {
        initChatList();
    }

    public ChattingActivity(Context context) {
        initChatList();
    }

    /**
     * Creates the list only when it is null or empty, so any history already in ChatManager
     * survives a new instance.
     */
    private static void initChatList() {
        if(!isChatListReady()) {
            createChatList();
        }
    }

    /**
     * The list starts with a type-0 entry with empty text, so once this runs the list is never
     * empty and isChatListReady returns true.
     */
    private static void createChatList() {
        ChatManager.messages = new ArrayList<ChatMessage>();
        ChatMessage chatMessage = new ChatMessage(0, "");
        ChatManager.messages.add(chatMessage);
    }

    private static boolean isChatListReady() {
        if(ChatManager.messages != null && ChatManager.messages.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the same notification as onCreate but opens the given class when tapped; notify id 2
     * means it replaces any notification already posted with that id.
     */
    private void showNotification(Class<?> clazz) {
        Notification notification = new Notification(R.drawable.upbaricon, getResources().getString(R.string.common_app_name), System.currentTimeMillis());
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, clazz), PendingIntent.FLAG_IMMUTABLE);
        AppUtil.setLatestEventInfo(notification, getApplicationContext(), getResources().getText(R.string.statusbar_connect), getResources().getText(R.string.statusbar_service_connect), contentIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(2, notification);
        AppConfig.notification = notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLogTag("ChattingActivity");
        super.onCreate(savedInstanceState);
        Logger.log(logTag, "onCreate");
        // Build.VERSION.SDK is a string, hence the parse; on Honeycomb and later the action bar
        // shows the chat title, otherwise the title bar is removed, which must happen before
        // setContentView.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(R.string.chat_title);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // NO_CLEAR plus ONGOING_EVENT keeps the notification from being swiped away; tapping it
        // opens UserActionActivity, and the object is kept in AppConfig.notification.
        Notification notification = new Notification(R.drawable.upbaricon, getResources().getString(R.string.common_app_name), System.currentTimeMillis());
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, UserActionActivity.class), PendingIntent.FLAG_IMMUTABLE);
        AppUtil.setLatestEventInfo(notification, getApplicationContext(), getResources().getText(R.string.statusbar_connect), getResources().getText(R.string.statusbar_service_connect), contentIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(2, notification);
        AppConfig.notification = notification;

        setContentView(R.layout.chatting);

        // Publishes this instance through ChatManager, also as the receiver of the session's chat updates.
        ChatManager.chatActivity = ChatManager.chattingActivity = this;

        // Guarantees the adapter is handed a non-null list holding at least the placeholder entry.
        if (!isChatListReady()) {
            createChatList();
        }

        // The adapter wraps the shared list itself, so entries added by any append method show up
        // after notifyDataSetChanged.
        chatAdapter = new ChatAdapter(this, ChatManager.messages);

        chatList = (ListView) findViewById(R.id.chatlist);
        chatList.setDivider(null);
        chatList.setAdapter(chatAdapter);
        // red with zero alpha
        chatList.setBackgroundColor(16711680);

        inputText = (EditText) findViewById(R.id.txtsend);
        Button sendBtn = (Button) findViewById(R.id.btnsend);
        sendBtn.setOnClickListener(new SendMessageListener(this));
        OperationRecord.getInstance().enqueueMessage(getString(R.string.operationrecord_rc_start_chat));
        // Runs the relaunch path on first creation too, so the control-request and agent-service
        // checks happen either way.
        onNewIntent(getIntent());
    }

    /**
     * Encodes the text as UTF-16LE and copies it into an array two bytes longer; for "hi" the 4
     * encoded bytes become a 6-byte array, sent with codes 231 and 41 and the full array length.
     */
    static void sendChatMessage(String chat) {
        byte[] message = null;
        byte[] bytes = null;
        if(chat != null) {
            try {
                bytes = chat.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // two extra zero bytes terminate the UTF-16 string
            message = new byte[bytes.length + 2];
            System.arraycopy(bytes, 0, message, 0, bytes.length);

        }
        ServiceBindManager.getInstance(null).dataChannel.send(231, 41, message, message.length);
        Log.i("ChattingActivity", "rcpMobileMessageChatRequest : " + chat);
    }

    /**
     * Turns text left in ChatManager.pendingText into a list entry: pending types 3 and 4 are
     * kept, any other type becomes 1; pendingText is cleared first so the next resume does not add
     * it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(ChatManager.pendingText.length() > 0) {
            messageCount++;
            ChatMessage sentMessage = null;
            if(ChatManager.pendingType == 1) {
                sentMessage = new ChatMessage(1, ChatManager.pendingText);
            } else if(ChatManager.pendingType == 3) {
                sentMessage = new ChatMessage(3, ChatManager.pendingText);
            } else if(ChatManager.pendingType == 4) {
                sentMessage = new ChatMessage(4, ChatManager.pendingText);
            } else {
                sentMessage = new ChatMessage(1, ChatManager.pendingText);
            }

            ChatManager.pendingText = "";

            ChatManager.messages.add(sentMessage);
            // Rebuilds the adapter with the same divider and background settings as onCreate if it
            // has not been created yet.
            if (chatAdapter == null) {
                chatAdapter = new ChatAdapter(this, ChatManager.messages);
                chatList.setDivider(null);
                chatList.setAdapter(chatAdapter);
                chatList.setBackgroundColor(16711680);
            }
            chatAdapter.notifyDataSetChanged();
            // With one pending message handled, messageCount is 1, so row 1, the first row after
            // the placeholder, is scrolled to the top.
            chatList.setSelectionFromTop(messageCount, 0);
        }
        // Refreshes even when nothing was pending, so entries added to the shared list while
        // paused become visible.
        chatAdapter.notifyDataSetChanged();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.chat_title);
    }

    void requestSentMessage() {
        this.sentMessageHandler.sendEmptyMessage(0);
    }


    /**
     * Hands the text to updateHandler, so the work runs on that handler's thread rather than the
     * caller's.
     */
    public final void requestUpdate(String text) {
        this.updateHandler.obtainMessage(0, text).sendToTarget();
    }

    /**
     * Adds pendingText as a type-4 entry and clears it; a null list is recreated here without the
     * placeholder entry, unlike appendChatMessage.
     */
    void appendSentMessage() {
        if (ChatManager.messages == null) {
            ChatManager.messages = new ArrayList<ChatMessage>();
        }
        ChatMessage sentMessage = new ChatMessage(4, ChatManager.pendingText);
        ChatManager.messages.add(sentMessage);
        ChatManager.pendingText = "";
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
            this.chatList.setSelectionFromTop(this.messageCount, 0);
        }
    }

    /**
     * Adds the agent's text as a type-3 entry. The same null-list handling applies as in
     * appendSentMessage.
     */
    void appendReceivedMessage(String text) {
        if (ChatManager.messages == null) {
            ChatManager.messages = new ArrayList<ChatMessage>();
        }
        ChatMessage recvMessage = new ChatMessage(3, text);
        ChatManager.messages.add(recvMessage);
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
            this.chatList.setSelectionFromTop(this.messageCount, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing the activity, so the chat
        // and its history stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void goHome() {
        // Starts the launcher's MAIN/HOME intent; the activity is only moved to the background,
        // not closed.
        Intent goMain = new Intent();
        goMain.setAction(Intent.ACTION_MAIN);
        goMain.addCategory(Intent.CATEGORY_HOME);
        goMain.addFlags(329252864);
        startActivity(goMain);

    }

    private void startSentMessageThread() {
        new ChattingDelayedThread(this).start();
    }

    private void postEmptyTask() {
        this.uiHandler.post(this.emptyTask);
    }

    private int getPosition() {
        return this.position;
    }

    public final void setPosition(int pos) {
        this.position = pos;
    }

    public final void scheduleScrollToBottom() {
        this.uiHandler.post(this.scrollToBottomTask);
    }

    private void startScrollThread() {
        new ChattingScrollThread(this).start();
    }

    /**
     * When UserActionActivity.chatStarted is set, the flag is consumed and AgentService is not
     * started; otherwise AgentService is started with type "useraction", but only while
     * ServiceBindManager reports a connected session.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.i("ChattingActivity", "onNewIntent");
        DataChannel dataChannel = ServiceBindManager.getInstance(null).dataChannel;
        if (dataChannel.controlRequestPending) {
            controlRequestHandler.sendEmptyMessage(0);
        }
        if (UserActionActivity.chatStarted) {
            UserActionActivity.chatStarted = false;
        } else {
            if (ServiceBindManager.sessionConnected) {
                Intent agentIntent = new Intent(this, AgentService.class);
                agentIntent.putExtra("type", "useraction");
                agentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(agentIntent);
            }
        }
    }

    /**
     * Copies the argument array into a fresh Message, since Android recycles the incoming Message
     * once its handler returns; the array is expected to hold an Integer type at index 0 and a
     * String text at index 1.
     */
    public final void forwardMessage(Message msg) {
        Object[] args = (Object[]) msg.obj;
        Message message = Message.obtain();
        message.obj = args;
        messageHandler.sendMessage(message);
    }

    /**
     * Builds the entry from the two-element array described at forwardMessage and clears
     * pendingText; a null list is recreated with the type-0 placeholder first.
     */
    void appendChatMessage(Message message) {
        if(ChatManager.messages == null) {
            ChatManager.messages = new ArrayList<ChatMessage>();
            ChatMessage emptyMsg = new ChatMessage(0, "");
            ChatManager.messages.add(emptyMsg);
        }
        ChatMessage msg = new ChatMessage((Integer) ((Object[]) message.obj)[0], (String) ((Object[]) message.obj)[1]);
        ChatManager.messages.add(msg);
        ChatManager.pendingText = "";
        if (chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
            this.chatList.setSelectionFromTop(this.messageCount, 0);
        }
    }

    /**
     * Logs the control request to the operation record, then shows a dialog that cannot be
     * cancelled, so the user must either accept or reject.
     */
    public final void showControlRequestDialog() {
        OperationRecord.getInstance().enqueueMessage(getString(R.string.operationrecord_requestcontrol));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.user_agree))
                .setTitle(R.string.user_agree_title)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.user_accept), new ChattingAcceptListener(this))
                .setNegativeButton(getResources().getString(R.string.user_reject), new ChattingCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starts at most one support session: once SupportService.supportSession is set, later calls
     * do nothing. After beginning it, the call goes to AutoConnActivity.startSupportService when
     * that is the current activity, otherwise to ManualConnActivity.startSupport.
     */
    void startSupportSession() {
        if(SupportService.supportSession == null) {
            if(this != null) {
                SupportService.supportSession = new SupportSession();
                SupportSession.setName(AppUtil.getAppContext().getString(R.string.common_support));
                SupportSession.prepare();
                SupportService.supportSession.begin();
                AppConfig.flag = false;
                if(AppUtil.currentActivity.getClass().equals(AutoConnActivity.class)) {
                    ((AutoConnActivity) AppUtil.currentActivity).startSupportService();
                } else {
                    ((ManualConnActivity) AppUtil.currentActivity).startSupport();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses and clears the progress dialog; because the field is set to null, a dialog
        // already dismissed in onStop is not dismissed a second time.
        super.onDestroy();
        Logger.log(logTag, "onDestroy");
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onStop() {
        // Dismissing the dialog when the screen stops keeps it from staying on screen while the
        // activity is not visible.
        super.onStop();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}

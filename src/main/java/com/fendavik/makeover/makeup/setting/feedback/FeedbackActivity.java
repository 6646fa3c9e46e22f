/*
 * Runs the feedback conversation screen: a chat list of the user's messages and support replies,
 * with text and picture sending. onCreate reads the "from" and "productId" extras and registers
 * the EventBus subscriber. It then fills the list from the local database or from stored picture
 * rows, and starts refreshChats, which goes through loadChats, FeedbackApi.getChats and the
 * handler's MSG_LOAD_CHATS. Text goes out through sendFeedback and sendMessage. Pictures go
 * through uploadImage and FeedbackStore, and their progress comes back as Chat events handled by
 * EventSubscriber. The activity's chats list is the one handed to ChatAdapter, and
 * findOrInsertChat and scrollToBottom read it directly.
 */
package com.fendavik.makeover.makeup.setting.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.api.FeedbackApi;
import com.fendavik.makeover.makeup.api.FeedbackRequest;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.push.PushProtocol;
import com.fendavik.makeover.makeup.setting.env.EnvironmentSettings;
import com.fendavik.makeover.makeup.setting.feedback.helper.DeviceInfo;
import com.fendavik.makeover.makeup.setting.feedback.helper.FeedbackLogger;
import com.fendavik.makeover.makeup.setting.feedback.helper.FeedbackStore;
import com.fendavik.makeover.makeup.setting.feedback.helper.TextFormatter;
import com.fendavik.makeover.makeup.setting.feedback.helper.TimeFormatter;
import com.fendavik.makeover.makeup.push.outerpush.OuterPushManager;
import com.fendavik.makeover.makeup.push.outerpush.DeviceTokenReader;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.bean.Chat;
import com.fendavik.makeover.makeupcore.bean.ChatFiled;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.env.LoginHelper;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.data.FeedbackReplyEvent;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;
import com.fendavik.makeover.makeupcore.widget.ActivityHelper;
import com.fendavik.makeover.makeupcore.widget.CircleImageView;
import com.fendavik.makeover.makeupcore.widget.MTSwipeRefreshLayout;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc:反馈
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends MTBaseActivity implements View.OnClickListener, PicShowFragment.PicShowCallback {
    private static final String TAG = FeedbackActivity.class.getName();
    private MDTopBarView topBar;
    //反馈来源
    private String from;
    //反馈对话列表控件
    private RecyclerView recyclerView;
    private MTSwipeRefreshLayout refreshLayout;
    private ChatAdapter adapter;
    /**
     * Boxed id from the "productId" extra, defaulting to 0. onCreate resets it to 0 when no
     * product is found for it. While it is above 0, requests are sent with type 29 and the
     * product's report and answer texts are shown.
     */
    private Long productId;
    /**
     * Non-null whenever productId is above 0 after onCreate, which getReportTip and
     * createAnswerChat rely on when they read the brand and name.
     */
    private Product product;

    private Button sendButton;
    private EditText messageEdit;
    private View touchView;
    private View contentView;
    private RelativeLayout contactBar;
    private EditText contactEdit;
    private ImageView selectPicView;
    /**
     * Holds the big-picture fragment; showBigPic creates a new one for every tap.
     */
    private PicShowFragment picFragment;
    private FragmentTransaction transaction;
    /**
     * Built in initGlideOptions before initViews, so every bindPicture call has the placeholder
     * and size limit ready.
     */
    private RequestOptions glideOptions;

    /**
     * Shared by the picture picker and the picture send screen, so both results arrive at case 101
     * of onActivityResult.
     */
    private final int requestCode = 101;
    /**
     * Handed to ChatAdapter at construction, and read by findOrInsertChat and scrollToBottom for
     * matching and the last index.
     */
    private List<Chat> chats = new ArrayList<>();

    private InputMethodManager inputManager = null;

    /**
     * Limit on the trimmed length of the message box, enforced in afterTextChanged.
     */
    private final int maxLength = 500;
    /**
     * Updated on every global layout by layoutListener; the previous value tells it whether the
     * keyboard has just opened.
     */
    private boolean keyboardShown = false;
    /**
     * When true, the next MSG_LOAD_CHATS replaces the whole list instead of putting the loaded
     * items in front of it; the handler clears it after one use.
     */
    private boolean firstLoad = true;
    /**
     * Set at the end of onCreate when the user is not signed in and no contact is stored.
     */
    private boolean contactEmpty = false;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy, so its handlers only run
     * while the activity is alive.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();
    /**
     * Set by createAnswerChat once a product answer has been produced. After that, MSG_LOAD_CHATS
     * puts the welcome chat in front instead of appending the product report chat.
     */
    private boolean productReplied = false;

    /**
     * 从末尾查找第一条id不为0的聊天记录的id，找不到时返回-1
     */
    private float findLastChatId(List<Chat> chats) {
        // Local placeholder chats all carry id 0, so they are skipped. Example: ids [5, 7, 0, 0]
        // give 7, and an empty list gives -1.
        Float result = null;
        for (int i = chats.size() - 1; i >= 0; i--) {
            Chat chat = chats.get(i);
            if (chat.getId() == 0) {
                continue;
            }
            result = chat.getId();
            break;
        }
        return result != null ? result : -1;
    }

    /**
     * EventBus handlers for reply notifications and picture upload progress, all delivered on the
     * main thread.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FeedbackReplyEvent e) {
            AppSettings.setFeedbackPush(false);
            new FeedbackApi().getChats(-1, new ApiCallback<Chat>() {
                // Called first from onSuccess: appends the replies newer than the ones shown.
                public void onSuccessNewest(int code, @NonNull ArrayList<Chat> chats) {
                    if (chats != null) {
                        try {
                            Collections.sort(chats, chatOrder);
                            float lastChatId = findLastChatId(FeedbackActivity.this.chats);
                            for (int i = chats.size() - 1; i >= 0; i--) {
                                Chat chat = chats.get(i);
                                if ((chat.getRole() != null && chat.getRole() == 0) || (chat.getId() != null && chat.getId() <= lastChatId)) {
                                    break;
                                } else {
                                    FeedbackActivity.this.adapter.addChat(chat);
                                }
                            }
                            scrollToBottom();
                        } catch (Exception ex) {
                            Debug.e(TAG, ">>>read newest feedback reply error");
                            Debug.c(ex);
                        }
                    }
                }

                @Override
                public void onSuccess(int code, @NonNull ArrayList<Chat> chats) {
                    onSuccessNewest(code, chats);
                    if (chats != null) {
                        if (UserCenterBridge.accountIsSessionValid()) {
                            try {
                                MakeupDatabase.replaceChats(chats, UserCenterBridge.getOldAccountUid());
                            } catch (Exception e) {
                                Debug.e(TAG, ">>>DBUserHelper add chat list error");
                                Debug.c(e);
                            }
                        }
                    }
                }

                @Override
                public void onError(ErrorBean errorBean) {
                    super.onError(errorBean);
                }

                @Override
                public void onException(APIException e) {
                    super.onException(e);
                }
            });
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(Chat chat) {
            int cstate = BooleanUtils.toInt(chat.getUploadState(), 0);
            if (cstate == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.addChat(chat);
                        }
                    }
                });
            } else if (cstate == 2) {
                // A failed upload passes consumeInsert as true, so no auto reply is inserted. The
                // local copy is marked failed with state 2, and a network error toast is shown.
                boolean isfail = BooleanUtils.toBoolean(chat.getChatFail(), false);
                if (isfail) {
                    String path = chat.getContent();
                    Chat clientChat = findOrInsertChat(path, isfail);
                    if (clientChat != null && chat != clientChat) {
                        //本地记录与事件中的消息不是同一对象时，将本地记录标记为发送失败
                        clientChat.setChatFail(true);
                        clientChat.setUploadState(2);
                    }
                    ToastUtils.show(R.string.error_network);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // A successful upload passes consumeInsert as false, so findOrInsertChat also
                    // puts an auto reply right after the matched entry. The server's content, time
                    // and id are then copied onto the local entry. When the event carries the same
                    // object, it already holds those values.
                    String path = chat.getContent();
                    Chat clientChat = findOrInsertChat(path, isfail);
                    //本地记录与事件中的消息不是同一对象时，用事件中的数据更新本地记录
                    if (clientChat != null) {
                        if (chat != clientChat) {
                            clientChat.setChatFail(false);
                            clientChat.setUploadState(2);
                            clientChat.setContent(chat.getContent());
                            clientChat.setTime(chat.getTime());
                            clientChat.setId(BooleanUtils.toFloat(chat.getId(), 0.0F));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    scrollToBottom();
                }
            }

        }
    }

    /**
     * Puts only the "from" extra, so screens opened this way read productId 0 in onCreate.
     */
    public static Intent createIntent(Activity activity, String from) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * 从末尾查找内容相同的聊天记录
     *
     * @param chat          需要查找的聊天内容
     * @param consumeInsert 为false时在找到的记录后插入一条自动回复
     * @return 找到的聊天记录，没有则为null
     */
    private Chat findOrInsertChat(String chat, boolean consumeInsert) {
        // Returns null for a null list or empty content. The search runs from the end, so the
        // newest entry with equal content wins.
        if (chats == null) {
            return null;
        }
        if (TextUtils.isEmpty(chat)) {
            return null;
        }
        int sequence = -1;
        Chat result = null;
        for (int i = chats.size() - 1; i >= 0; i--) {
            Chat pendingChat = chats.get(i);
            if (chat.equals(pendingChat.getContent())) {
                result = pendingChat;
                sequence = i;
                break;
            }
        }
        // Example: chats of size 3 with the match at index 1 get the answer inserted at index 2.
        // With no match the index stays -1 and nothing is inserted.
        if (!consumeInsert) {
            if (sequence >= 0 && sequence <= (chats.size() - 1)) {
                chats.add(sequence + 1, createAnswerChat());
            }
        }
        return result;
    }

    /**
     * Maps each chat to one of four row types: role 1 replies on the left, own text on the right,
     * own pictures, and an empty row for failed pictures whose file is gone.
     */
    class ChatAdapter extends BaseRecyclerAdapter<Chat> {
        private final int typeCount = 4;
        private final int typeLeft = 0;
        private final int typeRight = 1;
        private final int typePicture = 2;
        private final int typeEmpty = 3;

        public ChatAdapter(List<Chat> chats) {
            super(chats);
        }

        /**
         * Id of the first chat in the list, or 0 when the list is empty or that id is null.
         * loadChats uses it as the paging cursor when called with load false.
         */
        public float getFirstChatId() {
            if (chats != null) {
                if (chats.size() > 0) {
                    Float id = chats.get(0).getId();
                    if (id != null) {
                        return id.floatValue();
                    }
                }
            }
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            // typePicture falls through to the right-hand layout. bindPicture then shows
            // rlayout_chat_pic and hides label_chat_content inside it.
            if (viewType == typeLeft) {
                return R.layout.chat_list_item_left;
            } else if (viewType == typeRight) {
                return R.layout.chat_list_item_right;
            } else if (viewType == typeEmpty) {
                return R.layout.chat_list_item_empty;
            } else {
                return R.layout.chat_list_item_right;
            }
        }

        /**
         * The thumbnail has rounded corners of 11 dp, and tapping it opens showBigPic. A missing
         * upload state counts as 2 here, so the mask only shows while state is exactly 1. Every
         * branch loads the path in content with glideOptions.
         */
        private void bindPicture(RecyclerViewHolder holder, final Chat chat) {
            CircleImageView picView = (CircleImageView) holder.getView(R.id.img_chat_pic);
            if (picView != null) {
                picView.setRadius(com.renvozo.library.util.c.DeviceHelper.dpToPx(11.0F));
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigPic(chat);
                    }
                });
            }
            int cstate = BooleanUtils.toInt(chat.getUploadState(), 2);
            holder.getView(R.id.rlayout_chat_pic).setVisibility(View.VISIBLE);
            holder.getView(R.id.label_chat_content).setVisibility(View.GONE);
            View maskView = holder.getView(R.id.rlayout_chat_pic_mask);
            if (cstate == 1) {
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                String path = chat.getContent();
                Debug.c("Test", "展示【正在发送中】的图片路径： " + path);
                GlideImageLoader.with(picView).load(path, glideOptions);
            } else {
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
                boolean isfail = BooleanUtils.toBoolean(chat.getChatFail(), false);
                if (isfail) {
                    String path = chat.getContent();
                    Debug.c("Test", "展示的图片路径： " + path);
                    GlideImageLoader.with(picView).load(path, glideOptions);
                } else {
                    String path = chat.getContent();
                    Debug.c("Test", "展示的图片路径： " + path);
                    GlideImageLoader.with(picView).load((Object) path, glideOptions);
                }
            }
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, Chat data) {
            // An empty row binds nothing. Binding it deletes the stored ChatFiled rows for that
            // path, so the row is dropped on later loads through getPendingImageChats.
            int viewType = getItemViewType(position);
            if (viewType == typeEmpty) {
                //图片文件已不存在，移除数据库中的关联记录
                MakeupDatabase.deleteChatFileds(data.getContent());
                return;
            }
            TextView timeView = holder.getTextView(R.id.label_send_time);
            // An empty time hides the label, which is the case for every locally built chat. Times
            // from today show as a clock time, and older ones as a date.
            if (TextUtils.isEmpty(data.getTime())) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeFormatter.isToday(data.getTime())
                        ? TimeFormatter.formatTime(data.getTime())
                        : TimeFormatter.formatDate(data.getTime()));
            }
            // Starts the progress view's animation if it has an AnimationDrawable background; each
            // bind restarts it.
            ImageView progress = holder.getImageView(R.id.progress);
            if (progress != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) progress.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
            bindSendError(holder, data);
            if (viewType == typePicture) {
                bindPicture(holder, data);
            } else {
                String content = data.getContent();
                content = TextFormatter.formatForDisplay(content);
                holder.setText(R.id.label_chat_content, content);
            }

        }

        /**
         * The error icon is INVISIBLE rather than GONE, so the row keeps its width. The resend
         * dialog uses the content and hasimg values captured when the row was bound.
         */
        public void bindSendError(RecyclerViewHolder holder, Chat chat) {
            View sendErrorView = holder.getView(R.id.imgbtn_chat_send_error);
            if (sendErrorView != null) {
                if (chat.getChatFail() != null && chat.getChatFail()) {
                    sendErrorView.setVisibility(View.VISIBLE);
                } else {
                    sendErrorView.setVisibility(View.INVISIBLE);
                }
                final String content = chat.getContent();
                final int hasImage = BooleanUtils.toInt(chat.getHasimg(), 0);
                sendErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommonAlertDialog.Builder(FeedbackActivity.this)
                                .setMessage(R.string.alert_send_msg_error)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.resend, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // A signed-out user still needs a contact before
                                        // resending, the same rule sendFeedback and the picture
                                        // button apply.
                                        if (isContactMissing()) {
                                            showAlert(getString(R.string.alert_empty_contact));
                                            return;
                                        }
                                        // The failed entry is removed first because a resend adds
                                        // a new entry through the send or upload path.
                                        chats.remove(chat);
                                        // A picture is uploaded again only when its content passes
                                        // the FileHelper.exists check. Otherwise its stored ChatFiled rows are
                                        // dropped.
                                        if (hasImage == 1) {
                                            if (!com.renvozo.library.util.d.FileHelper.exists(content)) {
                                                MakeupDatabase.deleteChatFileds(content);
                                            } else {
                                                uploadImage(content);
                                            }
                                        } else {
                                            // Text is resent with the contact stored in
                                            // AppSettings, not the text in the contact box.
                                            sendMessage(content, AppSettings.getContact());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }).create().show();
                    }
                });
            }
        }

        /**
         * Appends at the end and redraws the whole list; callers scroll on their own if needed.
         */
        public void addChat(Chat data) {
            if (chats == null) {
                chats = new ArrayList<>();
            }
            chats.add(data);
            notifyDataSetChanged();
        }

        /**
         * New data goes in front of what remains. Example: existing [A, B] with data [X, Y] gives
         * [X, Y, A, B] when clear is false, and [X, Y] when clear is true. Empty or null data with
         * clear true leaves an empty list.
         */
        public void setChats(List<Chat> data, boolean clear) {
            if (chats == null) {
                chats = new ArrayList<>();
            }
            if (clear) {
                chats.clear();
            }
            if (data != null && data.size() > 0) {
                List<Chat> nsource = new ArrayList<>();
                nsource.addAll(chats);
                chats.clear();
                chats.addAll(data);
                chats.addAll(nsource);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return chats == null ? 0 : chats.size();
        }

        /**
         * Uses the position as the item id, so ids move whenever chats are inserted or removed.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            Chat data = chats.get(position);
            // Role 1 chats are drawn on the left. Own chats with hasimg 1 are pictures, but a
            // failed picture whose content fails the FileHelper.exists check becomes typeEmpty instead.
            if (BooleanUtils.toInt(data.getRole()) == 1) {
                return typeLeft;
            } else if (BooleanUtils.toInt(chats.get(position).getHasimg(), 0) == 1) {
                if (BooleanUtils.toBoolean(data.getChatFail())) {
                    if (!com.renvozo.library.util.d.FileHelper.exists(data.getContent())) {
                        return typeEmpty;
                    } else {
                        return typePicture;
                    }
                } else {
                    return typePicture;
                }
            } else {
                return typeRight;
            }
        }
    }

    /**
     * Reads the account's cached chats, sorts them by id and appends the stored picture chats
     * after them. The adapter is only touched when the cache is non-empty. Any exception is
     * printed and the list is left as it was.
     */
    private void loadLocalChats() {
        try {
            List<Chat> localChats = MakeupDatabase.getChats(UserCenterBridge.getOldAccountUid());
            if (localChats != null && localChats.size() > 0) {
                Collections.sort(localChats, chatOrder);
                List<Chat> pendingSendChats = getPendingImageChats();
                if (pendingSendChats != null && pendingSendChats.size() > 0) {
                    localChats.addAll(pendingSendChats);
                }
                if (adapter != null) {
                    adapter.setChats(localChats, true);
                    scrollToBottom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {
        touchView = findViewById(R.id.view_transet);
        // The overlay hides the keyboard on touch down. It returns false, so it does not claim the
        // touch.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (inputManager != null && messageEdit != null) {
                            inputManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                return false;
            }
        });
        topBar = (MDTopBarView) findViewById(R.id.bottom_bar);
        topBar.setOnLeftClickListener(this);
        useImmersiveMode(topBar, false, true);
        // Below API 21 the layout is kept stable, FLAG_LAYOUT_NO_LIMITS is cleared, and the top
        // bar's top padding is reduced by the status bar height.
        if (Build.VERSION.SDK_INT < 21) {
            findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            topBar.setPadding(topBar.getPaddingLeft(),
                    topBar.getPaddingTop() - DisplayUtil.getStatusBarHeight(BaseApplication.getApplication()),
                    topBar.getPaddingRight(),
                    topBar.getPaddingBottom());
        }
        contactBar = (RelativeLayout) findViewById(R.id.rlayout_contact_bar);
        contactEdit = (EditText) findViewById(R.id.edit_contact);
        // Prefills the contact box with the stored contact.
        if (!contactEmpty) {
            contactEdit.setText(AppSettings.getContact());
        }
        refreshLayout = (MTSwipeRefreshLayout) findViewById(R.id.feedback_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.feedback_recyclerView);
        MTLinearLayoutManager layoutManager = new MTLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshChats();
            }
        });
        selectPicView = (ImageView) findViewById(R.id.img_select_pic);
        selectPicView.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send_message);
        sendButton.setOnClickListener(this);
        // Send stays disabled until the message box holds non-blank text; afterTextChanged
        // switches it and its text color.
        sendButton.setEnabled(false);
        messageEdit = (EditText) findViewById(R.id.edit_send_message);
        messageEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved before every change so an edit that goes over the limit can be rolled back
                // to it.
                lastText = messageEdit.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editText = editable.toString().trim();
                if (editText.length() > 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.white));
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.white50));
                    sendButton.setEnabled(false);
                }
                selectionStart = messageEdit.getSelectionStart();
                selectionEnd = messageEdit.getSelectionEnd();
                if (editText.length() > maxLength) {
                    if (selectionStart != selectionEnd) {
                        editable.delete(selectionStart - 1, selectionEnd);
                        messageEdit.setText(editable.toString());
                    } else {
                        messageEdit.setText(lastText);
                    }
                    messageEdit.setSelection(messageEdit.length());
                    showAlert(getString(R.string.alert_words_limit));
                }
            }
        });
        adapter = new ChatAdapter(chats);
        recyclerView.setAdapter(adapter);
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        contentView = layout.getChildAt(0);
        // Watches layout changes of the root content view to detect the soft keyboard.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The keyboard counts as shown when the part of the root view not in the visible frame is over
     * a quarter of the root height. Example: root 2000 px with a visible frame 1100 px tall gives
     * 900 px, which is over 500, so it counts as shown.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            int screenHeight = r.bottom - r.top;
            int heightDiff = contentView.getRootView().getHeight() - screenHeight;
            boolean wasShown = keyboardShown;
            if (heightDiff > contentView.getRootView().getHeight() / 4) {
                keyboardShown = true;
            } else {
                keyboardShown = false;
            }
            // While the keyboard is up, touchView is shown to catch a tap that hides it, and the
            // list scrolls to its last item when the keyboard opens.
            if (keyboardShown) {
                touchView.setVisibility(View.VISIBLE);
                if (!wasShown) {
                    scrollToBottom();
                }
            } else {
                touchView.setVisibility(View.GONE);
            }
        }
    };

    private final int MSG_LOAD_CHATS = 1;
    private final int MSG_LOAD_FAILED = 7;

    /**
     * Created on the main thread during construction, so it runs on the main looper and API
     * callbacks can hand results to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_CHATS:
                    refreshLayout.setRefreshing(false);
                    final List<Chat> result = (ArrayList<Chat>) msg.obj;
                    // With a product not yet answered, the report tip is appended at the end;
                    // Math.max(0, size) is just size. Otherwise the welcome chat goes first.
                    if (productId > 0 && !productReplied) {
                        result.add(Math.max(0, result.size()), createReportChat());
                    } else {
                        result.add(0, createWelcomeChat());
                    }
                    if (adapter != null) {
                        // With firstLoad true the loaded list replaces everything, including
                        // locally shown picture chats, which loadChats has already appended to it.
                        adapter.setChats(result, firstLoad);
                    }
                    if (firstLoad) {
                        firstLoad = false;
                    }
                    scrollToBottom();
                    break;
                // A failed load only stops the spinner and redraws; the list keeps what it had.
                case MSG_LOAD_FAILED:
                    refreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * When com.renvozo.library.util.e.NetworkHelper.isConnected(this) is false, the load is reported as failed and only
     * the tip is shown.
     */
    private void refreshChats() {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(this)) {
            handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
            showNoNetworkTip();
            return;
        }
        // Forces the next result to replace the list rather than be put in front of it.
        firstLoad = true;
        loadChats(firstLoad);
    }

    /**
     * Ascending by id. Any null chat or null id compares as equal, so those keep their relative
     * place in the stable sort. Example: ids 3.0 and 5.0 give -1.
     */
    Comparator<Chat> chatOrder = new Comparator<Chat>() {
        @Override
        public int compare(Chat lhs, Chat rhs) {
            if (lhs == null || rhs == null || lhs.getId() == null || rhs.getId() == null) {
                return 0;
            }
            float diff = lhs.getId() - rhs.getId();
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * A load fetches from cursor -1. For a load, a valid session caches the result in the
     * database, and a pending feedback push notification is cancelled with its flag cleared. After
     * sorting, stored picture chats are appended at the end. The result goes to the handler even
     * when the list is null.
     */
    private void loadChats(final boolean load) {
        float chatId = -1;
        if (adapter != null && !load) {
            chatId = adapter.getFirstChatId();
        }
        new FeedbackApi().getChats(chatId, new ApiCallback<Chat>() {
            @Override
            public void onSuccess(int code, @NonNull ArrayList<Chat> list) {
                if (list != null) {
                    if (load) {
                        if (UserCenterBridge.accountIsSessionValid()) {
                            try {
                                MakeupDatabase.replaceChats(list, UserCenterBridge.getOldAccountUid());
                            } catch (Exception e) {
                                Debug.e(TAG, ">>>DBUserHelper add chat list error");
                                Debug.c(e);
                            }
                        }
                        if (AppSettings.hasFeedbackPush()) {
                            OuterPushManager.getInstance().cancelNotification(PushProtocol.OPEN_FEEDBACK.getType());
                            AppSettings.setFeedbackPush(false);
                        }
                    }
                    Collections.sort(list, chatOrder);
                    if (load) {
                        List<Chat> pendingMsgs = getPendingImageChats();
                        if (pendingMsgs != null && pendingMsgs.size() > 0) {
                            list.addAll(pendingMsgs);
                        }
                    }
                }
                handler.obtainMessage(MSG_LOAD_CHATS, list).sendToTarget();
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
            }

            @Override
            public void onException(APIException e) {
                super.onException(e);
                handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
            }
        });
    }

    /**
     * Redraws first so the scroll target index exists, then moves to the last index of chats; an
     * empty list only redraws.
     */
    private void scrollToBottom() {
        adapter.notifyDataSetChanged();
        if (chats.size() > 0) {
            recyclerView.scrollToPosition(chats.size() - 1);
        }
    }

    /**
     * Receives results of text commands handed to EnvironmentSettings. Toasts and the environment
     * chat are posted with runOnUiThread.
     */
    EnvironmentSettings.MessageSendCallback sendCallback = new EnvironmentSettings.MessageSendCallback() {
        @Override
        public void onReset() {
            LoginHelper.setEnabled(false);
        }

        @Override
        public void onMessage(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });
        }

        @Override
        public void onEnvironmentChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.addChat(createEnvironmentChat());
                }
            });
        }
    };

    private void sendTextMessage() {
        // Command text is given to EnvironmentSettings.handleCommand instead of being sent as
        // feedback. The box is cleared only when a network is available.
        String message = messageEdit.getText().toString().trim();
        if (com.renvozo.library.util.e.NetworkHelper.isConnected(MakeupApplication.getInstance())) {
            EnvironmentSettings.getInstance().handleCommand(message, false, sendCallback);
            messageEdit.setText("");
        } else {
            showNoNetworkTip();
        }
    }

    private void sendMessage(final String message, String contact) {
        // Offline, the message shows as a failed chat right away. A signed-out user's contact is
        // still saved so the resend dialog can use it.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(FeedbackActivity.this)) {
            addFailedChat(message);
            if (!UserCenterBridge.accountIsSessionValid() && !TextUtils.isEmpty(contact)) {
                AppSettings.setContact(contact);
            }
            showNoNetworkTip();
            return;
        }
        FeedbackRequest request = new FeedbackRequest();
        request.setDefaults();
        request.setMessage(message);
        // An account uid above 0 sends the account's phone and name when present. Otherwise the
        // typed contact is sent and stored in AppSettings.
        if (UserCenterBridge.getAccountUidLong() > 0) {
            AccountUser user = AccountManager.getAccountUser();
            String phone = user != null ? user.getPhone() : "";
            String name = user != null ? user.getName() : "";
            if (!TextUtils.isEmpty(phone)) {
                request.setContact(phone);
            }
            if (!TextUtils.isEmpty(name)) {
                request.setName(name);
            }
        } else {
            if (!TextUtils.isEmpty(contact)) {
                request.setContact(contact);
                if (!TextUtils.isEmpty(contact)) {
                    AppSettings.setContact(contact);
                }
            }
        }
        request.setDeviceInfo(DeviceInfo.collect(BaseApplication.getApplication()));
        // Product reports are sent as type 29 with the product id as a string.
        if (productId > 0) {
            request.setType(29);
            request.setProductId(String.valueOf(productId));
        }
        new FeedbackApi().sendFeedback(request, new ApiCallback<Chat>() {
            // The server's copy of the message is added, followed by a local auto reply. It is
            // also saved to the database while the session is valid, and a database error is only
            // logged.
            public void onChatSent(int code, @NonNull Chat t) {
                if (t != null && adapter != null) {
                    adapter.addChat(t);
                    adapter.addChat(createAnswerChat());
                    scrollToBottom();
                    if (UserCenterBridge.accountIsSessionValid()) {
                        try {
                            MakeupDatabase.insertChat(t);
                        } catch (Exception e) {
                            Debug.e(TAG, ">>>>DBUserHelper insert chat error ");
                            Debug.c(e);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // An API error adds the message as a failed chat and shows a dialog that cannot be
                // cancelled.
                super.onError(errorBean);
                Debug.e(TAG, ">>>>FeedbackAPI postAPIError");
                addFailedChat(message);
                new CommonAlertDialog.Builder(FeedbackActivity.this)
                        .setMessage(R.string.alert_send_msg_error)
                        .setPositiveButton(R.string.alert_know, null)
                        .setCancelable(false)
                        .create().show();
            }

            @Override
            public void onException(APIException e) {
                // An exception shows its error type as a toast when there is one, then adds the
                // message as a failed chat.
                super.onException(e);
                Debug.e(TAG, ">>>>FeedbackAPI postException");
                if (e != null && !TextUtils.isEmpty(e.getErrorType())) {
                    ToastUtils.show(e.getErrorType());
                }
                addFailedChat(message);
            }

            @Override
            public void onSuccess(int code, @NonNull Chat result) {
                onChatSent(code, result);
            }
        });
    }

    private boolean sendPicture(String imgPath, String from) {
        // Returns false without opening the send screen when com.renvozo.library.util.d.StorageHelper.isExternalStorageMounted() is
        // false, the path is empty or the file does not exist.
        if (!com.renvozo.library.util.d.StorageHelper.isExternalStorageMounted()) {
            return false;
        }
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }
        File file = new File(imgPath);
        if (!file.exists()) {
            return false;
        }
        // The path is kept in cameraPhotoPath. The send screen is opened with requestCode 101, so
        // its "send_path" result arrives at case 101 of onActivityResult.
        cameraPhotoPath = imgPath;
        Intent intent = new Intent(FeedbackActivity.this, FeedbackPictureSendActivity.class);
        intent.putExtra("ori_path", imgPath);
        intent.putExtra("photo_from", from);
        startActivityForResult(intent, requestCode);
        return true;
    }


    /**
     * Trims the input before testing the prefix; empty or blank input gives false.
     */
    private boolean isInputPrefixed(String prefix) {
        if (messageEdit.getText() == null) {
            return false;
        }
        String input = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        if (input.startsWith(prefix)) {
            return true;
        } else {
            return false;
        }
    }

    private void openPictureSelector() {
        Intent intent = new Intent(FeedbackActivity.this, FeedbackPictureSelectActivity.class);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Input starting with "mttest" is routed to sendTextMessage by onClick.
     */
    public boolean isTestCommand() {
        return isInputPrefixed("mttest");
    }


    /**
     * Input starting with "mtsecret:" is routed to sendTextMessage by onClick.
     */
    private boolean isSecretCommand() {
        return isInputPrefixed("mtsecret:");
    }


    private void sendTokenReply() {
        String message = messageEdit.getText().toString();
        // The typed text is shown as role 0 with id 0, so it is drawn on the right and is not sent
        // to the server.
        Chat chat = new Chat();
        chat.setContent(message);
        chat.setRole(0);
        chat.setId(0.0f);
        chat.setTime("");
        chat.setHasimg(0);
        adapter.addChat(chat);
        MakeupApplication.getInstance();
        String token = null;
        if (token == null) {
            ToastUtils.show(R.string.feedback_get_token_fail);
            return;
        }
        Chat tokenChat = new Chat();
        MakeupApplication.getInstance();
        tokenChat.setContent(null);
        tokenChat.setRole(1);
        tokenChat.setId(0.0f);
        tokenChat.setTime("");
        tokenChat.setHasimg(0);
        adapter.addChat(tokenChat);
        messageEdit.setText("");
    }


    private void sendFeedback() {
        // Each send attempt is logged with the source screen, even one that fails validation.
        FeedbackLogger.logSend(from);
        String contact = null;
        // Only signed-out users must fill in a contact. For signed-in users contact stays null and
        // sendMessage takes the account's details.
        if (!UserCenterBridge.accountIsSessionValid()) {
            contact = contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                showAlert(getString(R.string.alert_empty_contact));
                return;
            }
        }
        String message = messageEdit.getText().toString();
        message = TextFormatter.formatForSend(message);
        if (TextUtils.isEmpty(message)) {
            showAlert(getString(R.string.alert_empty_msg));
            return;
        }
        // The box is cleared after sendMessage returns, which happens before the network reply, so
        // a failed send survives only as the failed chat.
        sendMessage(message, contact);
        messageEdit.setText("");
    }

    private String getReportTip() {
        // Fills the brand and product name into the report tip string; callers reach it only when
        // productId is above 0.
        return getString(R.string.feedback_report_tip, product.getBrand_name(), product.getName());
    }

    public Chat createWelcomeChat() {
        // Role 1 puts it on the left. Id 0 keeps findLastChatId from taking it as a server chat.
        Chat welcome = new Chat();
        welcome.setContent(getString(R.string.alert_welcome));
        welcome.setRole(1);
        welcome.setTime("");
        welcome.setId(0.0f);
        return welcome;
    }

    public Chat createReportChat() {
        Chat chat = new Chat();
        chat.setContent(getReportTip());
        chat.setRole(1);
        chat.setTime("");
        chat.setId(0.0f);
        return chat;
    }

    /**
     * With a product this also sets productReplied, so later loads show the welcome chat instead
     * of the report tip.
     */
    private Chat createAnswerChat() {
        Chat answer = new Chat();
        if (productId > 0) {
            String description = getString(R.string.feedback_report_answer, product.getBrand_name(), product.getName());
            answer.setContent(description);
            productReplied = true;
        } else {
            answer.setContent(getString(R.string.alert_auto_reply));
        }
        answer.setRole(1);
        answer.setId(0.0f);
        answer.setTime("");
        answer.setHasimg(0);
        return answer;
    }

    private Chat createEnvironmentChat() {
        Chat chat = new Chat();
        chat.setContent(getString(R.string.feedback_pre_enviroment_reply));
        chat.setRole(1);
        chat.setId(0.0f);
        chat.setTime("");
        chat.setHasimg(0);
        return chat;
    }


    /**
     * Builds a role 0 text chat marked failed so bindSendError shows the resend icon. It is posted
     * with runOnUiThread because network callbacks call it.
     */
    public void addFailedChat(final String chat) {
        final Chat rightChat = new Chat();
        rightChat.setRole(0);
        rightChat.setTime("");
        rightChat.setId(0.0f);
        rightChat.setChatFail(true);
        rightChat.setHasimg(0);
        rightChat.setContent(chat);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.addChat(rightChat);
                }
            }
        });
    }

    /**
     * Set on any activity result so the following onResume skips the no-network tip; onResume
     * clears it again.
     */
    private boolean pickerBack = false;
    /**
     * Default camera photo path; sendPicture overwrites it with the last path it opened.
     */
    private String cameraPhotoPath = AppConfig.SAVE_DIR + "cameraPhoto." + "feedback";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pickerBack = true;
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                sendPicture(cameraPhotoPath, "photo_from_camera");
                break;
            case 101:
                if (data != null) {
                    pickerBack = false;
                    String picPath = data.getStringExtra("send_path");
                    if (isContactMissing()) {
                        showAlert(getString(R.string.alert_empty_contact));
                        return;
                    }
                    uploadImage(picPath);
                }
                break;
        }
    }

    /**
     * Only signed-out users can miss a contact; the check uses the trimmed text of the contact
     * box.
     */
    private boolean isContactMissing() {
        boolean contactMissing = false;
        if (!UserCenterBridge.accountIsSessionValid()) {
            String contact = contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                contactMissing = true;
            }
        }
        return contactMissing;
    }

    public void uploadImage(String pictureUrl) {
        // A signed-out user's typed contact is saved before the upload starts.
        String email = contactEdit.getText().toString().trim();
        if (!UserCenterBridge.accountIsSessionValid() && !TextUtils.isEmpty(email)) {
            AppSettings.setContact(email);
        }
        // Starts with upload state 0 and is not added to the list here. onEventMainThread adds a
        // Chat once an event with state 1 arrives.
        final Chat sendChat = new Chat();
        sendChat.setRole(0);
        sendChat.setTime("");
        sendChat.setId(0.0f);
        sendChat.setChatFail(false);
        sendChat.setHasimg(1);
        sendChat.setContent(pictureUrl);
        sendChat.setUploadState(0);
        FeedbackStore.uploadPicture(pictureUrl, email, sendChat, productId.longValue());
    }

    @Override
    public void onClick(View v) {
        if (isWithinInterval(300L)) {
            return;
        }
        // The top bar's back button closes the screen before the switch on the view id.
        if (v.getId() == MDTopBarView.BACK_BUTTON) {
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_send_message:
                // The "mttoken:" prefix is checked first, then the command prefixes; anything else
                // is sent as feedback.
                if (isInputPrefixed("mttoken:")) {
                    sendTokenReply();
                } else if (isSecretCommand() || isTestCommand()) {
                    sendTextMessage();
                } else {
                    sendFeedback();
                }
                break;
            case R.id.img_select_pic:
                if (isContactMissing()) {
                    showAlert(getString(R.string.alert_empty_contact));
                } else {
                    openPictureSelector();
                }
                break;
        }
    }

    private void initGlideOptions() {
        // Thumbnails load at most 640 by 640 with the mask shape as placeholder.
        glideOptions = GlideOptions.withPlaceholder(R.drawable.feedback_pic_mask_shape)
                .override(640, 640);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subscriber is registered before any loading, so upload or reply events raised during
        // startup are caught. The product is resolved before views and chats are built, since the
        // list's synthetic chats read it. FeedbackStore.init runs before any upload. The local or
        // stored picture chats are shown at once and then replaced by the network result.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        EventBus.getDefault().register(eventSubscriber);
        DisplayUtil.setFullScreen(FeedbackActivity.this, false, true);
        from = getIntent().getStringExtra("from");
        productId = getIntent().getLongExtra("productId", 0);
        if (productId > 0) {
            product = TryMakeupBridge.getProduct(productId.longValue());
            if (product == null) {
                productId = 0L;
            }
        }
        FeedbackStore.init();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initGlideOptions();
        initViews();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        firstLoad = true;
        if (UserCenterBridge.accountIsSessionValid()) {
            loadLocalChats();
        } else {
            List<Chat> pendingChats = getPendingImageChats();
            if (adapter != null) {
                adapter.setChats(pendingChats, true);
                scrollToBottom();
            }
        }
        refreshChats();
        refreshLayout.setRefreshing(true);
        if (!UserCenterBridge.accountIsSessionValid()) {
            contactBar.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(AppSettings.getContact())) {
                contactEmpty = true;
            }
        }
    }

    /**
     * The stored picture rows are keyed by the account uid when the session is valid, and by the
     * device token otherwise. Each row becomes a role 0 picture chat with id 0. Upload state 1
     * means still sending; any other state, 0 included, is marked failed.
     */
    private List<Chat> getPendingImageChats() {
        List<Chat> pendingMsgs = new ArrayList<>();
        List<ChatFiled> chatFields;
        if (UserCenterBridge.accountIsSessionValid()) {
            chatFields = MakeupDatabase.getChatFiledsByKey(
                    UserCenterBridge.getOldAccountUid(), true);
        } else {
            String deviceToken = DeviceTokenReader.readDeviceToken(MakeupApplication.getInstance());
            chatFields = MakeupDatabase.getChatFiledsByKey(deviceToken, false);
        }
        if (chatFields != null && chatFields.size() > 0) {
            for (ChatFiled field : chatFields) {
                Chat localChat = new Chat();
                localChat.setRole(0);
                localChat.setHasimg(1);
                localChat.setId(0f);
                localChat.setContent(field.getImagePath());
                int upstate = BooleanUtils.toInt(field.getUploadState(), 0);
                localChat.setUploadState(upstate);
                localChat.setChatFail(upstate == 1 ? false : true);
                pendingMsgs.add(localChat);
            }
        }
        return pendingMsgs;
    }


    @Override
    protected void onDestroy() {
        if (layoutListener != null) {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(eventSubscriber);
        ActivityHelper.release(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.e(TAG, ">>>onNewIntent");
        firstLoad = true;
        scrollToBottom();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onResume() {
        // The no-network tip is skipped right after returning from a picker or send screen.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(this) && !pickerBack) {
            showNoNetworkTip();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pickerBack = false;
        super.onResume();
    }

    public void showAlert(String alert) {
        // After confirming any alert, the contact box takes focus 50 ms later and the keyboard is
        // toggled, including for alerts that are not about the contact.
        new CommonAlertDialog.Builder(this)
                .setMessage(alert)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        contactEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contactEdit.requestFocus();
                                FeedbackActivity.this.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }, 50);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void showBigPic(Chat chat) {
        // Pictures still sending or marked failed are opened as local files. The fragment is added
        // to the back stack, so back or onClose removes it. commitAllowingStateLoss allows the
        // commit after state has been saved.
        int isPic = BooleanUtils.toInt(chat.getHasimg(), 0);
        if (isPic == 1) {
            String picPath;
            boolean isError = BooleanUtils.toBoolean(chat.getChatFail(), false);
            boolean isLocal;
            if (BooleanUtils.toInt(chat.getUploadState(), 2) == 1
                    || isError) {
                isLocal = true;
                picPath = chat.getContent();
            } else {
                picPath = chat.getContent();
                isLocal = false;
            }
            Debug.c("Test", "大图显示路径：" + picPath + ", isLocal:" + isLocal);
            picFragment = new PicShowFragment();
            picFragment.setPicture(picPath, isLocal, this);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flayout_big_pic_show, picFragment, PicShowFragment.TAG);
            transaction.addToBackStack(PicShowFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClose() {
        onBackPressed();
    }
}

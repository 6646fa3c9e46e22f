package com.fendavik.makeover.makeup.setting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.bean.Chat;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.modular.data.FeedbackReplyEvent;
import com.renvozo.library.account.open.AccountSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user sends a text in the feedback chat; the API stand-in stores it and replies,
 * the reply shows in the chat when it is announced, and the chat history is kept in the database
 * under the user's uid. A guest must leave a contact before anything is sent.
 */
public class FeedbackChatTest extends ApiStandInTestCase {

    private static final String REPLY = "Thank you, we have your message and will answer here.";

    /** The user signed in earlier: the account SDK holds a token and the profile is saved. */
    private static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AccountSdk.PREFS_NAME, 0).edit()
                .putString(AccountSdk.KEY_ACCESS_TOKEN, "token-1001").commit();
        AccountUser user = new AccountUser();
        user.setId(1001);
        user.setName("Test user");
        AccountManager.saveUser(user);
    }

    @Test
    public void sentTextIsAnsweredAndKeptInHistory() throws Exception {
        signIn();
        final Activity chat = open();

        ((EditText) chat.findViewById(R.id.edit_send_message)).setText("The lipstick colour is too dark");
        chat.findViewById(R.id.btn_send_message).performClick();
        await("message sent", 5000, () -> texts(chat).contains("The lipstick colour is too dark"));

        EventBus.getDefault().post(new FeedbackReplyEvent());
        await("reply shown", 5000, () -> texts(chat).contains(REPLY));

        List<String> history = new ArrayList<>();
        for (Chat stored : MakeupDatabase.getChats("1001")) {
            history.add(stored.getRole() + ":" + stored.getContent());
        }
        assertTrue(history.toString(), history.contains("0:The lipstick colour is too dark"));
        assertTrue(history.toString(), history.contains("1:" + REPLY));
        assertEquals(history.toString(), "1:" + REPLY, history.get(0));
    }

    @Test
    public void guestWithoutContactIsAskedForOneAndNothingIsSent() throws Exception {
        Activity chat = open();
        ((EditText) chat.findViewById(R.id.edit_send_message)).setText("Hello");
        chat.findViewById(R.id.btn_send_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        assertTrue(AppDriver.texts(alert.getWindow().getDecorView()).contains(chat.getString(R.string.alert_empty_contact)));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(chat).contains("Hello"));
        assertEquals("Hello", ((EditText) chat.findViewById(R.id.edit_send_message)).getText().toString());
    }

    /** Opens the chat as the settings screen does and waits for the first load from the API. */
    private Activity open() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("from", "setting");
        Activity chat = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        final SwipeRefreshLayout refresh = chat.findViewById(R.id.feedback_refresh);
        await("first load", 5000, () -> !refresh.isRefreshing());
        return chat;
    }

    /** The texts shown in the chat list. */
    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.findViewById(R.id.feedback_recyclerView));
    }
}

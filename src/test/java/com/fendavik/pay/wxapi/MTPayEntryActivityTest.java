/*
 * Tests that the WeChat pay entry activity turns a payment answer into one PayResultEvent on the
 * default EventBus. A Receiver registered before each test collects the events. After each test
 * the Receiver is unregistered and the answer set through WechatConfig is reset, so one test's
 * answer cannot reach the next.
 */
package com.fendavik.pay.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.pay.event.PayResultEvent;
import com.fendavik.pay.util.WechatConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MTPayEntryActivityTest extends AppTestCase {

    private final Receiver receiver = new Receiver();

    public static class Receiver {
        final List<PayResultEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(PayResultEvent event) {
            events.add(event);
        }
    }

    @Before
    public void register() {
        EventBus.getDefault().register(receiver);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
        WechatConfig.resetAnswer();
    }

    @Test
    public void paidResponsePostsSuccessAndCloses() {
        // Answer code 0 with no message is expected to give exactly one event of type 256 and a
        // finishing activity.
        WechatConfig.setAnswerForTest(0, null);
        // create() alone is enough, since the event must already be posted and finish requested by
        // the end of onCreate.
        MTPayEntryActivity activity = Robolectric.buildActivity(MTPayEntryActivity.class, new Intent()).create().get();
        assertEquals(1, receiver.events.size());
        assertEquals(256, receiver.events.get(0).getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutWechatThePaymentIsReportedFailedWithItsMessage() {
        // No answer is set here, so the activity runs on the reset answer and must post type 257
        // with the message checked below.
        Robolectric.buildActivity(MTPayEntryActivity.class, new Intent()).create();
        assertEquals(1, receiver.events.size());
        assertEquals(257, receiver.events.get(0).getType());
        assertEquals("WeChat pay not available", receiver.events.get(0).getMessage());
    }
}

/*
 * Feeds raw reply strings into a BaseParser subclass whose three callbacks each append a tag to
 * calls, so the assertions read both the order and the kind of callback. The test instance can
 * also register on the default EventBus to collect each CheckLoginEvent the parser posts, and
 * tearDown unregisters it. onError covers transport failures the same way.
 */
package com.zenvalin.android;

import com.zenvalin.android.entity.HobbyJson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.event.CheckLoginEvent;
import core.parser.BaseParser;
import core.po.CoreDomain;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The reply envelope as BaseParser reads it into CoreDomain (JOBS.md §11). */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    /**
     * Tags take the forms "list:size[:first title]", "object:title" and
     * "error:null|domain:message". The domain part shows whether a CoreDomain was built before the
     * error.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<CheckLoginEvent> events = new ArrayList<>();

    /**
     * The default EventBus finds this subscriber method by its name, onEvent, once register has
     * been called.
     */
    public void onEvent(CheckLoginEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregisters so the default bus does not keep delivering events to this instance after
        // the test.
        EventBus.getDefault().unregister(this);
    }

    private class HobbyParser extends BaseParser<HobbyJson> {
        @Override
        public void pareserAll(CoreDomain coreDomain, List<HobbyJson> data) {
            calls.add("list:" + data.size() + (data.isEmpty() ? "" : ":" + data.get(0).title));
        }

        @Override
        public void pareserAll(CoreDomain coreDomain, HobbyJson data) {
            calls.add("object:" + (data == null ? "" : data.title));
        }

        @Override
        public void pareserError(CoreDomain coreDomain, String message) {
            calls.add("error:" + (coreDomain == null ? "null" : "domain") + ":" + message);
        }
    }

    @Test
    public void loginCodesPostEventsBeforeTheResultIsRead() {
        EventBus.getDefault().register(this);
        new HobbyParser().onSuccess("{\"result\":true,\"code\":0,\"message\":\"登录成功\",\"data\":{\"isBindPhone\":true},\"extral\":\"42\"}");
        new HobbyParser().onSuccess("{\"result\":false,\"code\":-1,\"message\":\"未登录\"}");
        new HobbyParser().onSuccess("{\"result\":true,\"code\":1,\"data\":[]}");
        // Codes 0 and -1 post events and code 1 does not, which gives 2 events. The "extral" value
        // travels on the event and is null when the reply has none.
        assertEquals(2, events.size());
        assertEquals(0, events.get(0).getCode());
        assertEquals("42", events.get(0).getExtral());
        assertEquals(-1, events.get(1).getCode());
        assertNull(events.get(1).getExtral());
        assertEquals("error:domain:未登录", calls.get(1));
    }

    @Test
    public void dataShapePicksTheCallback() {
        HobbyParser parser = new HobbyParser();
        parser.onSuccess("{\"result\":true,\"code\":1,\"data\":[{\"id\":3,\"title\":\"书法\"}]}");
        parser.onSuccess("{\"result\":true,\"code\":1,\"data\":{\"id\":3,\"title\":\"书法\"}}");
        parser.onSuccess("{\"result\":true,\"code\":1,\"data\":[]}");
        parser.onSuccess("{\"result\":false,\"code\":3,\"message\":\"没有更多数据\"}");
        assertEquals("[list:1:书法, object:书法, list:0, error:domain:没有更多数据]", calls.toString());
    }

    @Test
    public void brokenRepliesAndTransportFailuresReachPareserError() {
        HobbyParser parser = new HobbyParser();
        parser.onSuccess("{\"result\":true,\"code\":1,\"data\":[{\"id\":]}");
        parser.onSuccess("not json");
        parser.onError(new java.io.IOException("refused"), false);
        assertEquals(3, calls.size());
        assertEquals("error:null:其他错误", calls.get(2));
        // Unreadable replies reach pareserError with a null domain. Only the prefix is compared,
        // because the test does not fix their message.
        assertEquals("error:null", calls.get(0).substring(0, 10));
        assertEquals("error:null", calls.get(1).substring(0, 10));
    }
}

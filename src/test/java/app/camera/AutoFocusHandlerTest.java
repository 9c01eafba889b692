/*
 * Checks that AutoFocusHandler, once given a target handler and message code, posts one delayed
 * message carrying the focus result and then drops its target. Robolectric's main looper is
 * advanced by hand, so the delay is measured on its clock and not in real time.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoFocusHandlerTest {
    @Test
    public void deliversOneResultAfterTheDelayThenDisarms() {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        AutoFocusHandler focus = new AutoFocusHandler();
        focus.setCallback(handler, 7);
        focus.onAutoFocus(true, null);
        // This second callback must not produce a message, because the first one disarmed the
        // handler.
        focus.onAutoFocus(false, null);
        // Nothing arrives by 1400 ms and one message arrives by 1600 ms, which bounds the delay
        // between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, got.size());
        assertEquals(7, got.get(0).what);
        assertEquals(Boolean.TRUE, got.get(0).obj);
    }
}

/*
 * Inflates the stream activity's layout into a 1280-wide container, shows the keyboard panel and
 * clicks keys, with RecordingSocket installed to capture each JSON key packet. It expects a plain
 * key to send a press and a release. A key typed after the left shift is expected to fall between
 * a shift press and a shift release, and shift stays marked active on the keyboard view
 * afterwards.
 */
package com.velratra.streaming.input.leankeyboard;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velratra.streaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.socket.RecordingSocket;

@RunWith(RobolectricTestRunner.class)
public class BoostKeyboardTest {
    @Test
    public void keysSendKeyPacketsWithShiftAroundShiftedKeys() {
        RecordingSocket socket = RecordingSocket.install();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater.from(container.getContext()).inflate(R.layout.activity_tv_stream, container, true);
        container.findViewById(R.id.fl_keyboard_main).setVisibility(View.VISIBLE);
        container.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
        container.findViewById(R.id.btn_alpha_one).performClick(); // "Esc"
        container.findViewById(R.id.btn_key_shift_left).performClick();
        container.findViewById(R.id.btn_alpha_one).performClick();
        // One packet template is used for every key. 27 is the code the Esc key sends and 16 the
        // code the shift key sends.
        String q = "{\"isPressed\":%b,\"code\":%d,\"action\":\"button\",\"type\":\"keyboard\"}";
        // Expected order: the first click gives Esc press and release, the shift click gives the
        // shift press, and the second Esc click gives its press and release followed by the shift
        // release.
        String[] expected = {String.format(q, true, 27), String.format(q, false, 27), String.format(q, true, 16),
                String.format(q, true, 27), String.format(q, false, 27), String.format(q, false, 16)};
        assertEquals(java.util.Arrays.asList(expected), socket.sent);
        // Shift is expected to stay on after the shifted key, even though its release packet has
        // already gone out.
        assertEquals(true, ((BoostKeyboard) container.findViewById(R.id.bst_keyboard_alpha)).shiftActive);
    }
}

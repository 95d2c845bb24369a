/*
 * A keyboard layout that turns key codes into JSON key packets sent through StreamSocket and
 * switches caps on its alphabet rows. The first measure pass creates the Gson instance, caches the
 * child count and registers the keyboard with each BoostKeysLine child. sendKey and
 * updateAlphaCaps depend on that state, so calls made before the first measurement send nothing or
 * change nothing.
 */
package com.velratra.streaming.input.leankeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.config.OptionsHost;
import app.socket.StreamSocket;
import com.velratra.streaming.R;
import com.velratra.streaming.input.model.KeyPacket;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BoostKeyboard extends LinearLayout implements BoostKeysLine.KeyLineListener {
    public BoostKeyboardListener listener;
    public boolean shiftActive;

    /**
     * Doubles as the first-measure flag: while it is 0, onMeasure runs its one-time setup.
     */
    public int childCount;
    public Gson gson;

    public BoostKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void resetShift() {
        shiftActive = false;

        BoostKey shiftLeft = (BoostKey) findViewById(R.id.btn_key_shift_left);
        if (shiftLeft != null)
            shiftLeft.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shift_key_bg, null));
        updateAlphaCaps(shiftActive);
    }

    public final void sendKey(int keyCode, boolean isPressed) {
        try {
            // The counter is a static field on OptionsHost, so its count carries across calls and
            // keyboard instances.
            OptionsHost.keyPacketCounter++;
            KeyPacket packet = new KeyPacket("keyboard", "button", keyCode, isPressed);
            // Only every 20th packet carries a timestamp
            if (OptionsHost.keyPacketCounter >= 20) {
                packet.setTime(System.currentTimeMillis());
                OptionsHost.keyPacketCounter = 0;
            } else packet.setTime(null);
            // Any exception, including a null gson before the first measurement, is swallowed and
            // the key is dropped.
            StreamSocket.send(gson.toJson(packet));
        } catch (Exception ignored) {
        }
    }

    // Sends the key while holding Shift (key code 0x10)
    public final void sendModifiedKey(int keyCode) {
        // Blocks the calling thread for about 160 ms (60 + 40 + 60); if a sleep is interrupted,
        // the remaining sends, including the Shift release, are skipped.
        try {
            sendKey(0x10, true);
            Thread.sleep(60);
            sendKey(keyCode, true);
            Thread.sleep(40);
            sendKey(keyCode, false);
            Thread.sleep(60);
            sendKey(0x10, false);
        } catch (Exception ignored) {
        }
    }

    public final void updateAlphaCaps(boolean allCaps) {
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof BoostKeysLine) {
                if (view.getId() == R.id.bkl_alpha1 || view.getId() == R.id.bkl_alpha2 || view.getId() == R.id.bkl_alpha3) {
                    int count = ((BoostKeysLine) view).keyCount - 1;
                    // Skips the first and last key of each alpha row: with keyCount 12, count is
                    // 11 and only keys 1 through 10 change case.
                    for (int j = 1; j < count; j++) {
                        View alphaKey = ((BoostKeysLine) view).getChildAt(j);
                        if (alphaKey instanceof BoostKey)
                            ((BoostKey) alphaKey).setAllCaps(allCaps);
                    }
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A layout with no children leaves childCount at 0, so this setup, including a new Gson,
        // repeats on every measure pass.
        if (childCount == 0) {
            gson = new GsonBuilder().create();

            childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof BoostKeysLine)
                    ((BoostKeysLine) child).setKeyLineListener(this);
            }
        }
    }

    public void setBoostKeyboardListener(BoostKeyboardListener listener) {
        this.listener = listener;
    }

    public interface BoostKeyboardListener {
    }
}

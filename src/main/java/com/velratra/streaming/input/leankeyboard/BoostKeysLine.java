/*
 * A row of keys that recounts its children into keyCount on every measure pass and registers
 * itself as the listener of each BoostKey child. BoostKeyboard reads keyCount to choose which keys
 * to recase, and it sets itself as this row's listener.
 */
package com.velratra.streaming.input.leankeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class BoostKeysLine extends LinearLayout implements BoostKey.BoostKeyListener {
    public KeyLineListener listener;

    public int keyCount;

    public BoostKeysLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        keyCount = getChildCount();
        for (int i = 0; i < keyCount; i++) {
            View child = getChildAt(i);
            if (child instanceof BoostKey)
                ((BoostKey) child).setBoostKeyListener(this);
        }
    }

    public void setKeyLineListener(KeyLineListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods; setting it only links the row to its keyboard.
     */
    public interface KeyLineListener {
    }
}

/*
 * A button that takes an integer mode from its XML attributes and passes its clicks to a
 * StreamClickListener. The mode is read once in the constructor, and only when attributes are
 * supplied; otherwise it stays 0. The enclosing BoostKeysLine registers itself as this key's
 * listener on each of its measure passes.
 */
package com.velratra.streaming.input.leankeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.listeners.StreamClickListener;
import com.velratra.streaming.R;

public class BoostKey extends AppCompatButton {
    public int boostMode;
    public BoostKeyListener listener;

    public BoostKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoostKey);
            // Index 0 is the first entry of R.styleable.BoostKey; an unset attribute
            // yields the default 0.
            boostMode = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        setOnClickListener(new StreamClickListener(10,this));
    }

    public void setBoostKeyListener(BoostKeyListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods, so registering a listener only records which row owns the key.
     */
    public interface BoostKeyListener {
    }
}

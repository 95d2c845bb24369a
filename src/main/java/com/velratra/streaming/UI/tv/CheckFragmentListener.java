package com.velratra.streaming.UI.tv;

/** Holds the start activity for the check screen's button. */
public final class CheckFragmentListener {

    public final StartActivity activity;

    public CheckFragmentListener(StartActivity activity) {
        this.activity = activity;
    }
}

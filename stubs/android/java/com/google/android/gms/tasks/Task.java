package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for the Play services Task (Google sign-in is not available on these machines): a
 * task that is already complete, with a result or without one.
 */
public final class Task<T> {
    private final T result;
    private final boolean successful;

    public Task(T result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        if (!successful) {
            throw new IllegalStateException("Task failed");
        }
        return result;
    }

    /** The task is complete already, so the listener runs on the activity's UI thread. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}

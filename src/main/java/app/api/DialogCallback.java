package app.api;

/**
 * Called by the callbacks on HTTP 401.
 */
public interface DialogCallback {
    void onUnauthorized();
}

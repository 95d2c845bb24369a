/*
 * Passes one progress value and total to the loading fragment of the settings callback's activity;
 * as a Runnable it can be posted to the UI thread.
 */
package app.listeners;

public final class StreamProgressTask implements Runnable {

    public final StreamSettingsCallback owner;
    public final int progress;
    public final int total;

    public StreamProgressTask(StreamSettingsCallback owner, int progress, int total) {
        this.owner = owner;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        owner.activity.loadingFragment.showProgress(progress, total);
    }
}

package t3;

import java.util.concurrent.Callable;

/** Stand-in for the worker's wrapper that runs a Runnable as a Callable with no result. */
public final class g implements Callable<Void> {
    private final Runnable runnable;

    public g(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Void call() {
        runnable.run();
        return null;
    }
}

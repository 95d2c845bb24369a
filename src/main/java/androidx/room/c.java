package androidx.room;

/** Runs one of two posted actions, selected by {@link #g}, on the captured database. */
public final class c implements Runnable {
    /**
     * An action of 0 runs Q; any other value runs k.
     */
    public final int g;
    public final QueryInterceptorDatabase h;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.g;
        QueryInterceptorDatabase queryInterceptorDatabase = this.h;
        switch (action) {
            case 0:
                QueryInterceptorDatabase.Q(queryInterceptorDatabase);
                return;
            default:
                QueryInterceptorDatabase.k(queryInterceptorDatabase);
                return;
        }
    }

    /**
     * The database comes before the action here, the reverse of the other constructor orders.
     */
    public c(QueryInterceptorDatabase queryInterceptorDatabase, int action) {
        this.g = action;
        this.h = queryInterceptorDatabase;
    }
}

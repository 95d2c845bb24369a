package androidx.room;

import http.HttpCall.AsyncCall;
import http.HttpCall.AsyncCall.Task;
import http.Response;
import http.ResponseCallback;

import java.io.IOException;
import java.util.List;

/** Runs one of two posted actions, selected by {@link #g}, on the three captured objects. */
public final class h_2 implements Runnable {
    /**
     * An action of 0 runs the query callback; any other value delivers an HTTP result.
     */
    public final int g;
    public final Object h;
    public final Object i;
    public final Object j;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.g;
        Object first = this.h;
        Object second = this.i;
        Object third = this.j;
        switch (action) {
            case 0:
                QueryInterceptorDatabase.s((QueryInterceptorDatabase) first, (String) second, (List) third);
                return;
            default:
                Task task = (Task) first;
                ResponseCallback callback = (ResponseCallback) second;
                Response response = (Response) third;
                AsyncCall call = task.this$0;
                // Cancellation is checked at delivery time. A call cancelled after its response
                // arrived gets onFailure with "Canceled" instead. The callback gets exactly one of
                // the two.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                } else {
                    callback.onResponse(call, response);
                }
                return;
        }
    }

    /**
     * Takes the three objects first and the action last.
     */
    public h_2(Object first, Object second, Object third, int action) {
        this.g = action;
        this.h = first;
        this.i = second;
        this.j = third;
    }
}

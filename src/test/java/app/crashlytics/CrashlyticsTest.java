package app.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest {
    @Test
    public void recordedExceptionIsWrittenToTheLogOnTheWorker() throws Exception {
        Exception error = new Exception("Error when configure player");
        Crashlytics.getInstance().recordException(error);

        // The write happens on the reporter's worker thread, so wait for it to show up.
        long deadline = System.currentTimeMillis() + 5000;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        while (logs.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            logs = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        }
        assertEquals(1, logs.size());
        ShadowLog.LogItem item = logs.get(0);
        assertSame(error, item.throwable);
        assertEquals(Log.ERROR, item.type);
        // The recording thread is named, not the worker that wrote the line.
        assertTrue(item.msg.contains("on thread " + Thread.currentThread().getName()));
    }
}

package app.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

import q2.i_2;

public final class SettingsFetchCallback implements q2.a_2<Void, Object> {

    @Override
    public final Object b(@NonNull i_2<Void> task) throws Exception {
        // Both branches return null. A failed task is only logged, not rethrown.
        if (!task.k()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.g());
            return null;
        }
        return null;
    }
}

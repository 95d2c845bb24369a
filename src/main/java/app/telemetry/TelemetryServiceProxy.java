package app.telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends j2.a_2 {
    public TelemetryServiceProxy(IBinder iBinder) {
        // This descriptor must equal the one TelemetryClientImpl checks in r and returns from y.
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}

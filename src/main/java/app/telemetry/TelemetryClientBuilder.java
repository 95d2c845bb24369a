package app.telemetry;

import android.content.Context;
import android.os.Looper;

import w1.i_2;

import x1.t_2;

public final class TelemetryClientBuilder extends v1.a_2.a_3<TelemetryClientImpl, t_2> {
    @Override
    public final v1.a_2.e b(Context context, Looper looper, x1.d clientSettings, v1.a_2.c options, w1.c connectionCallbacks, i_2 connectionFailedListener) {
        // options must be a t_2; any other type throws ClassCastException here.
        t_2 telemetryOptions = (t_2) options;
        return new TelemetryClientImpl(context, looper, clientSettings, telemetryOptions, connectionCallbacks, connectionFailedListener);
    }
}

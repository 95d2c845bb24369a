package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import w1.i_2;

import x1.g;
import x1.t_2;

public final class TelemetryClientImpl extends g {
    public final t_2 config;

    public TelemetryClientImpl(Context context, Looper looper, x1.d clientSettings, t_2 options, w1.c connectionCallbacks, i_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.config = options;
    }

    @Override
    public final Bundle v() {
        t_2 options = this.config;
        Bundle bundle = new Bundle();
        // The "api" entry is added only when options.g is set; otherwise the bundle is empty.
        String api = options.g;
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final u1.d[] t() {
        return j2.d.b;
    }

    @Override
    @NonNull
    public final String z() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    @NonNull
    public final String y() {
        // Same descriptor as in r and TelemetryServiceProxy; change all three together.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @Nullable
    public final IInterface r(IBinder iBinder) {
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        // An object already implementing this descriptor in this process is returned as is;
        // otherwise the remote binder is wrapped in a new proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final int k() {
        return 203400000;
    }

    @Override
    public final boolean A() {
        return true;
    }
}

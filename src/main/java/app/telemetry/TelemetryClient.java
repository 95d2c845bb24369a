package app.telemetry;

import android.content.Context;
import android.os.Handler;

import q2.b0_2;
import q2.j_2;

import w1.f0_2;
import w1.k_2;
import w1.l0_2;
import w1.p0_2;

import x1.s_2;
import x1.t_2;

public final class TelemetryClient extends v1.c<t_2> {
    public static final v1.a_2<t_2> API;

    static {
        v1.a_2.f_2 clientKey = new v1.a_2.f_2();
        // API is built once in the static block, so every instance shares one key and one builder.
        API = new v1.a_2<>("ClientTelemetry.API", new TelemetryClientBuilder(), clientKey);
    }

    public TelemetryClient(Context context) {
        super(context, API, t_2.h, v1.c.a_2.c);
    }

    public final b0_2<Void> sendTelemetry(final s_2 telemetryData) {
        k_2.a_2 builder = new k_2.a_2();
        u1.d[] features = {j2.d.a};
        builder.a = new e1.b_2(3, telemetryData);
        l0_2 apiCall = new l0_2<>(builder, features, false);
        j_2 taskCompletionSource = new j_2();
        w1.d apiManager = this.j;
        p0_2 callRunner = new p0_2(apiCall, taskCompletionSource, i);
        Handler handler = apiManager.n;
        // The call is posted to the manager's handler instead of running inline, so this method
        // returns without waiting for it.
        handler.sendMessage(handler.obtainMessage(4, new f0_2(callRunner, apiManager.i.get(), this)));
        return taskCompletionSource.a;
    }
}

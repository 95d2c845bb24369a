package androidx.core.view;

import app.config.OptionsHost;

/** Captured object of several posted actions, selected by {@link #g}; kind 2 is a stats host's binding to its activity. */
public final class a_2 implements OptionsHost.Binding {
    public final int g;
    public final Object h;

    public a_2(int g, Object h) {
        this.g = g;
        this.h = h;
    }
}

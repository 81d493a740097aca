package com.cobblemon.mod.common.api.events;

/** Cobblemon stand-in: an event that handlers may cancel. */
public abstract class Cancelable {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    public void cancel() { canceled = true; }
}

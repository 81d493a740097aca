package com.cobblemon.mod.common.api.reactive;

/** Cobblemon stand-in: a value that can be read and replaced. */
public class SettableObservable<T> {
    private T value;

    public T get() { return value; }

    public void set(T value) { this.value = value; }
}

package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Cobblemon stand-in: an event with handlers, called in priority order when it is emitted. */
public class EventObservable<T> {
    private record Handler<T>(Priority priority, Consumer<T> consumer) {}

    private final List<Handler<T>> handlers = new ArrayList<>();

    public void subscribe(Consumer<T> handler) { subscribe(Priority.NORMAL, handler); }

    /**
     * Cobblemon returns a subscription that can unsubscribe; this stub returns nothing.
     */
    public void subscribe(Priority priority, Consumer<T> handler) {
        handlers.add(new Handler<>(priority, handler));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void emit(T event) { List.copyOf(handlers).forEach(handler -> handler.consumer().accept(event)); }
}

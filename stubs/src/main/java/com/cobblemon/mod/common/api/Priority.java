package com.cobblemon.mod.common.api;

/** Cobblemon stand-in: the order in which event handlers run, highest first. */
public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}

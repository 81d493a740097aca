package com.cobblemon.mod.common.client.battle.animations;

/** Cobblemon stand-in: the client's health-bar animation, lasting duration seconds. */
public class HealthChangeAnimation {
    private final float newHealthRatio;
    private final float duration;

    public HealthChangeAnimation(float newHealthRatio, float duration) {
        this.newHealthRatio = newHealthRatio;
        this.duration = duration;
    }

    public float getNewHealthRatio() { return newHealthRatio; }

    public float getDuration() { return duration; }
}

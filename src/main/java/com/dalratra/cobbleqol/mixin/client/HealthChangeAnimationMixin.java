package com.dalratra.cobbleqol.mixin.client;

import com.cobblemon.mod.common.client.battle.animations.HealthChangeAnimation;
import com.dalratra.cobbleqol.util.BattleTiming;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = HealthChangeAnimation.class, remap = false)
public abstract class HealthChangeAnimationMixin {
    /**
     * Slot 0 is this, so index 2 is the second float parameter. It is the duration, scaled in
     * seconds. HEAD of a constructor lies before super(), so the handler is static.
     */
    @ModifyVariable(
            method = "<init>(FF)V",
            at = @At("HEAD"),
            argsOnly = true,
            index = 2,
            remap = false
    )
    private static float dalratraSuite$scaleDuration(float duration) {
        return BattleTiming.scaleSeconds(duration);
    }
}

package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageSource;

/** Minecraft stand-in: damage type tags. */
public final class DamageTypeTags {
    public static final TagKey<DamageSource> IS_FALL = new TagKey<>("is_fall");

    private DamageTypeTags() {}
}

package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** Minecraft stand-in: a kind of damage and its tags. */
public record DamageSource(Set<TagKey<DamageSource>> tags) {
    public boolean is(TagKey<DamageSource> tag) { return tags.contains(tag); }
}

package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Minecraft stand-in: an entity with health; damage first goes through NeoForge's incoming-damage event. */
public class LivingEntity extends Entity {
    private float health = 20;

    public LivingEntity(Level level) { super(level); }

    public float getHealth() { return health; }

    public boolean hurt(DamageSource source, float amount) {
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
        // Unlike Minecraft, armour does not reduce damage and nothing dies at zero.
        health -= amount;
        return true;
    }
}

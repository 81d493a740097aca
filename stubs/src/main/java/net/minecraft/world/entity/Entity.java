package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Minecraft stand-in: anything placed in a level. */
public class Entity {
    private static int lastId;
    private final int id = ++lastId;
    protected final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    public Entity(Level level) { this.level = level; }

    public int getId() { return id; }

    /**
     * Minecraft assigns random UUIDs, but here the UUID follows the id.
     */
    public UUID getUUID() { return new UUID(0, id); }

    public Level level() { return level; }

    public Vec3 position() { return position; }

    public void setPos(Vec3 position) { this.position = position; }

    public double distanceToSqr(Entity other) {
        double x = position.x() - other.position.x(), y = position.y() - other.position.y(), z = position.z() - other.position.z();
        return x * x + y * y + z * z;
    }

    /**
     * Always 0.6 wide and 1 high, unlike Minecraft's per-type sizes.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x() - 0.3, position.y(), position.z() - 0.3, position.x() + 0.3, position.y() + 1, position.z() + 0.3);
    }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }
}

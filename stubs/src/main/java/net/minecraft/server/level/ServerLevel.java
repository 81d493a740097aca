package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/** Minecraft stand-in: the server's world. */
public class ServerLevel extends Level {
    /**
     * Every non-air block counts as a full cube, unlike Minecraft's collision shapes.
     */
    public boolean noBlockCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++) {
            for (int y = (int) Math.floor(box.minY()); y < box.maxY(); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).getBlock() != Block.AIR) return false;
                }
            }
        }
        return true;
    }
}

package com.cobblemon.mod.common.api.storage.pc.link;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Cobblemon stand-in: a PC opened at a placed PC block, usable while the player stays near it. */
public class ProximityPCLink extends PCLink {
    private final Level world;
    private final BlockPos pos;
    private final double maxDistance;

    public ProximityPCLink(PCStore pc, UUID playerID, Level world, BlockPos pos, double maxDistance) {
        super(pc, playerID);
        this.world = world;
        this.pos = pos;
        this.maxDistance = maxDistance;
    }

    public Level getWorld() { return world; }

    public BlockPos getPos() { return pos; }

    @Override
    public boolean isPermitted(ServerPlayer player) {
        Vec3 at = player.position();
        double x = at.x() - (pos.x() + 0.5), y = at.y() - pos.y(), z = at.z() - (pos.z() + 0.5);
        return super.isPermitted(player) && player.level() == world && x * x + y * y + z * z <= maxDistance * maxDistance;
    }
}

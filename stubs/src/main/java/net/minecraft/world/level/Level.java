package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Minecraft stand-in: a world of blocks and entities with a game clock. */
public class Level {
    private static final BlockState AIR = new BlockState(Block.AIR, Map.of());
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new HashMap<>();
    private long gameTime;

    public long getGameTime() { return gameTime; }

    public void tick() { gameTime++; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public Entity getEntity(int id) { return entities.get(id); }

    public void addFreshEntity(Entity entity) { entities.put(entity.getId(), entity); }

    public void removeEntity(Entity entity) { entities.remove(entity.getId()); }
}

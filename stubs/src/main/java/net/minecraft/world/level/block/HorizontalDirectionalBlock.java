package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

/** Minecraft stand-in: a block that faces a horizontal direction. */
public class HorizontalDirectionalBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");
}

package com.cobblemon.mod.common.block;

import net.minecraft.world.level.block.HorizontalDirectionalBlock;

/** Cobblemon stand-in: the PC block. */
public class PCBlock extends HorizontalDirectionalBlock {}

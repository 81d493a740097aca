package net.minecraft;

/** Minecraft stand-in: text colours. */
public enum ChatFormatting { GREEN, RED, YELLOW, GOLD, GRAY }

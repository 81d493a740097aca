package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Minecraft stand-in: a component's style. */
public record Style(ChatFormatting color) {
    public static final Style EMPTY = new Style(null);
}

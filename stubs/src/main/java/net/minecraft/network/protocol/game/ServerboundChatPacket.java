package net.minecraft.network.protocol.game;

/** Minecraft stand-in: the chat line a client sends. */
public record ServerboundChatPacket(String message) {}

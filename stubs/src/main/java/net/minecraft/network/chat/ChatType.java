package net.minecraft.network.chat;

/** Minecraft stand-in: chat types; Bound carries the sender's name. */
public final class ChatType {
    private ChatType() {}

    public record Bound(Component name) {}
}

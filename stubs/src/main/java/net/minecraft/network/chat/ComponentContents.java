package net.minecraft.network.chat;

/** Minecraft stand-in: what a component holds. */
public interface ComponentContents {
    String resolve();
}

package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/** Minecraft stand-in: literal text. */
public record PlainTextContents(String text) implements ComponentContents {
    @Override
    public String resolve() { return text; }
}

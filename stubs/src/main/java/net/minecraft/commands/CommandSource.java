package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Minecraft stand-in: anything that receives command output. */
public interface CommandSource {
    void sendSystemMessage(Component message);
}

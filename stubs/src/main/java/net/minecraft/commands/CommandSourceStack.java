package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Minecraft stand-in: who runs a command, with what permission level. */
public class CommandSourceStack {
    private final CommandSource source;
    private final Entity entity;
    private final MinecraftServer server;
    private final int permission;

    public CommandSourceStack(CommandSource source, Entity entity, MinecraftServer server, int permission) {
        this.source = source;
        this.entity = entity;
        this.server = server;
        this.permission = permission;
    }

    public boolean hasPermission(int level) { return permission >= level; }

    public Entity getEntity() { return entity; }

    public MinecraftServer getServer() { return server; }

    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(source, entity, server, level); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message);
        else source.sendSystemMessage(message);
    }

    /**
     * Sends the bare message, without Minecraft's silent-source and feedback gamerule checks or
     * the grey italic wrapping operators receive in game.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component component = message.get();
        source.sendSystemMessage(component);
        if (broadcastToOps) server.getPlayerList().broadcastToOps(component, source);
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }
}

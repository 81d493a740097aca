package net.minecraft.server.network;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.level.ServerPlayer;

/** Minecraft stand-in: a player's connection; chat comes in through handleChat and goes out to each receiver. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void handleChat(ServerboundChatPacket packet) {
        String message = packet.message();
        this.tryHandleChat(message, () -> player.server.getPlayerList()
                .broadcastChatMessage(new PlayerChatMessage(null, message), player));
    }

    /**
     * Drops only blank lines, without Minecraft's illegal-character, visibility and signature
     * checks.
     */
    private void tryHandleChat(String message, Runnable handler) {
        if (!message.isBlank()) handler.run();
    }

    /**
     * Records the text instead of sending a packet.
     */
    public void sendPlayerChatMessage(PlayerChatMessage message, ChatType.Bound bound) {
        player.receive("<" + bound.name().getString() + "> " + message.decoratedContent().getString());
    }

    public void sendDisguisedChatMessage(Component message, ChatType.Bound bound) {
        player.receive("<" + bound.name().getString() + "> " + message.getString());
    }
}

package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;

/** Minecraft stand-in: the players online (all operators). */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Unlike Minecraft, nothing is logged to the server console.
     */
    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender) {
        ChatType.Bound bound = new ChatType.Bound(Component.literal(sender.getGameProfile().getName()));
        players.forEach(player -> player.connection.sendPlayerChatMessage(message, bound));
    }

    public void broadcastToOps(Component message, CommandSource except) {
        players.stream().filter(player -> player != except).forEach(player -> player.sendSystemMessage(message));
    }
}

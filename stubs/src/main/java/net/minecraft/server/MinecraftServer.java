package net.minecraft.server;

import com.cobblemon.mod.common.api.scheduling.ClientTaskTracker;
import com.cobblemon.mod.common.api.scheduling.ServerTaskTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;

/** Minecraft stand-in: one world, its players and commands; the console is a command source too. */
public class MinecraftServer implements CommandSource {
    public final List<String> consoleReceived = new ArrayList<>();
    public boolean onlineMode;
    public BiConsumer<String, String> output = (receiver, text) -> System.out.println("[" + receiver + "] " + text);
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public GameProfileCache getProfileCache() { return profileCache; }

    public boolean usesAuthentication() { return onlineMode; }

    public String[] getPlayerNames() {
        return playerList.getPlayers().stream().map(player -> player.getGameProfile().getName()).toArray(String[]::new);
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, this, 4); }

    /**
     * Only the overworld clock and the two task trackers advance, far less than a Minecraft server
     * tick.
     */
    public void tickServer() {
        overworld.tick();
        ServerTaskTracker.INSTANCE.update();
        ClientTaskTracker.INSTANCE.update();
    }

    public void print(String receiver, String text) { output.accept(receiver, text); }

    @Override
    public void sendSystemMessage(Component message) {
        consoleReceived.add(message.getString());
        print("Server", message.getString());
    }
}

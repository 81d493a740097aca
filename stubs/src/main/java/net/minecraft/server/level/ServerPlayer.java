package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Minecraft stand-in: a connected player; everything it is sent is kept and printed with its name. */
public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final List<String> received = new ArrayList<>();
    public final List<Object> packets = new ArrayList<>();
    private final GameProfile profile;
    private ItemStack mainHand;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server.overworld());
        this.server = server;
        this.profile = profile;
    }

    public GameProfile getGameProfile() { return profile; }

    @Override
    public UUID getUUID() { return profile.getId(); }

    public String getStringUUID() { return getUUID().toString(); }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    public ItemStack getMainHandItem() { return mainHand; }

    public void setMainHandItem(ItemStack stack) { mainHand = stack; }

    /**
     * Always level 4, whereas Minecraft uses the player's operator level.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, this, server, 4); }

    public void receive(String text) {
        received.add(text);
        server.print(profile.getName(), text);
    }

    @Override
    public void sendSystemMessage(Component message) { receive(message.getString()); }

    /**
     * The action-bar flag is ignored, so both kinds arrive as chat text.
     */
    public void displayClientMessage(Component message, boolean actionBar) { receive(message.getString()); }
}

package com.cobblemon.mod.common.net.messages.client.pokedex;

import com.cobblemon.mod.common.api.pokedex.PokedexLearnedInformation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: tells the client a scan was registered. */
public record ServerConfirmedRegisterPacket(ResourceLocation species, PokedexLearnedInformation newInformation) {
    public void sendToPlayer(ServerPlayer player) {
        // The packet is recorded on the player and printed instead of being sent over the network.
        player.packets.add(this);
        player.server.print(player.getGameProfile().getName(), "packet " + this);
    }
}

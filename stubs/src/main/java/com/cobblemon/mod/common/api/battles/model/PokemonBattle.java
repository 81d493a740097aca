package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.scheduling.ServerTaskTracker;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ForfeitActionResponse;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: a battle of players' actors; a queued forfeit ends it. */
public class PokemonBattle {
    private final List<BattleActor> actors;

    public PokemonBattle(List<BattleActor> actors) { this.actors = actors; }

    public List<BattleActor> getActors() { return actors; }

    public BattleActor getActor(ServerPlayer player) {
        return actors.stream().filter(actor -> actor.getUuid().equals(player.getUUID())).findFirst().orElse(null);
    }

    public void checkForInputDispatch() {
        if (actors.stream().noneMatch(actor -> actor.getResponses().stream().anyMatch(ForfeitActionResponse.class::isInstance))) return;
        BattleRegistry.closeBattle(this);
        actors.forEach(actor -> {
            ServerPlayer player = Cobblemon.INSTANCE.server.getPlayerList().getPlayer(actor.getUuid());
            if (player != null) player.sendSystemMessage(Component.literal("The battle ended by forfeit."));
        });
    }

    /** Printed when a scheduled battle wait is over, with the tick it ended at. */
    public void waitEnded(String wait) {
        Cobblemon.INSTANCE.server.print("Battle", wait + " wait ended at tick " + ServerTaskTracker.INSTANCE.getTicks());
    }
}

package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.interpreter.instructions.InitializeInstruction;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: the battles going on. */
public final class BattleRegistry {
    private static final List<PokemonBattle> BATTLES = new ArrayList<>();

    private BattleRegistry() {}

    public static PokemonBattle startBattle(ServerPlayer player) {
        PokemonBattle battle = new PokemonBattle(List.of(new BattleActor(player.getUUID())));
        BATTLES.add(battle);
        new InitializeInstruction().invoke(battle);
        return battle;
    }

    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        return BATTLES.stream().filter(battle -> battle.getActor(player) != null).findFirst().orElse(null);
    }

    public static void closeBattle(PokemonBattle battle) { BATTLES.remove(battle); }
}

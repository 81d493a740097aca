package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.battles.BattleRegistry;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: player checks; the stand-in has no trades, so only battles make a party busy. */
public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {}

    public static boolean isTrading(ServerPlayer player) { return false; }

    public static boolean isInBattle(ServerPlayer player) { return BattleRegistry.getBattleByParticipatingPlayer(player) != null; }

    public static boolean isPartyBusy(ServerPlayer player) { return isTrading(player) || isInBattle(player); }
}

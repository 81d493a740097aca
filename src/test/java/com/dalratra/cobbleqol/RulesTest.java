/*
 * Checks the edge cases the jobs rest on. It covers what the shared training budget counts, zero
 * limits, where the hyper-training chances switch, how the move cooldown rounds, and how battle
 * waits are clamped. It also covers which species keys are rewritten, offline UUIDs, the gift file
 * across restarts, and when /forcehatch is registered. Like JobsTest, it drives the shared server
 * through World and edits the live config.
 */
package com.dalratra.cobbleqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.item.interactive.HyperTrainingItem;
import com.dalratra.cobbleqol.config.CobbleQOLConfig;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.feature.OfflineGiftNotifications;
import com.dalratra.cobbleqol.util.BattleTiming;
import com.dalratra.cobbleqol.util.ChatPrettifier;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import kotlin.ranges.IntRange;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, with their edge cases. */
class RulesTest {
    @AfterEach
    void defaults() throws Exception {
        // One test turns online mode on; left on, it would make later gifts to unknown names find
        // no player.
        World.SERVER.onlineMode = false;
        World.resetConfig();
    }

    @Test
    void sharedBudgetSkipsPpItemsAndCountsEachUseOnce() {
        // PP Up leaves the count alone and Protein adds one, stored in the Pokémon's persistent
        // data.
        World world = new World("Budget").run("give 1 pikachu", "use pp_up 1", "use protein 1");
        assertEquals(1, world.slot(1).getPersistentData().getInt("CobbleQOLEnhancementBudgetUsed"));
        CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses = 1;
        // With a budget of 1 already used, PP Up still works, while the IV candy is refused before
        // use: Attack stays at 0 and no failure text is sent.
        world.run("use pp_up 1", "use attack_iv_candy 1");
        assertEquals(0, world.slot(1).getIvs().getEffectiveBattleIV(Stats.ATTACK));
        assertFalse(world.told("Attack IV Candy had no effect (1/1 training items used)."));
    }

    @Test
    void rareCandyLimitZeroRefusesTheFirstCandy() {
        CobbleQOLConfigManager.config().training.rareCandyLimit = 0;
        World world = new World("NoCandy").run("give 1 pikachu", "use rare_candy 1");
        assertEquals(1, world.slot(1).getLevel());
        assertTrue(world.told("Pikachu has eaten 0/0 Rare Candies already."));
    }

    @Test
    void hyperTrainingFailsNearHighIvsAndTheHeavyChanceWins() {
        CobbleQOLConfig.BoostFailures failures = CobbleQOLConfigManager.config().training.boostFailures;
        // With successChance 0, going from 26 to 27 still works because 27 is under startsAtIv 28;
        // the next candy, which would reach 28, fails, and the count still reads 1/10.
        failures.successChance = 0;
        World world = new World("Booster").run("give 1 pikachu", "iv 1 26", "use attack_iv_candy 1");
        assertEquals(27, world.slot(1).getIvs().getEffectiveBattleIV(Stats.ATTACK));
        world.run("use attack_iv_candy 1");
        assertTrue(world.told("Attack IV Candy had no effect (1/10 training items used)."));
        // Now the ordinary chance always succeeds, but the heavy one, moved down to 28, never
        // does; the heavy rule wins, and Attack stays at 27.
        failures.successChance = 1;
        failures.heavySuccessChance = 0;
        failures.heavyStartsAtIv = 28;
        world.run("use attack_iv_candy 1");
        assertEquals(27, world.slot(1).getIvs().getEffectiveBattleIV(Stats.ATTACK));
        // A maxed stat out of the valid range is skipped before it can fail the other stat's use.
        HyperTrainingItem cap = new HyperTrainingItem("bottle_cap", "Bottle Cap", 1,
                new LinkedHashSet<>(List.of(Stats.ATTACK, Stats.DEFENCE)), new IntRange(0, 30));
        // Pidgey gets Attack 31, outside the cap's range of 0..30, and Defence 20; the use skips
        // Attack and raises Defence to 21.
        world.run("give 2 pidgey", "iv 2 20");
        world.slot(2).getIvs().set(Stats.ATTACK, 31);
        // Called on the item directly rather than through a scripted line.
        cap.use(world.player, new ItemStack(cap, 1), world.slot(2));
        assertEquals(21, world.slot(2).getIvs().getEffectiveBattleIV(Stats.DEFENCE));
    }

    @Test
    void moveCooldownRoundsSecondsUpAndNonChangesStartNone() {
        World world = new World("Relearner").run("give 1 pikachu", "move 1 add thunder", "move 1 add tackle");
        MoveSet moves = world.slot(1).getMoveSet();
        // Clears the cooldown that the first add started, so the three calls below start with none
        // running.
        world.slot(1).getPersistentData().putLong("CobbleQOLMoveChangeCooldownUntil", 0);
        // Setting a slot to its own move, swapping a slot with itself and setting slot 7 change
        // nothing, so none may start a cooldown; the Gust add then succeeds.
        moves.setMove(0, moves.get(0));
        moves.swapMove(0, 0);
        moves.setMove(7, null);
        // Five ticks into the 30 seconds, 29.75 remain and show as 30; sixteen more make 21 ticks,
        // or 1.05 seconds, leaving 28.95, which shows as 29.
        world.run("move 1 add gust", "tick 5", "move 1 clear", "tick 16", "move 1 clear");
        // Thunder and Gust remain, because both clears were refused.
        assertEquals(2, moves.getMoves().size());
        assertTrue(world.told("Pikachu's moves can be changed again in 30s."));
        assertTrue(world.told("Pikachu's moves can be changed again in 29s."));
    }

    @Test
    void battleTimingFallsBackAndClamps() {
        CobbleQOLConfig.Battles battles = CobbleQOLConfigManager.config().battles;
        // NaN and infinity both fall back to the unscaled 2 seconds.
        battles.waitMultiplier = Double.NaN;
        assertEquals(2F, BattleTiming.scaleSeconds(2F));
        battles.waitMultiplier = Double.POSITIVE_INFINITY;
        assertEquals(2F, BattleTiming.scaleSeconds(2F));
        // 10 is clamped to 3, giving 6 seconds; 0 is clamped to 0.05, giving 0.1.
        battles.waitMultiplier = 10;
        assertEquals(6F, BattleTiming.scaleSeconds(2F));
        battles.waitMultiplier = 0;
        assertEquals(0.1F, BattleTiming.scaleSeconds(2F), 1e-6);
    }

    @Test
    void speciesKeysBecomeNamesInTextAndTranslatableParts() {
        // The key is rewritten both inside a translatable part and in plain text, where ho-oh
        // becomes Ho Oh.
        assertEquals("Mr Mime", ChatPrettifier.prettify(Component.translatable("cobblemon.species.mr_mime.name")).getString());
        assertEquals("a Ho Oh, b", ChatPrettifier.prettifyString("a cobblemon.species.ho-oh.name, b"));
        Component other = Component.translatable("cobblemon.item.rare_candy");
        // A translatable that isn't a species key comes back as the same instance.
        assertSame(other, ChatPrettifier.prettify(other));
        // A dot inside the species part leaves the key as written.
        assertEquals("cobblemon.species.a.b.name", ChatPrettifier.prettifyString("cobblemon.species.a.b.name"));
    }

    @Test
    void unknownNamesGetTheOfflineUuidOnlyWithoutAuthentication() {
        World world = new World("OfflineGiver").run("/pokegiveoffline Newbie pikachu");
        // The standard offline UUID: a name-based UUID of "OfflinePlayer:" followed by the name.
        UUID offline = UUID.nameUUIDFromBytes("OfflinePlayer:Newbie".getBytes(StandardCharsets.UTF_8));
        // Newbie has never joined, yet the gift sits in the party stored under that UUID.
        assertNotNull(Cobblemon.INSTANCE.getStorage().getParty(offline, null).get(0));
        // In online mode, an unknown name isn't turned into an offline UUID, and the giver is told
        // no player was found.
        World.SERVER.onlineMode = true;
        world.run("/pokegiveoffline Stranger pikachu");
        assertTrue(world.told("No player by that name was found."));
    }

    @Test
    void pendingGiftsSurviveARestartAndAnUnreadableFileIsIgnored() throws Exception {
        // Two pending notes are saved; initialize reads the file again, as a start would.
        new World("Sender").run("/pokegiveoffline Later pidgey", "/pokegiveoffline Never pidgey");
        OfflineGiftNotifications.initialize(World.CONFIG);
        assertTrue(new World("Later").told("While you were away, you received Pidgey!"));
        // Broken JSON doesn't make initialize throw; the file is ignored, so the note for Never is
        // not delivered.
        Files.writeString(World.CONFIG.resolve("offline-pokegive-notifications.json"), "[not json");
        OfflineGiftNotifications.initialize(World.CONFIG);
        assertFalse(new World("Never").told("While you were away, you received Pidgey!"));
    }

    @Test
    void forceHatchIsRegisteredOnlyWithCobbreeding() {
        assertTrue(hasForceHatch("true"));
        assertFalse(hasForceHatch("false"));
        // Put back to true, the value boot set, so forceHatchRunsCobbreedingsCommand still finds
        // the command.
        System.setProperty("cobbreeding", "true");
    }

    private static boolean hasForceHatch(String cobbreeding) {
        System.setProperty("cobbreeding", cobbreeding);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Posting the event lets each listener register into this fresh dispatcher, so it holds
        // only the commands the property allowed.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        try {
            dispatcher.execute("forcehatch", World.SERVER.createCommandSourceStack());
            return true;
        } catch (Exception unknown) {
            return false;
        }
    }
}

/*
 * Drives one shared server through a World per test, using scripted lines such as give, use and
 * battle, and slash commands. Each test then checks the texts each receiver got in World.OUT,
 * together with Cobblemon's party, Pokédex and battle state. The server, the output list and the
 * config files are shared by all tests, and tests change the live config directly, so the
 * after-each reset must restore the defaults. A World clears OUT when it is made, so told only
 * sees texts sent after that player joined.
 */
package com.dalratra.cobbleqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.spawning.SpawnPokemonEvent;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.scheduling.ServerTaskTracker;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.client.battle.animations.HealthChangeAnimation;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, through the mod as the loader joins it to the stand-in server. */
class JobsTest {
    /**
     * Tests edit both the files and the live config; without this reset, a limit set in one test
     * would still hold in the next.
     */
    @AfterEach
    void defaults() throws Exception { World.resetConfig(); }

    @Test
    void startWritesTheFilesAndReadsEditsAtTheNextStart() throws Exception {
        // World.SERVER boots on the first use of World, and that start is what writes the default
        // files.
        assertTrue(World.SERVER != null && Files.exists(World.CONFIG.resolve("messages.json")));
        String json = Files.readString(World.CONFIG.resolve("config.json"));
        // The pattern matches Gson's pretty-printed default; if it didn't, the write would change
        // nothing and the check below would fail.
        Files.writeString(World.CONFIG.resolve("config.json"), json.replace("\"rareCandyLimit\": 10", "\"rareCandyLimit\": 3"));
        // loadAll takes the same route as a start, so the value from the file replaces the default
        // 10.
        CobbleQOLConfigManager.loadAll();
        assertEquals(3, CobbleQOLConfigManager.config().training.rareCandyLimit);
    }

    @Test
    void reloadAppliesEditsAndReportsABrokenFile() throws Exception {
        World world = new World("Reloader");
        String json = Files.readString(World.CONFIG.resolve("config.json"));
        Files.writeString(World.CONFIG.resolve("config.json"), json.replace("\"rareCandyLimit\": 10", "\"rareCandyLimit\": 4"));
        world.run("/cobbleqol reload");
        assertTrue(world.told("CobbleQOL config reloaded."));
        // With the broken file, reloadAll throws before assigning anything, so the failure text is
        // sent and the limit of 4 from the first reload stays.
        Files.writeString(World.CONFIG.resolve("config.json"), "{ broken");
        world.run("/cobbleqol reload");
        assertTrue(world.told(CobbleQOLConfigManager.messages().system.reloadFailure));
        assertEquals(4, CobbleQOLConfigManager.config().training.rareCandyLimit);
    }

    @Test
    void ivsAndEvsShowTheSixValues() {
        // Protein gives the Pikachu its 10 Attack EVs; the Speed IV is then set directly, so each
        // table has exactly one non-zero value.
        World world = new World("Statter").run("give 1 pikachu", "use protein 1");
        world.slot(1).getIvs().set(Stats.SPEED, 31);
        // /ivs 2 asks for an empty slot, and the console line has no player; each draws its own
        // refusal.
        world.run("/ivs 1", "/evs 1", "/ivs 2", "console ivs 1");
        assertTrue(world.told("IVs of Pikachu:"));
        assertTrue(world.told("HP 0  •  Atk 0  •  Def 0  •  Sp Atk 0  •  Sp Def 0  •  Speed 31"));
        assertTrue(world.told("HP 0  •  Atk 10  •  Def 0  •  Sp Atk 0  •  Sp Def 0  •  Speed 0"));
        assertTrue(world.told("Choose a party slot from 1 to 6 that holds a Pokémon."));
        assertTrue(World.OUT.contains("Server: Only players can use this command."));
        // Switching the flag on the live config is enough, because the command reads it when it
        // runs.
        CobbleQOLConfigManager.config().features.commands.evs = false;
        world.run("/evs 1");
        assertTrue(world.told("That command is disabled."));
    }

    @Test
    void tradeEvolutionStartsOnlyWhenReadyAndNotBusy() {
        // Kadabra in slot 1 can trade-evolve and Pikachu in slot 2 can't; the battle then makes
        // the last /tradeevo meet a busy party.
        World world = new World("Trader").run("give 1 kadabra", "give 2 pikachu", "/tradeevo 2", "battle", "/tradeevo 1");
        assertTrue(world.told("Pikachu has no trade evolution ready."));
        assertTrue(world.told("Your party is busy right now."));
        // /stuck ends the battle, so the same request now evolves Kadabra, and the text already
        // uses the new species name.
        world.run("/stuck", "/tradeevo 1");
        assertEquals("alakazam", world.slot(1).getSpecies().getName());
        assertTrue(world.told("Alakazam is ready to evolve!"));
    }

    @Test
    void stuckForfeitsTheBattleOnce() {
        World world = new World("Stuck").run("battle", "/stuck");
        assertTrue(world.told("Your battle has been forfeited."));
        // The battle is removed from the registry, not only reported as forfeited, which is why
        // the second /stuck finds none.
        assertNull(BattleRegistry.getBattleByParticipatingPlayer(world.player));
        world.run("/stuck");
        assertTrue(world.told("You are not in a battle."));
    }

    @Test
    void offlineGiftReachesThePartyAndIsToldAtJoin() throws Exception {
        // Faraway has never joined, so the Pikachu goes into stored party data and a pending note
        // is written to offline-pokegive-notifications.json.
        World giver = new World("Giver").run("/pokegiveoffline Faraway pikachu level=5");
        assertTrue(giver.told("Gave Pikachu to Faraway."));
        assertTrue(Files.readString(World.CONFIG.resolve("offline-pokegive-notifications.json")).contains("Pikachu"));
        // Three names for the same command: an online recipient is told at once, arguments without
        // a species are refused, and an unknown species fails creation.
        giver.run("/opokegive Giver pidgey", "/offlinepokegive Giver level=5", "/pokegiveoffline Giver nosuchmon");
        assertTrue(giver.told("You received Pidgey!"));
        assertTrue(giver.told("Name the Pokémon to give, for example: pikachu level=10"));
        assertTrue(giver.told("That Pokémon could not be created."));
        World faraway = new World("Faraway");
        assertTrue(faraway.told("While you were away, you received Pikachu!"));
        // The gift kept its level of 5 through storage and the join.
        assertEquals(5, faraway.slot(1).getLevel());
        // Slot 1 holds the gift, so these five fill the party, and the next gift has nowhere to
        // go.
        faraway.run("give 2 pikachu", "give 3 pikachu", "give 4 pikachu", "give 5 pikachu", "give 6 pikachu");
        giver.run("/pokegiveoffline Faraway pidgey");
        assertTrue(giver.told("That player's party is full."));
    }

    @Test
    void forceHatchRunsCobbreedingsCommand() {
        // The text is the output of Cobbreeding's own command, which is reachable because boot
        // sets the cobbreeding property.
        World world = new World("Hatcher").run("/forcehatch");
        assertTrue(world.told("Hatched the eggs of Hatcher"));
    }

    @Test
    void pokedexRightClickRegistersInRangeWithACooldown() {
        // Pikachu at distance 3 is seen; the Pidgey scan on the same tick falls inside the 20-tick
        // cooldown and registers nothing.
        World world = new World("Scanner").run("give 1 pidgey", "dex pikachu 3", "dex 1 3");
        assertTrue(Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(world.player).getSeen().contains("pikachu"));
        assertFalse(Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(world.player).getCaught().contains("pidgey"));
        // After 20 ticks the Pidgey scan counts; the Charizard at 9 lies beyond the default range
        // of 8.
        world.run("tick 20", "dex 1 3", "tick 20", "dex charizard 9");
        assertTrue(Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(world.player).getCaught().contains("pidgey"));
        // Only two of the four scans sent the player a packet.
        assertEquals(2, world.player.packets.size());
        assertEquals("Server: right-click passed on", World.OUT.get(World.OUT.size() - 1));
    }

    @Test
    void releaseSendsOutInFrontOfAPlacedPc() {
        // Without a PC placed in the world, the release is refused and Pikachu stays in the party.
        World world = new World("Releaser").run("give 1 pikachu", "give 2 pidgey", "give 3 magikarp", "release 1");
        assertTrue(world.told("Use a PC placed in the world to release Pikachu into the wild."));
        // The PC at 10 64 10 faces north, so Pikachu comes out at the centre of the block in front
        // of it, one block toward negative z: x 10.5, z 9.5.
        world.run("pc 10 64 10 north", "release 1");
        assertTrue(World.OUT.contains("Server: pikachu is out in the wild at Vec3[x=10.5, y=64.0, z=9.5]"));
        // A block on that spot stops Pidgey from being sent out. The Pidgey read from slot 2 still
        // has store coordinates, so it is held in storage rather than lost.
        world.run("block 10 64 9", "release 2");
        assertTrue(world.told("Pidgey could not be sent out and went back to your PC."));
        assertNotNull(world.slot(2).getStoreCoordinates().get());
        // With its slot taken and the party and backup store full, Magikarp is not said to be back.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(world.player);
        Pokemon magikarp = world.slot(3);
        // Thirty Pidgey fill the backup store, so it can't take Magikarp either.
        for (int i = 0; i < 30; i++) Cobblemon.INSTANCE.getStorage().getPC(world.player).getBackupStore().add(PokemonProperties.parse("pidgey").create());
        // The pre and post events are fired by hand so that a full party can be put between them.
        CobblemonEvents.POKEMON_RELEASED_EVENT_PRE.emit(new ReleasePokemonEvent.Pre(world.player, magikarp, party));
        // PartyPosition is zero-based, so 2 is Magikarp's third slot; the six adds then fill every
        // free slot.
        party.remove(new PartyPosition(2));
        for (int i = 0; i < 6; i++) party.add(PokemonProperties.parse("pidgey").create());
        CobblemonEvents.POKEMON_RELEASED_EVENT_POST.emit(new ReleasePokemonEvent.Post(world.player, magikarp, party));
        assertFalse(world.told("Magikarp could not be sent out and went back to your PC."));
    }

    @Test
    void bobberAndSnackSpawnsAreCancelledWhenConfigured() {
        // Built with null, because only the cancel flag is read. Fishing rods stay at their
        // default of true.
        SpawnPokemonEvent bobber = new SpawnPokemonEvent(null);
        CobblemonEvents.BOBBER_SPAWN_POKEMON_PRE.emit(bobber);
        // Changed before the snack event fires, so the listener reads the new value at event time.
        CobbleQOLConfigManager.config().features.spawnPrevention.pokeSnacks = false;
        SpawnPokemonEvent snack = new SpawnPokemonEvent(null);
        CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_PRE.emit(snack);
        assertTrue(bobber.isCanceled());
        assertFalse(snack.isCanceled());
    }

    @Test
    void flyingTypesTakeNoFallDamage() {
        // Both fall 5; Pidgey, a Flying type, keeps its 20 health, while Pikachu drops to 15.
        new World("Faller").run("give 1 pidgey", "give 2 pikachu", "fall 1 5", "fall 2 5");
        assertTrue(World.OUT.contains("Server: pidgey health 20.0"));
        assertTrue(World.OUT.contains("Server: pikachu health 15.0"));
    }

    @Test
    void rareCandiesStopAtTheLimit() {
        CobbleQOLConfigManager.config().training.rareCandyLimit = 2;
        // With a limit of 2, two candies take Pikachu from level 1 to 3, and the third is refused
        // with 2/2.
        World world = new World("Candy").run("give 1 pikachu", "use rare_candy 1", "use rare_candy 1", "use rare_candy 1");
        assertEquals(3, world.slot(1).getLevel());
        assertTrue(world.told("Pikachu has eaten 2/2 Rare Candies already."));
    }

    @Test
    void trainingItemsShareOneBudget() {
        CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses = 3;
        // With IVs at 10 and a budget of 3, Protein, the mint and the IV candy use it up, so the
        // mochi is refused and the 10 Attack EVs stay.
        World world = new World("Trainer").run("give 1 pikachu", "iv 1 10", "use protein 1", "use modest_mint 1",
                "use attack_iv_candy 1", "use fresh_start_mochi 1");
        assertTrue(world.told("Attack IV Candy used on Pikachu (3/3 training items used)."));
        assertTrue(world.told("Pikachu has used all 3 training items."));
        assertEquals(10, world.slot(1).getEvs().getOrDefault(Stats.ATTACK));
    }

    @Test
    void moveChangesWaitForTheCooldown() {
        // The first change starts the 30-second cooldown, which refuses Tackle and leaves one
        // move.
        World world = new World("Mover").run("give 1 pikachu", "move 1 add thunder", "move 1 add tackle");
        assertTrue(world.told("Pikachu's moves were changed. The next change is possible in 30s."));
        assertTrue(world.told("Pikachu's moves can be changed again in 30s."));
        assertEquals(1, world.slot(1).getMoveSet().getMoves().size());
    }

    @Test
    void missingSpeciesNamesShowInTitleCase() {
        // The species has no translated name, so its key becomes Mr Mime: the underscore turns
        // into a space and each word is capitalised.
        World world = new World("Mimer").run("give 1 mr_mime");
        assertEquals("Mr Mime", world.slot(1).getDisplayName(false).getString());
    }

    @Test
    void commandOutputAndChatShowSpeciesNames() {
        // With display cleaning off, the title-cased name still reaches command output and chat,
        // where the raw key typed by the player is replaced.
        CobbleQOLConfigManager.config().display.cleanMissingPokemonNames = false;
        World world = new World("Chatter").run("give 1 mr_mime", "/ivs 1", "chat hi cobblemon.species.mr_mime.name");
        assertTrue(world.told("IVs of Mr Mime:"));
        assertTrue(world.told("<Chatter> hi Mr Mime"));
    }

    @Test
    void battleWaitsScaleWithTheMultiplier() {
        World world = new World("Battler");
        // Both runs use the same player; each call to waits ends its battle with /stuck, so the
        // next battle can start.
        Map<String, Long> slow = waits(world, 2), fast = waits(world, 0.5);
        assertEquals(Set.of("opening", "faint", "faint animation", "switch", "entity switch"), slow.keySet());
        // Each wait seen at multiplier 2 must be shorter at 0.5, and the assertion message names
        // any wait that isn't.
        slow.forEach((wait, ticks) -> assertTrue(fast.get(wait) < ticks, wait));
        // Built after the multiplier was left at 0.5 by the second run.
        assertEquals(0.5F, new HealthChangeAnimation(0F, 1F).getDuration());
    }

    /** Ticks from the battle's start to the end of each of its waits. */
    private static Map<String, Long> waits(World world, double multiplier) {
        // Set before the battle starts, so every wait in this run uses it.
        CobbleQOLConfigManager.config().battles.waitMultiplier = multiplier;
        long start = ServerTaskTracker.INSTANCE.getTicks();
        // Cleared so that only this run's battle lines are parsed.
        World.OUT.clear();
        world.run("battle", "faint", "switch", "tick 400", "/stuck");
        Map<String, Long> waits = new HashMap<>();
        for (String line : World.OUT) {
            if (!line.startsWith("Battle: ")) continue;
            int at = line.indexOf(" wait ended at tick ");
            // Lines read "Battle: <wait> wait ended at tick <n>": index 8 skips "Battle: ", and at
            // + 20 skips " wait ended at tick ". A wait reported twice keeps its last tick.
            waits.put(line.substring(8, at), Long.parseLong(line.substring(at + 20)) - start);
        }
        return waits;
    }
}

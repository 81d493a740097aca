/*
 * Registers the mod's brigadier commands and implements their handlers, which share one pattern.
 * Each handler checks its config feature flag first and answers through disabled() when it is off.
 * Player-only handlers then resolve the caller with player(), which sends its own failure message
 * and returns null. Every reply is built by standardMessage, which hands the text to
 * CobbleQOLConfigManager.format. Handlers return 1 on success and 0 on any failure, matching
 * brigadier's result-count convention. The offline give path resolves a profile, adds to that
 * UUID's party store and then hands the gift to OfflineGiftNotifications.
 */
package com.dalratra.cobbleqol.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ForfeitActionResponse;
import com.cobblemon.mod.common.command.argument.PokemonPropertiesArgumentType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.feature.OfflineGiftNotifications;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Centralized interface for the registration and handling of all QOL command modules.
 */
public final class CobbleQOLCommands {

    /**
     * Holds only static members, so the private constructor stops anyone from creating an
     * instance.
     */
    private CobbleQOLCommands() {
    }

    // Builds and registers all QOL commands into the server dispatcher
    public static void registerAll(CommandDispatcher<CommandSourceStack> dispatcher, boolean cobbreedingLoaded) {
        // Reload command is locked to server operators
        dispatcher.register(Commands.literal("cobbleqol")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload").executes(context -> reload(context.getSource()))));

        // The slot argument accepts any integer; range checking happens later in partyPokemon, so
        // 0 or 9 reaches the handler and gets the choosePartySlot message. No requires() here, so
        // any player may run it.
        dispatcher.register(Commands.literal("ivs")
                .then(Commands.argument("slot", IntegerArgumentType.integer()).executes(context ->
                        showStats(context.getSource(), IntegerArgumentType.getInteger(context, "slot"), true))));

        dispatcher.register(Commands.literal("evs")
                .then(Commands.argument("slot", IntegerArgumentType.integer()).executes(context ->
                        showStats(context.getSource(), IntegerArgumentType.getInteger(context, "slot"), false))));

        dispatcher.register(Commands.literal("tradeevo")
                .then(Commands.argument("slot", IntegerArgumentType.integer()).executes(context ->
                        tradeEvolution(context.getSource(), IntegerArgumentType.getInteger(context, "slot")))));

        // Takes no arguments and acts on whatever battle the caller is in.
        dispatcher.register(Commands.literal("stuck").executes(context -> forfeitStuckBattle(context.getSource())));

        // The node returned by register is kept so the two aliases below can redirect to it. The
        // player argument is a single word, so a name or a hyphenated UUID fits, and suggestions
        // list online players even though offline targets are accepted.
        LiteralCommandNode<CommandSourceStack> offlineGive = dispatcher.register(Commands.literal("pokegiveoffline")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("player", StringArgumentType.word())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                                profileNames(context.getSource().getServer()), builder))
                        .then(Commands.argument("pokemon", PokemonPropertiesArgumentType.Companion.properties())
                                .executes(context -> giveOffline(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "player"),
                                        PokemonPropertiesArgumentType.Companion.getPokemonProperties(context, "pokemon"))))));
        // A redirect reuses the target node's children, so the alias takes the same player and
        // pokemon arguments in the same order.
        dispatcher.register(Commands.literal("opokegive").redirect(offlineGive));
        dispatcher.register(Commands.literal("offlinepokegive").redirect(offlineGive));

        // forcehatch runs Cobbreeding's own command, so it is registered only when that mod is
        // loaded; otherwise the command does not exist at all.
        if (cobbreedingLoaded) {
            dispatcher.register(Commands.literal("forcehatch")
                    .requires(source -> source.hasPermission(2))
                    .executes(context -> forceHatch(context.getSource())));
        }
    }

    // Reloads all configuration files
    private static int reload(CommandSourceStack source) {
        // Any exception from reloading is caught and reported as a failure rather than escaping to
        // the dispatcher.
        try {
            CobbleQOLConfigManager.reloadAll();
            // Messages are read after reloadAll, so the success text already comes from the
            // freshly loaded files; the true flag also broadcasts it to operators.
            source.sendSuccess(() -> standardMessage(CobbleQOLConfigManager.messages().system.reloadSuccess, source), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().system.reloadFailure, source));
            return 0;
        }
    }

    // Formats a basic system message
    private static Component standardMessage(String message, CommandSourceStack source) {
        // Passes a null Pokémon so no Pokémon-specific values are filled in.
        return standardMessage(message, source, null);
    }

    // Formats a system message with optional Pokémon variables
    private static Component standardMessage(String message, CommandSourceStack source, Pokemon pokemon) {
        // The player is passed only when the command source is a player entity, so console sources
        // format with null. The remaining arguments are fixed values plus two numbers read from
        // the current config.
        return CobbleQOLConfigManager.format(
                message,
                (source.getEntity() instanceof ServerPlayer player) ? player : null,
                pokemon,
                "CobbleQOL",
                0,
                0,
                0,
                CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses,
                CobbleQOLConfigManager.config().moves.cooldownSeconds
        );
    }

    // Shows the IVs or EVs of the Pokémon in the given party slot
    private static int showStats(CommandSourceStack source, int slot, boolean ivs) {
        // The ivs flag chooses which config switch gates the command, so /ivs and /evs can be
        // toggled independently.
        if (ivs
                ? !CobbleQOLConfigManager.config().features.commands.ivs
                : !CobbleQOLConfigManager.config().features.commands.evs) {
            return disabled(source);
        }
        ServerPlayer player = player(source);
        if (player == null) return 0;
        Pokemon pokemon = partyPokemon(player, slot);
        if (pokemon == null) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.choosePartySlot, source));
            return 0;
        }
        // The header is given the Pokémon so its text can use that Pokémon's values; the stats
        // line below is plain green text instead.
        Component header = standardMessage(
                ivs ? CobbleQOLConfigManager.messages().commands.ivHeader : CobbleQOLConfigManager.messages().commands.evHeader,
                source,
                pokemon);
        // The false flag keeps these replies from being broadcast to other operators.
        source.sendSuccess(() -> header, false);
        // Lists the six stats in a fixed order joined by bullets, for example "HP 31  •  Atk 12  •
        // Def 0 ..." with the numbers taken from the IV or EV map.
        String values = "HP " + value(pokemon, ivs, Stats.HP)
                + "  •  Atk " + value(pokemon, ivs, Stats.ATTACK)
                + "  •  Def " + value(pokemon, ivs, Stats.DEFENCE)
                + "  •  Sp Atk " + value(pokemon, ivs, Stats.SPECIAL_ATTACK)
                + "  •  Sp Def " + value(pokemon, ivs, Stats.SPECIAL_DEFENCE)
                + "  •  Speed " + value(pokemon, ivs, Stats.SPEED);
        source.sendSuccess(() -> Component.literal(values).withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    // Fetches a single IV or EV value
    private static int value(Pokemon pokemon, boolean ivs, Stat stat) {
        return ivs ? pokemon.getIvs().getOrDefault(stat) : pokemon.getEvs().getOrDefault(stat);
    }

    // Starts a ready trade evolution without trading
    private static int tradeEvolution(CommandSourceStack source, int slot) {
        if (!CobbleQOLConfigManager.config().features.commands.tradeEvolution) return disabled(source);
        ServerPlayer player = player(source);
        if (player == null) return 0;
        // Refuses while the player is trading, battling or has a busy party, before any slot
        // lookup.
        if (PlayerExtensionsKt.isTrading(player) || PlayerExtensionsKt.isInBattle(player) || PlayerExtensionsKt.isPartyBusy(player)) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.partyBusy, source));
            return 0;
        }
        Pokemon pokemon = partyPokemon(player, slot);
        if (pokemon == null) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.choosePartySlot, source));
            return 0;
        }
        // Only a locked trade evolution whose own test passes counts; other evolution kinds are
        // ignored.
        Optional<TradeEvolution> ready = readyTradeEvolution(pokemon);
        if (ready.isEmpty()) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.tradeEvolutionUnavailable, source, pokemon));
            return 0;
        }
        TradeEvolution evolution = ready.get();
        // evolve reports whether the evolution began. For an optional evolution that did begin,
        // the Pokémon's evolution proxy is also started server-side with it.
        boolean started = evolution.evolve(pokemon);
        if (started && evolution.getOptional()) {
            pokemon.getEvolutionProxy().server().start(evolution);
        }
        // Checked after the optional block, so a failed start skips that block and only reports
        // the failure.
        if (!started) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.tradeEvolutionFailed, source));
            return 0;
        }
        source.sendSuccess(
                () -> standardMessage(CobbleQOLConfigManager.messages().commands.tradeEvolutionStarted, source, pokemon),
                false);
        return 1;
    }

    // Forfeits the player's current battle so a stuck battle can end
    private static int forfeitStuckBattle(CommandSourceStack source) {
        if (!CobbleQOLConfigManager.config().features.commands.stuck) return disabled(source);
        ServerPlayer player = player(source);
        if (player == null) return 0;
        // Both a missing battle and a battle without an actor for this player give the same
        // not-in-battle message.
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.stuckNotInBattle, source));
            return 0;
        }
        BattleActor actor = battle.getActor(player);
        if (actor == null) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.stuckNotInBattle, source));
            return 0;
        }
        // A forfeit response is added only when none is queued, so repeated /stuck calls never
        // stack forfeits. checkForInputDispatch then lets the battle process the new response, and
        // the success message is sent either way.
        if (actor.getResponses().stream().noneMatch(ForfeitActionResponse.class::isInstance)) {
            actor.getResponses().add(new ForfeitActionResponse());
            battle.checkForInputDispatch();
        }
        source.sendSuccess(() -> standardMessage(CobbleQOLConfigManager.messages().commands.stuckForfeited, source), false);
        return 1;
    }

    // Returns the party Pokémon at a 1-based slot, or null
    private static Pokemon partyPokemon(ServerPlayer player, int slot) {
        // Slots are 1-based: slot 1 reads index 0 and slot 6 reads index 5, while 0 or 7 returns
        // null before the store is touched; an empty slot can also yield null.
        if (slot < 1 || slot > 6) return null;
        return Cobblemon.INSTANCE.getStorage().getParty(player).get(slot - 1);
    }

    // Finds a locked trade evolution whose requirements are met
    private static Optional<TradeEvolution> readyTradeEvolution(Pokemon pokemon) {
        // Returns the first qualifying evolution in iteration order, even if more than one is
        // ready.
        for (Evolution evolution : pokemon.getLockedEvolutions()) {
            if (evolution instanceof TradeEvolution tradeEvolution && tradeEvolution.test(pokemon)) {
                return Optional.of(tradeEvolution);
            }
        }
        return Optional.empty();
    }

    // Gives a Pokémon to a player who may be offline
    private static int giveOffline(CommandSourceStack source, String targetInput, PokemonProperties properties) {
        if (!CobbleQOLConfigManager.config().features.commands.offlinePokeGive) return disabled(source);
        // Properties that name no species cannot create a Pokémon, so they are rejected up front
        // with the choosePokemon message.
        if (properties == null || properties.getSpecies() == null) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.choosePokemon, source));
            return 0;
        }
        Optional<GameProfile> target = resolveProfile(source.getServer(), targetInput);
        // A profile without a UUID cannot address a party store, so it is treated as not found.
        if (target.isEmpty() || target.get().getId() == null) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.playerNotFound, source));
            return 0;
        }
        try {
            // Creation, storage and notification all run inside this try, so a runtime error from
            // any of them yields the creation-failed message.
            Pokemon pokemon = properties.create();
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage()
                    .getParty(target.get().getId(), source.getServer().registryAccess());
            // add returning false is reported as full storage and stops before any notification.
            if (!party.add(pokemon)) {
                source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.storageFull, source));
                return 0;
            }
            // Runs only after the Pokémon was stored, so no notice is sent or queued for a gift
            // that failed.
            OfflineGiftNotifications.notifyOrQueue(source.getServer(), target.get().getId(), pokemon.getDisplayName(false).getString());
            // Falls back to the UUID string when the profile carries no name, as happens for a
            // UUID input missing from the cache.
            String targetName = target.get().getName() != null ? target.get().getName() : target.get().getId().toString();
            source.sendSuccess(
                    () -> CobbleQOLConfigManager.formatCustom(
                            CobbleQOLConfigManager.messages().gifts.sent,
                            Map.of("{pokemon}", pokemon.getDisplayName(false).getString(), "{player}", targetName)),
                    true);
            return 1;
        } catch (RuntimeException e) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.pokemonCreationFailed, source));
            return 0;
        }
    }

    // Resolves a UUID or name via the profile cache, falling back to an offline-mode UUID
    private static Optional<GameProfile> resolveProfile(MinecraftServer server, String input) {
        // UUID.fromString throws IllegalArgumentException for anything that is not a UUID, which
        // routes name input into the catch branch. An uncached UUID still resolves, with the raw
        // input used as its name.
        try {
            UUID uuid = UUID.fromString(input);
            return server.getProfileCache().get(uuid).or(() -> Optional.of(new GameProfile(uuid, input)));
        } catch (IllegalArgumentException ignored) {
            Optional<GameProfile> profile = server.getProfileCache().get(input);
            // A cached name is returned as is. On a server using authentication an unknown name
            // stays empty and ends as player-not-found.
            if (profile.isPresent() || server.usesAuthentication()) return profile;
            // Without authentication, an unknown name gets a name-based UUID built from
            // "OfflinePlayer:" plus the name, so the gift goes to that offline-mode identity.
            UUID offlineUuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + input).getBytes(StandardCharsets.UTF_8));
            return Optional.of(new GameProfile(offlineUuid, input));
        }
    }

    // Suggests the names of online players
    private static Iterable<String> profileNames(MinecraftServer server) {
        // Only names of connected players are suggested; offline targets must be typed in full.
        return Arrays.asList(server.getPlayerNames());
    }

    // Runs Cobbreeding's egg hatch command for the player
    private static int forceHatch(CommandSourceStack source) {
        if (!CobbleQOLConfigManager.config().features.commands.forceHatch) return disabled(source);
        ServerPlayer player = player(source);
        if (player == null) return 0;
        // Targets the caller by their profile name, so the hatch acts on the caller's own eggs.
        String command = "cobbreeding egg hatch " + player.getGameProfile().getName();
        // The source is raised to permission level 4 so the Cobbreeding command runs whatever
        // level it demands. The handler returns 1 without checking that command's outcome.
        source.getServer().getCommands().performPrefixedCommand(source.withPermission(4), command);
        return 1;
    }

    // Returns the command's player, or reports that only players may use it
    private static ServerPlayer player(CommandSourceStack source) {
        // Non-player sources such as the console make getPlayerOrException throw, and that is
        // turned into the playersOnly message.
        try {
            return source.getPlayerOrException();
        } catch (Exception e) {
            source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.playersOnly, source));
            return null;
        }
    }

    // Reports that the requested feature is disabled
    private static int disabled(CommandSourceStack source) {
        // Returns 0 so the caller can report the command as failed.
        source.sendFailure(standardMessage(CobbleQOLConfigManager.messages().commands.featureDisabled, source));
        return 0;
    }
}

package com.dalratra.cobbleqol;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.dalratra.cobbleqol.command.CobbleQOLCommands;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.feature.CobbleQOLFeatures;
import com.dalratra.cobbleqol.feature.DexClickFeature;
import com.dalratra.cobbleqol.feature.OfflineGiftNotifications;
import com.dalratra.cobbleqol.feature.ReleaseToWildFeature;

import java.util.stream.StreamSupport;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main NeoForge entrypoint.
 * Handles mod initialization, event bus registrations, and delegates features to their respective handler classes.
 */
@Mod(CobbleQOL.MOD_ID)
public class CobbleQOL {

	public static final String MOD_ID = "cobbleqol";
	public static final Logger  LOGGER = LoggerFactory.getLogger("CobbleQOL");

	public CobbleQOL() {
		LOGGER.info("CobbleQOL has started! Created by Orrin Vale | Mossgate Studio");

		// Config must be loaded before features register or the gift store is set up, since both
		// may read it.
		CobbleQOLConfigManager.loadAll();
		// Pending gifts are stored under a "CobbleQOL" folder inside the game's config directory.
		OfflineGiftNotifications.initialize(FMLPaths.CONFIGDIR.get().resolve("CobbleQOL"));
		CobbleQOLFeatures.register();

		// Register event bus listeners for different features
		NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
		NeoForge.EVENT_BUS.addListener(this::onDamage);
		NeoForge.EVENT_BUS.addListener(this::onEntityInteract);
		NeoForge.EVENT_BUS.addListener(this::onLogin);
		NeoForge.EVENT_BUS.addListener(this::onLogout);
		NeoForge.EVENT_BUS.addListener(this::onServerStopped);
	}

	// Registers all QOL commands on the server
	private void onRegisterCommands(RegisterCommandsEvent event) {
		// The Cobbreeding check decides whether /forcehatch is registered at all.
		CobbleQOLCommands.registerAll(event.getDispatcher(), ModList.get().isLoaded("cobbreeding"));
	}

	// Cancels fall damage for Pokémon with the Flying type when enabled in the config
	private void onDamage(LivingIncomingDamageEvent event) {
		// The config flag is read on every hit, so a reload takes effect at once. Only fall-tagged
		// damage to a Pokémon with at least one Flying type gets past this check.
		if (!CobbleQOLConfigManager.config().features.flyingTypesIgnoreFallDamage
				|| !(event.getEntity() instanceof PokemonEntity pokemon)
				|| !event.getSource().is(DamageTypeTags.IS_FALL)
				|| StreamSupport.stream(pokemon.getPokemon().getTypes().spliterator(), false)
				.noneMatch(ElementalTypes.FLYING::equals)) return;
		event.setCanceled(true);
	}

	// Routes player interaction with Pokémon to the Dex-Click registration feature
	private void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		// The interaction is only consumed when tryRegister reports that it handled it. Otherwise
		// the normal click behaviour on the Pokémon runs unchanged.
		if (!(event.getEntity() instanceof ServerPlayer player)
				|| !(event.getTarget() instanceof PokemonEntity target)
				|| !DexClickFeature.tryRegister(player, target)) return;
		event.setCanceled(true);
		// Cancelling alone gives no result, so SUCCESS marks the click as handled.
		event.setCancellationResult(InteractionResult.SUCCESS);
	}

	// Delivers any pending offline Pokémon gifts on player login
	private void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			OfflineGiftNotifications.deliver(player);
		}
	}

	// Clears transient per-player memory state to prevent leaks
	private void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Per-player state is keyed by UUID, so both features are cleared with the same id.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		DexClickFeature.clearPlayer(player.getUUID());
		ReleaseToWildFeature.clearPlayer(player.getUUID());
	}

	// Clears all transient global state on server shutdown
	private void onServerStopped(ServerStoppedEvent event) {
		DexClickFeature.clearAll();
		ReleaseToWildFeature.clearAll();
	}
}

/*
 * Turns a Pokémon release into sending the Pokémon out in front of the PC block the player is
 * using. A lowest-priority pre-release handler checks the config, the source store and the linked
 * PC. It cancels the release when no usable PC is linked, and otherwise records a PendingRelease
 * keyed by the Pokémon's UUID. The highest-priority post handler takes that record, checks that
 * the release matches it and that the PC link is unchanged, and sends the Pokémon out. If sending
 * out fails or the spot is blocked, restore puts the Pokémon back into storage.
 */
package com.dalratra.cobbleqol.feature;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.StorePosition;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.link.PCLink;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.api.storage.pc.link.ProximityPCLink;
import com.cobblemon.mod.common.block.PCBlock;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.activestate.InactivePokemonState;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ReleaseToWildFeature {
    private static final Map<UUID, PendingRelease> PENDING = new ConcurrentHashMap<>();

    private ReleaseToWildFeature() {}

    public static void register() {
        // At LOWEST priority, cancellations by earlier pre handlers are already visible to the
        // isCanceled check. At HIGHEST priority, afterRelease acts before other post listeners.
        CobblemonEvents.POKEMON_RELEASED_EVENT_PRE.subscribe(Priority.LOWEST, ReleaseToWildFeature::beforeRelease);
        CobblemonEvents.POKEMON_RELEASED_EVENT_POST.subscribe(Priority.HIGHEST, ReleaseToWildFeature::afterRelease);
    }

    public static void clearPlayer(UUID playerId) {
        // Entries are keyed by Pokémon UUID, so one player's entries are found by scanning the
        // values.
        PENDING.entrySet().removeIf(entry -> entry.getValue().playerId().equals(playerId));
    }

    public static void clearAll() { PENDING.clear(); }

    private static void beforeRelease(ReleasePokemonEvent.Pre event) {
        if (!CobbleQOLConfigManager.config().features.releasePokemonToWild || event.isCanceled()) return;
        Pokemon pokemon = event.getPokemon();
        StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
        // The Pokémon must currently sit in the store it is being released from; otherwise the
        // release goes ahead unchanged.
        if (coordinates == null || coordinates.getStore() != event.getStorage()) return;

        if (!validSource(event.getStorage(), coordinates.getPosition(), event.getPlayer().getUUID())) return;
        // A party with one or no members is left to Cobblemon's own release handling, and nothing
        // is recorded.
        if (event.getStorage() instanceof PlayerPartyStore party && partySize(party) <= 1) return;

        ServerPlayer player = event.getPlayer();
        PhysicalPc pc = physicalPc(player);
        // With no usable linked PC block, the whole release is cancelled and the player is told
        // that a placed PC is required.
        if (pc == null) {
            event.cancel();
            player.sendSystemMessage(CobbleQOLConfigManager.format(CobbleQOLConfigManager.messages().release.placedPcRequired,
                    player, pokemon, null, 0, 0, 0, 0, 0));
            return;
        }
        // The slot and PC details are captured now because the post handler checks that the
        // Pokémon has no store coordinates left, so its old slot can't be read then.
        PENDING.put(pokemon.getUuid(), new PendingRelease(player.getUUID(), pokemon, event.getStorage(),
                coordinates.getPosition(), pc.store(), pc.level(), pc.pos(), pc.spawnAt()));
    }

    private static void afterRelease(ReleasePokemonEvent.Post event) {
        // The record is removed before any check, so a mismatched or stale entry is never reused.
        PendingRelease pending = PENDING.remove(event.getPokemon().getUuid());
        // The record must match the same Pokémon object, player and store, and the Pokémon must
        // really have left storage. On any mismatch the release stands as Cobblemon performed it.
        if (pending == null || pending.pokemon() != event.getPokemon() ||
                !pending.playerId().equals(event.getPlayer().getUUID()) ||
                pending.originalStore() != event.getStorage() || event.getPokemon().getStoreCoordinates().get() != null) return;
        PokemonEntity entity = null;
        try {
            PhysicalPc current = physicalPc(event.getPlayer());
            // If the link was lost or now points to another PC, block or level, the Pokémon goes
            // back into storage rather than being spawned somewhere else.
            if (current == null || current.store() != pending.physicalPc() || current.level() != pending.level() ||
                    !current.pos().equals(pending.pcPos())) {
                restore(event.getPlayer(), pending, null);
                return;
            }
            // The callback does nothing; success is judged by the returned entity below.
            entity = pending.pokemon().sendOut(pending.level(), pending.spawnAt(), null, spawned -> Unit.INSTANCE);
            // The entity must be present in the level and free of block collisions; otherwise
            // restore discards it and stores the Pokémon again.
            if (entity == null || pending.level().getEntity(entity.getId()) != entity ||
                    !pending.level().noBlockCollision(entity, entity.getBoundingBox())) restore(event.getPlayer(), pending, entity);
        } catch (RuntimeException ignored) {
            restore(event.getPlayer(), pending, entity);
        }
    }

    private static PhysicalPc physicalPc(ServerPlayer player) {
        PCLink link = PCLinkManager.INSTANCE.getLink(player.getUUID());
        // Only a permitted proximity link counts, and only when its world is the player's current
        // server level.
        if (!(link instanceof ProximityPCLink proximity) || !proximity.isPermitted(player) ||
                !(proximity.getWorld() instanceof ServerLevel level) || proximity.getWorld() != player.serverLevel()) {
            return null;
        }
        BlockPos pos = proximity.getPos();
        BlockState state = level.getBlockState(pos);
        // The block must still be a PC with a horizontal facing, which decides where the Pokémon
        // appears. A PC at (10,64,10) facing north gives a spawn point of (10.5,64,9.5).
        if (!(state.getBlock() instanceof PCBlock) || !state.hasProperty(HorizontalDirectionalBlock.FACING)) return null;
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        return new PhysicalPc(proximity.getPc(), level, pos, Vec3.atBottomCenterOf(pos.relative(facing)));
    }

    private static int partySize(PlayerPartyStore party) {
        int size = 0;
        for (Pokemon ignored : party) size++;
        return size;
    }

    private static boolean validSource(PokemonStore<?> store, StorePosition position, UUID playerId) {
        // A PC source needs only a PC position. A party source must also be the releasing player's
        // own party.
        return (store instanceof PCStore && position instanceof PCPosition) ||
                (store instanceof PlayerPartyStore party && position instanceof PartyPosition && party.getPlayerUUID().equals(playerId));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static boolean putBack(PokemonStore store, StorePosition position, Pokemon pokemon) {
        // Never overwrites: if something now fills the original slot, restore falls back to adding
        // the Pokémon elsewhere.
        if (store.get(position) != null) return false;
        store.set(position, pokemon);
        return true;
    }

    private static void restore(ServerPlayer player, PendingRelease pending, PokemonEntity entity) {
        // Any entity is discarded first, so none is left in the world once the Pokémon is stored
        // again.
        if (entity != null && !entity.isRemoved()) entity.discard();
        pending.pokemon().setState(new InactivePokemonState());
        // Tries the original slot first, then any free place in the original store, then the PC's
        // backup store. With all of them full the release stands and no return is reported.
        boolean restored = putBack(pending.originalStore(), pending.originalPosition(), pending.pokemon())
                || pending.originalStore().add(pending.pokemon())
                || pending.physicalPc().getBackupStore().add(pending.pokemon());
        if (!restored) return;
        player.sendSystemMessage(CobbleQOLConfigManager.format(CobbleQOLConfigManager.messages().release.returnedToPc,
                player, pending.pokemon(), null, 0, 0, 0, 0, 0));
    }

    /**
     * PhysicalPc holds the linked PC's store, level, block position and spawn point.
     * PendingRelease also keeps the original store and slot for restore.
     */
    private record PhysicalPc(PCStore store, ServerLevel level, BlockPos pos, Vec3 spawnAt) {}
    private record PendingRelease(UUID playerId, Pokemon pokemon, PokemonStore<?> originalStore,
                                  StorePosition originalPosition, PCStore physicalPc, ServerLevel level,
                                  BlockPos pcPos, Vec3 spawnAt) {}
}

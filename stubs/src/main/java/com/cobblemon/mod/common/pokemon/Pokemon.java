package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.activestate.InactivePokemonState;
import com.cobblemon.mod.common.pokemon.activestate.PokemonState;
import com.cobblemon.mod.common.pokemon.evolution.EvolutionProxy;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Cobblemon stand-in: a Pokemon as plain data. */
public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final MoveSet moveSet = new MoveSet();
    private final CompoundTag persistentData = new CompoundTag();
    private final SettableObservable<StoreCoordinates<?>> storeCoordinates = new SettableObservable<>();
    private final EvolutionProxy evolutionProxy = new EvolutionProxy(this);
    private Species species;
    private int level = 1;
    private boolean shiny;
    private String mintedNature;
    private PokemonState state = new InactivePokemonState();
    private PokemonEntity entity;

    public UUID getUuid() { return uuid; }

    public Species getSpecies() { return species; }

    public void setSpecies(Species species) { this.species = species; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public boolean getShiny() { return shiny; }

    public void setShiny(boolean shiny) { this.shiny = shiny; }

    public String getMintedNature() { return mintedNature; }

    public void setMintedNature(String nature) { this.mintedNature = nature; }

    public IVs getIvs() { return ivs; }

    public EVs getEvs() { return evs; }

    public MoveSet getMoveSet() { return moveSet; }

    public CompoundTag getPersistentData() { return persistentData; }

    public SettableObservable<StoreCoordinates<?>> getStoreCoordinates() { return storeCoordinates; }

    public EvolutionProxy getEvolutionProxy() { return evolutionProxy; }

    public Iterable<ElementalType> getTypes() { return species.getTypes(); }

    public Iterable<Evolution> getLockedEvolutions() { return species.getEvolutions(); }

    /**
     * includeNickname is ignored here; Cobblemon returns the nickname when one is set and asked
     * for.
     */
    public MutableComponent getDisplayName(boolean includeNickname) {
        return Component.translatable("cobblemon.species." + species.getName() + ".name");
    }

    public void hyperTrainIV(Stat stat, int value) { ivs.setHyperTrainedIV(stat, value); }

    /** Cobblemon syncs a changed Pokemon to clients here; the stand-in has no clients. */
    public void onChange(Object packet) {}

    public UUID getOwnerUUID() {
        StoreCoordinates<?> coordinates = storeCoordinates.get();
        return coordinates == null ? null : coordinates.getStore().getUuid();
    }

    public boolean belongsTo(Player player) { return player.getUUID().equals(getOwnerUUID()); }

    public LivingEntity getOwnerEntity() {
        UUID owner = getOwnerUUID();
        return owner == null ? null : Cobblemon.INSTANCE.server.getPlayerList().getPlayer(owner);
    }

    public PokemonEntity getEntity() { return entity != null && !entity.isRemoved() ? entity : null; }

    public PokemonState getState() { return state; }

    public void setState(PokemonState state) {
        this.state = state;
        if (state instanceof InactivePokemonState) entity = null;
    }

    public PokemonEntity sendOut(ServerLevel level, Vec3 position, Object illusion, Function1<PokemonEntity, Unit> mutation) {
        PokemonEntity sent = new PokemonEntity(level, this);
        sent.setPos(position);
        level.addFreshEntity(sent);
        state = new PokemonState();
        entity = sent;
        mutation.invoke(sent);
        return sent;
    }
}

package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

/** Cobblemon stand-in: a player's PC, one box of 30, with a backup store for overflow. */
public class PCStore extends PokemonStore<PCPosition> {
    private static final List<PCPosition> POSITIONS = IntStream.range(0, 30).mapToObj(slot -> new PCPosition(0, slot)).toList();
    private PCStore backup;

    public PCStore(UUID owner) { super(owner); }

    public PCStore getBackupStore() {
        if (backup == null) backup = new PCStore(getUuid());
        return backup;
    }

    @Override
    protected List<PCPosition> positions() { return POSITIONS; }
}

package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Cobblemon stand-in: one side of a battle, with its queued choices. */
public class BattleActor {
    private final UUID uuid;
    private final List<ShowdownActionResponse> responses = new ArrayList<>();

    public BattleActor(UUID uuid) { this.uuid = uuid; }

    public UUID getUuid() { return uuid; }

    public List<ShowdownActionResponse> getResponses() { return responses; }
}

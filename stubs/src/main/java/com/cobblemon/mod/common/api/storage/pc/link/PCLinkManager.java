package com.cobblemon.mod.common.api.storage.pc.link;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Cobblemon stand-in: the PC each player has open. */
public final class PCLinkManager {
    public static final PCLinkManager INSTANCE = new PCLinkManager();
    private final Map<UUID, PCLink> links = new HashMap<>();

    private PCLinkManager() {}

    public PCLink getLink(UUID playerId) { return links.get(playerId); }

    public void addLink(PCLink link) { links.put(link.getPlayerID(), link); }
}

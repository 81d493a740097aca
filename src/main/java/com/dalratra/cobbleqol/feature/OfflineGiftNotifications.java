/*
 * Keeps notices about Pokémon given to offline players and shows them when those players next
 * join. initialize loads the queue from a JSON file in the config directory into an
 * insertion-ordered map keyed by UUID string. notifyOrQueue messages an online player at once or
 * appends the name to that map, and deliver removes and sends one player's queued names. Each
 * change copies the map while holding its lock and writes the copy to disk outside the lock. Until
 * initialize sets the file path, changes stay in memory only.
 */
package com.dalratra.cobbleqol.feature;

import com.dalratra.cobbleqol.CobbleQOL;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class OfflineGiftNotifications {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<String, List<String>> PENDING = new LinkedHashMap<>();
    private static Path file;

    private OfflineGiftNotifications() {}

    public static void initialize(Path configDirectory) {
        file = configDirectory.resolve("offline-pokegive-notifications.json");
        synchronized (PENDING) {
            PENDING.clear();
            // A missing file simply leaves the queue empty.
            if (!Files.exists(file)) return;
            try (Reader reader = Files.newBufferedReader(file)) {
                PendingData loaded = GSON.fromJson(reader, PendingData.class);
                if (loaded != null && loaded.pending != null) loaded.pending.forEach((uuid, names) -> {
                    // Null or empty lists from the file are dropped, so deliver never finds an
                    // entry with nothing to send.
                    if (names != null && !names.isEmpty()) PENDING.put(uuid, new ArrayList<>(names));
                });
            } catch (IOException | JsonParseException exception) {
                CobbleQOL.LOGGER.warn("Couldn't load offline Pokémon gift notices", exception);
            }
        }
    }

    public static void notifyOrQueue(MinecraftServer server, UUID playerId, String pokemonName) {
        ServerPlayer online = server.getPlayerList().getPlayer(playerId);
        if (online != null) {
            send(online, CobbleQOLConfigManager.messages().gifts.received, pokemonName);
            return;
        }
        PendingData snapshot;
        synchronized (PENDING) {
            PENDING.computeIfAbsent(playerId.toString(), ignored -> new ArrayList<>()).add(pokemonName);
            // The snapshot is taken inside the lock so that the file write can happen outside it
            // without holding up other callers.
            snapshot = snapshot();
        }
        save(snapshot);
    }

    public static void deliver(ServerPlayer player) {
        List<String> names;
        PendingData snapshot;
        synchronized (PENDING) {
            // Removing the entry before sending means each notice is shown at most once, and the
            // file written next no longer contains it.
            names = PENDING.remove(player.getStringUUID());
            if (names == null || names.isEmpty()) return;
            snapshot = snapshot();
        }
        save(snapshot);
        // Queued names use the receivedWhileAway template, while players who are online get the
        // received template.
        names.forEach(name -> send(player, CobbleQOLConfigManager.messages().gifts.receivedWhileAway, name));
    }

    private static void send(ServerPlayer player, String template, String pokemonName) {
        player.sendSystemMessage(CobbleQOLConfigManager.formatCustom(template, Map.of("{pokemon}", pokemonName)));
    }

    private static PendingData snapshot() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        // The lists are copied as well, so later appends to PENDING can't change what is being
        // serialized.
        PENDING.forEach((uuid, names) -> copy.put(uuid, new ArrayList<>(names)));
        return new PendingData(copy);
    }

    private static void save(PendingData data) {
        // Without a path from initialize nothing is written. Each save overwrites the whole file
        // with the full queue.
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException exception) {
            CobbleQOL.LOGGER.warn("Couldn't save offline Pokémon gift notices", exception);
        }
    }

    /**
     * The JSON shape of the file: one pending object that maps UUID strings to lists of Pokémon
     * names.
     */
    private static final class PendingData {
        private PendingData(Map<String, List<String>> pending) { this.pending = pending; }
        private Map<String, List<String>> pending = new LinkedHashMap<>();
    }
}

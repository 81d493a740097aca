/*
 * Boots one server for the whole test run on first use and gives each test a World: a joined
 * player plus a line runner. All sent texts land in the shared OUT list as "receiver: text". The
 * config folder is wiped before boot so the start writes fresh defaults, and resetConfig does the
 * same for the two settings files between tests.
 */
package com.dalratra.cobbleqol;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Loader;
import standin.Server;

/** Test helper: one world booted by the mod-loader stand-in, driven by the stand-in server's lines. */
final class World {
    /**
     * Relative to the working directory, the same folder the mod resolves under the config
     * directory.
     */
    static final Path CONFIG = Path.of("config", "CobbleQOL");
    static final List<String> OUT = new ArrayList<>();
    /**
     * Declared after CONFIG and OUT, because the output hook set in boot needs OUT to exist
     * already.
     */
    static final MinecraftServer SERVER = boot();

    final Server lines = new Server(SERVER);
    final ServerPlayer player;

    World(String name) {
        OUT.clear();
        lines.run("join " + name);
        // The player who just joined is the last one in the list.
        player = SERVER.getPlayerList().getPlayers().get(SERVER.getPlayerList().getPlayers().size() - 1);
    }

    private static MinecraftServer boot() {
        try {
            if (Files.exists(Path.of("config"))) {
                try (Stream<Path> files = Files.walk(Path.of("config"))) {
                    // Reverse order deletes files before the folders that hold them, since
                    // File.delete fails on a non-empty folder.
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            System.setProperty("cobbreeding", "true");
            MinecraftServer server = Loader.boot();
            server.output = (receiver, text) -> OUT.add(receiver + ": " + text);
            return server;
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** Puts the files back to what the start wrote, so each test begins from the defaults. */
    static void resetConfig() throws IOException {
        Files.deleteIfExists(CONFIG.resolve("config.json"));
        Files.deleteIfExists(CONFIG.resolve("messages.json"));
        // With both files gone, reloadAll writes and loads the defaults, replacing the objects
        // that tests changed.
        CobbleQOLConfigManager.reloadAll();
    }

    World run(String... input) {
        for (String line : input) lines.run(line);
        return this;
    }

    /**
     * Slot numbers are 1-based like the commands, so slot 1 is party index 0.
     */
    Pokemon slot(int slot) { return Cobblemon.INSTANCE.getStorage().getParty(player).get(slot - 1); }

    String name() { return player.getGameProfile().getName(); }

    /** Whether this player was sent the text. */
    boolean told(String text) { return OUT.contains(name() + ": " + text); }
}

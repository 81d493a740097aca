/*
 * Loads config.json and messages.json from the CobbleQOL folder of the loader's config directory
 * with Gson, writes any absent file from the defaults, and keeps the results in two volatile
 * fields handed out by config() and messages(). loadAll is the start-up path and only logs a
 * failure; reloadAll throws it, for the reload command to report, and swaps the fields only after
 * both files parsed. format and formatCustom turn a message text into a chat Component by literal
 * placeholder replacement.
 */
package com.dalratra.cobbleqol.config;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.CobbleQOL;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Holds the loaded config and messages, read from JSON files in the "CobbleQOL" config folder.
 * A missing file is written with its defaults.
 */
public final class CobbleQOLConfigManager {
    /**
     * Pretty printing puts one "key": value pair on each line, and the tests rely on that layout
     * when they edit the file as text.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Volatile so that a reference swapped by a reload is seen on other threads; the object itself
     * is shared and is changed in place by its callers.
     */
    private static volatile CobbleQOLConfig config = new CobbleQOLConfig();
    private static volatile CobbleQOLMessages messages = new CobbleQOLMessages();

    private CobbleQOLConfigManager() {}

    public static CobbleQOLConfig config() { return config; }

    public static CobbleQOLMessages messages() { return messages; }

    /** Loads at start. A file that can't be read is logged and the defaults stay. */
    public static void loadAll() {
        try {
            reloadAll();
        } catch (IOException | JsonParseException exception) {
            CobbleQOL.LOGGER.warn("Couldn't load the CobbleQOL config, using defaults", exception);
        }
    }

    /** Both files are read before either is used, so a broken file throws and keeps what is loaded. */
    public static void reloadAll() throws IOException {
        Path folder = FMLPaths.CONFIGDIR.get().resolve("CobbleQOL");
        // If config.json fails here, nothing is assigned; if messages.json fails on the next line,
        // this new config is dropped as well.
        CobbleQOLConfig loadedConfig = load(folder.resolve("config.json"), CobbleQOLConfig.class, CobbleQOLConfig::new);
        CobbleQOLMessages loadedMessages = load(folder.resolve("messages.json"), CobbleQOLMessages.class, CobbleQOLMessages::new);
        config = loadedConfig;
        messages = loadedMessages;
    }

    private static <T> T load(Path file, Class<T> type, Supplier<T> defaults) throws IOException {
        // An absent file is written with the defaults, which are returned. An existing file is
        // never rewritten, so keys absent from it stay absent there.
        if (!Files.exists(file)) {
            T created = defaults.get();
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(created, writer);
            }
            return created;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            T loaded = GSON.fromJson(reader, type);
            // Gson returns null for a file that holds no JSON value, such as an empty one;
            // throwing here keeps the old settings instead of storing null.
            if (loaded == null) throw new JsonParseException(file + " is empty");
            return loaded;
        }
    }

    /** Fills the placeholders from the arguments; a null player, Pokémon or item leaves its placeholder empty. */
    public static Component format(String message, ServerPlayer player, Pokemon pokemon, String itemName, int rareCandyUses,
                                   int rareCandyLimit, int budgetUsed, int budgetMax, int cooldownSeconds) {
        // Insertion order matters because replacement is sequential: text brought in by an earlier
        // value is searched again for the later keys.
        Map<String, String> values = new LinkedHashMap<>();
        // The player is whoever the message names, for example the recipient in "Gave {pokemon} to
        // {player}.".
        values.put("{player}", player != null ? player.getGameProfile().getName() : "");
        values.put("{pokemon}", pokemon != null ? pokemon.getDisplayName(false).getString() : "");
        values.put("{item}", itemName != null ? itemName : "");
        values.put("{rareCandyUses}", String.valueOf(rareCandyUses));
        values.put("{rareCandyLimit}", String.valueOf(rareCandyLimit));
        values.put("{budgetUsed}", String.valueOf(budgetUsed));
        values.put("{budget}", String.valueOf(budgetMax));
        values.put("{seconds}", String.valueOf(cooldownSeconds));
        return formatCustom(message, values);
    }

    public static Component formatCustom(String message, Map<String, String> values) {
        String text = message != null ? message : "";
        // String.replace swaps every literal occurrence, so no key acts as a pattern, and brace
        // text that matches no key stays as written.
        for (Map.Entry<String, String> entry : values.entrySet()) text = text.replace(entry.getKey(), entry.getValue());
        return Component.literal(text);
    }
}

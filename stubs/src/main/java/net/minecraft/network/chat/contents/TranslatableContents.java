package net.minecraft.network.chat.contents;

import java.util.Map;

import net.minecraft.network.chat.ComponentContents;

/** Minecraft stand-in: a translation key, resolved against a small English table that lacks some species. */
public final class TranslatableContents implements ComponentContents {
    /**
     * Only these keys translate; Minecraft reads the loaded language files.
     */
    private static final Map<String, String> LANGUAGE = Map.of(
            "cobblemon.species.pikachu.name", "Pikachu",
            "cobblemon.species.pidgey.name", "Pidgey",
            "cobblemon.species.charizard.name", "Charizard",
            "cobblemon.species.kadabra.name", "Kadabra",
            "cobblemon.species.alakazam.name", "Alakazam",
            "cobblemon.species.magikarp.name", "Magikarp");
    private final String key;
    private final String fallback;

    public TranslatableContents(String key, String fallback) {
        this.key = key;
        this.fallback = fallback;
    }

    public String getKey() { return key; }

    @Override
    public String resolve() {
        return LANGUAGE.getOrDefault(key, fallback != null ? fallback : key);
    }
}

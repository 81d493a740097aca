package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** Minecraft stand-in: the profiles of players who have joined. */
public class GameProfileCache {
    private final Map<Object, GameProfile> profiles = new HashMap<>();

    public void add(GameProfile profile) {
        profiles.put(profile.getId(), profile);
        profiles.put(profile.getName().toLowerCase(), profile);
    }

    public Optional<GameProfile> get(UUID id) { return Optional.ofNullable(profiles.get(id)); }

    /**
     * Only known profiles are found, while Minecraft may look up unknown names online.
     */
    public Optional<GameProfile> get(String name) { return Optional.ofNullable(profiles.get(name.toLowerCase())); }
}

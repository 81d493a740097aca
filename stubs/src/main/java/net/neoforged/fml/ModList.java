package net.neoforged.fml;

/** NeoForge stand-in: the loaded mods; cobbreeding counts as loaded only with -Dcobbreeding=true. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        return modId.equals("cobbleqol") || (modId.equals("cobbreeding") && Boolean.getBoolean("cobbreeding"));
    }
}

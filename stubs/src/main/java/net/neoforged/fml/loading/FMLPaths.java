package net.neoforged.fml.loading;

import java.nio.file.Path;

/** NeoForge stand-in: the game's folders, set by the loader. */
public enum FMLPaths {
    CONFIGDIR;

    private Path path;

    public Path get() { return path; }

    public void set(Path path) { this.path = path; }
}

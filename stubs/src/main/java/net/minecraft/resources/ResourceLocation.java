/*
 * Unlike Minecraft, invalid characters are accepted.
 */
package net.minecraft.resources;

/** Minecraft stand-in: a namespaced id. */
public record ResourceLocation(String namespace, String path) {
    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}

package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Minecraft stand-in: an item with its registry id and name. */
public class Item {
    private final Holder.Reference<Item> holder;
    private final String name;

    public Item(ResourceLocation id, String name) {
        this.holder = new Holder.Reference<>(new ResourceKey<>(id));
        this.name = name;
    }

    public Holder.Reference<Item> builtInRegistryHolder() { return holder; }

    /**
     * A literal name, not Minecraft's translation key.
     */
    public Component getDescription() { return Component.literal(name); }
}

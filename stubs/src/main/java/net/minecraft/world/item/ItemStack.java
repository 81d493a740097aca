package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Minecraft stand-in: a stack of items; an empty stack holds air. */
public class ItemStack {
    private static final Item AIR = new Item(new ResourceLocation("minecraft", "air"), "Air");
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return count > 0 ? item : AIR; }

    public int getCount() { return count; }

    public void shrink(int amount) { count = Math.max(0, count - amount); }

    /**
     * Ignores custom names, which Minecraft's hover name shows.
     */
    public Component getHoverName() { return getItem().getDescription(); }
}

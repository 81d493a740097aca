package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/** Minecraft stand-in: a stack of items. */
public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    public void shrink(int amount) { count = Math.max(0, count - amount); }

    public Component getHoverName() { return item.getName(); }
}

package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Minecraft stand-in: a placed block and its property values. */
public record BlockState(Block getBlock, Map<Property<?>, Object> values) {
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    /**
     * A missing property gives null here, while Minecraft throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) { return (T) values.get(property); }
}

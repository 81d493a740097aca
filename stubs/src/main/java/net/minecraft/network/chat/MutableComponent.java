package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/** Minecraft stand-in: a component that can be styled and extended. */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override
    public ComponentContents getContents() { return contents; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public Style getStyle() { return style; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Replaces the whole style, while Minecraft merges the formatting into the current style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) { return setStyle(new Style(formatting)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String toString() { return getString(); }
}

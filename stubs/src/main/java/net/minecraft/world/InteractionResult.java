package net.minecraft.world;

/** Minecraft stand-in: the outcome of an interaction. */
public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}

package com.mojang.brigadier.tree;

/** Brigadier replacement: a node matched by its exact word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal) { super(literal, null); }
}

package com.cobblemon.mod.common.api.moves;

/** Cobblemon stand-in: a move a Pokemon knows, named by its template. */
public class Move {
    private final String template;

    public Move(String template) { this.template = template; }

    public String getTemplate() { return template; }

    @Override
    public String toString() { return template; }
}

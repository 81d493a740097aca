package com.cobblemon.mod.common.api.moves;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Cobblemon stand-in: a Pokemon's four move slots. */
public class MoveSet {
    private final Move[] moves = new Move[4];

    public Move get(int pos) { return pos >= 0 && pos < 4 ? moves[pos] : null; }

    public List<Move> getMoves() { return Arrays.stream(moves).filter(Objects::nonNull).toList(); }

    public boolean hasSpace() { return getMoves().size() < 4; }

    public void setMove(int pos, Move move) {
        if (pos >= 0 && pos < 4) moves[pos] = move;
    }

    public boolean add(Move move) {
        for (int pos = 0; pos < 4; pos++) {
            if (moves[pos] == null) {
                moves[pos] = move;
                return true;
            }
        }
        return false;
    }

    public void swapMove(int pos1, int pos2) {
        Move first = moves[pos1];
        moves[pos1] = moves[pos2];
        moves[pos2] = first;
    }

    public void clear() { Arrays.fill(moves, null); }
}

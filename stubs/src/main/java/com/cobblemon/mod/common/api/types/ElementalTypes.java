package com.cobblemon.mod.common.api.types;

/** Cobblemon stand-in: the types the stand-in species use. */
public final class ElementalTypes {
    /**
     * Seven types only; Cobblemon defines all eighteen.
     */
    public static final ElementalType NORMAL = new ElementalType("normal");
    public static final ElementalType FIRE = new ElementalType("fire");
    public static final ElementalType WATER = new ElementalType("water");
    public static final ElementalType ELECTRIC = new ElementalType("electric");
    public static final ElementalType FLYING = new ElementalType("flying");
    public static final ElementalType PSYCHIC = new ElementalType("psychic");
    public static final ElementalType FAIRY = new ElementalType("fairy");

    private ElementalTypes() {}
}

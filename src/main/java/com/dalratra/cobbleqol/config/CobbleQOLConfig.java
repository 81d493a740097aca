/*
 * Holds every setting as a tree of public fields that Gson fills from config.json. Each field and
 * nested object is built with its default, so a key left out of the file, or a whole section left
 * out, keeps that default. The tests change fields on the live object and see the effect without a
 * reload, so the features read these values when they run.
 */
package com.dalratra.cobbleqol.config;

/**
 * The settings in config.json. Field initializers are the defaults, and keys missing from the file keep them.
 */
public class CobbleQOLConfig {
    public Features features = new Features();
    public Training training = new Training();
    public Moves moves = new Moves();
    public Battles battles = new Battles();
    public Chat chat = new Chat();
    public Display display = new Display();

    public static class Features {
        /**
         * Per the tests, a Pidgey that falls 5 keeps its 20 health, while a Pikachu drops to 15.
         */
        public boolean flyingTypesIgnoreFallDamage = true;
        public boolean releasePokemonToWild = true;
        public PokedexRightClick pokedexRightClick = new PokedexRightClick();
        public SpawnPrevention spawnPrevention = new SpawnPrevention();
        public Commands commands = new Commands();
    }

    public static class PokedexRightClick {
        public boolean enabled = true;
        /**
         * Scan distance for the Pokédex right-click; in the tests, a scan at 9 is passed on at
         * this default of 8.
         */
        public double range = 8.0;
        /**
         * Ticks between accepted scans: a second scan on the same tick registers nothing, and one
         * 20 ticks later counts.
         */
        public int cooldownTicks = 20;
    }

    public static class SpawnPrevention {
        public boolean fishingRods = true;
        public boolean pokeSnacks = true;
    }

    public static class Commands {
        public boolean ivs = true;
        public boolean evs = true;
        public boolean tradeEvolution = true;
        public boolean stuck = true;
        public boolean offlinePokeGive = true;
        public boolean forceHatch = true;
    }

    public static class Training {
        /**
         * Rare Candies one Pokémon may eat; with 2, a level 1 Pikachu stops at level 3, and 0
         * refuses the first candy.
         */
        public int rareCandyLimit = 10;
        public SharedItemLimit sharedItemLimit = new SharedItemLimit();
        public BoostFailures boostFailures = new BoostFailures();
    }

    public static class SharedItemLimit {
        public boolean enabled = true;
        /**
         * Training items one Pokémon may use in total, counted on the Pokémon; the tests show PP
         * Up is not counted.
         */
        public int maximumUses = 10;
    }

    /** Hyper training near the top IVs succeeds only with these chances; the heavy one wins when both apply. */
    public static class BoostFailures {
        public boolean enabled = true;
        /**
         * Compared with the IV a use would reach: with successChance 0, an IV still goes from 26
         * to 27 but fails going from 27 to 28.
         */
        public int startsAtIv = 28;
        public double successChance = 0.5;
        public int heavyStartsAtIv = 31;
        public double heavySuccessChance = 0.25;
    }

    public static class Moves {
        public boolean cooldownEnabled = true;
        /**
         * Each accepted move change starts this wait, and the refusal text shows what is left,
         * rounded up to whole seconds.
         */
        public int cooldownSeconds = 30;
    }

    public static class Battles {
        /** Scales battle waits; clamped to 0.05..3. */
        public double waitMultiplier = 0.5;
    }

    public static class Chat {
        public boolean prettifyMissingSpeciesNames = true;
    }

    public static class Display {
        public boolean cleanMissingPokemonNames = true;
    }
}

/*
 * Holds every text sent to players or the console as a public field with its default, loaded by
 * CobbleQOLConfigManager from messages.json under the same rule as the config: keys absent from
 * the file keep these values. Each text goes through CobbleQOLConfigManager.format, which fills
 * whatever placeholders it contains from the arguments of that call. A text may use any
 * placeholder, but only those its caller has values for carry meaning.
 */
package com.dalratra.cobbleqol.config;

/**
 * The texts in messages.json. Placeholders: {player} {pokemon} {item} {rareCandyUses} {rareCandyLimit}
 * {budgetUsed} {budget} {seconds}.
 */
public class CobbleQOLMessages {
    public SystemMessages system = new SystemMessages();
    public Commands commands = new Commands();
    public Gifts gifts = new Gifts();
    public Moves moves = new Moves();
    public Release release = new Release();
    public Training training = new Training();

    public static class SystemMessages {
        public String reloadSuccess = "CobbleQOL config reloaded.";
        /**
         * Sent when reloadAll throws. The messages object is kept too, so this text comes from
         * before the failed reload.
         */
        public String reloadFailure = "CobbleQOL config could not be reloaded; the previous settings stay. See the server log.";
    }

    public static class Commands {
        /**
         * Also sent for an empty slot, as /ivs 2 on a one-Pokémon party shows.
         */
        public String choosePartySlot = "Choose a party slot from 1 to 6 that holds a Pokémon.";
        /**
         * Sent when the arguments name no species, as with only level=5.
         */
        public String choosePokemon = "Name the Pokémon to give, for example: pikachu level=10";
        public String evHeader = "EVs of {pokemon}:";
        public String ivHeader = "IVs of {pokemon}:";
        public String featureDisabled = "That command is disabled.";
        /**
         * Sent while the player's party is in a battle, for example on /tradeevo.
         */
        public String partyBusy = "Your party is busy right now.";
        public String playerNotFound = "No player by that name was found.";
        /**
         * The console receives this one, under the receiver name "Server".
         */
        public String playersOnly = "Only players can use this command.";
        public String pokemonCreationFailed = "That Pokémon could not be created.";
        /**
         * Sent to the giver when all six of the recipient's party slots are taken.
         */
        public String storageFull = "That player's party is full.";
        public String stuckForfeited = "Your battle has been forfeited.";
        public String stuckNotInBattle = "You are not in a battle.";
        public String tradeEvolutionFailed = "The trade evolution could not be started.";
        public String tradeEvolutionStarted = "{pokemon} is ready to evolve!";
        public String tradeEvolutionUnavailable = "{pokemon} has no trade evolution ready.";
    }

    public static class Gifts {
        public String received = "You received {pokemon}!";
        /**
         * Shown at join for a gift that was sent while the player was offline.
         */
        public String receivedWhileAway = "While you were away, you received {pokemon}!";
        /**
         * Here {player} is the recipient of the gift, not the giver.
         */
        public String sent = "Gave {pokemon} to {player}.";
    }

    public static class Moves {
        /**
         * {seconds} is the time left, rounded up, so 28.95 seconds shows as 29.
         */
        public String cooldownActive = "{pokemon}'s moves can be changed again in {seconds}s.";
        public String updated = "{pokemon}'s moves were changed. The next change is possible in {seconds}s.";
    }

    public static class Release {
        public String placedPcRequired = "Use a PC placed in the world to release {pokemon} into the wild.";
        public String returnedToPc = "{pokemon} could not be sent out and went back to your PC.";
    }

    public static class Training {
        /**
         * {budgetUsed} includes this use, so the third of three uses reads 3/3.
         */
        public String itemApplied = "{item} used on {pokemon} ({budgetUsed}/{budget} training items used).";
        public String itemFailed = "{item} had no effect ({budgetUsed}/{budget} training items used).";
        /**
         * Sent when a candy is refused; with a limit of 0, it reads 0/0.
         */
        public String rareCandyLimitReached = "{pokemon} has eaten {rareCandyUses}/{rareCandyLimit} Rare Candies already.";
        public String sharedItemLimitReached = "{pokemon} has used all {budget} training items.";
    }
}

package com.cobblemon.mod.common.command.argument;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Cobblemon stand-in: the rest of the line read as Pokemon properties. */
public final class PokemonPropertiesArgumentType implements ArgumentType<PokemonProperties> {
    public static final Companion Companion = new Companion();

    @Override
    public PokemonProperties parse(StringReader reader) throws CommandSyntaxException {
        try {
            return PokemonProperties.parse(reader.readRemaining());
        } catch (IllegalArgumentException exception) {
            throw new CommandSyntaxException("Invalid Pokemon properties: " + exception.getMessage());
        }
    }

    public static final class Companion {
        private Companion() {}

        public PokemonPropertiesArgumentType properties() { return new PokemonPropertiesArgumentType(); }

        public PokemonProperties getPokemonProperties(CommandContext<?> context, String name) {
            return context.getArgument(name, PokemonProperties.class);
        }
    }
}

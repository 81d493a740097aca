package com.dalratra.cobbleqol.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Improves readability of chat component text by resolving common Cobblemon translation keys
 * (e.g. {@code cobblemon.species.gyarados.name}) into nicer titled names (e.g. {@code Gyarados}).
 *
 * <p>Keys are replaced both when they appear in plain text and when they are the key of a
 * {@link net.minecraft.network.chat.contents.TranslatableContents}.
 */
public final class ChatPrettifier {
    private static final Pattern SPECIES_KEY = Pattern.compile("^cobblemon\\.species\\.([^.]+)\\.name$");
    /**
     * Whitespace is excluded so a match stops at the end of a word and cannot run across text.
     * SPECIES_KEY is anchored and only accepts a whole key.
     */
    private static final Pattern SPECIES_KEY_IN_TEXT = Pattern.compile("cobblemon\\.species\\.([^.\\s]+)\\.name");

    private ChatPrettifier() {}

    /**
     * Best-effort prettifier that keeps the original style.
     * Returns the same instance if no changes needed.
     */
    public static Component prettify(Component input) {
        if (input == null) return null;

        // Fast-path: if the rendered text (getString()) contains keys, replace the whole
        // component with a flat literal of the rewritten text.
        final String rendered = input.getString();
        // Getting the rendered text resolves translatable parts. If any key shows up there, the
        // whole tree becomes one literal with only the root style, so sibling styles and structure
        // are dropped.
        final String renderedReplaced = replaceSpeciesKeysInText(rendered);
        if (renderedReplaced != null) {
            return Component.literal(renderedReplaced).setStyle(input.getStyle());
        }

        if (input.getContents() instanceof PlainTextContents plain) {
            String replacedText = replaceSpeciesKeysInText(plain.text());
            if (replacedText == null) return input;

            MutableComponent replaced = Component.literal(replacedText).setStyle(input.getStyle());
            // keep structure
            for (Component sibling : input.getSiblings()) {
                // Each sibling is prettified on its own and keeps its own style.
                replaced.append(prettify(sibling));
            }
            return replaced;
        }

        if (input.getContents() instanceof TranslatableContents translatable) {
            String key = translatable.getKey();
            String pretty = prettifySpeciesKey(key);
            if (pretty == null) return input;

            MutableComponent replaced = Component.literal(pretty).setStyle(input.getStyle());
            for (Component sibling : input.getSiblings()) {
                replaced.append(prettify(sibling));
            }
            return replaced;
        }

        // Unknown component content: leave untouched.
        return input;
    }

    /** Replaces species keys in a plain string; returns the input unchanged if none are found. */
    public static String prettifyString(String text) {
        String replaced = replaceSpeciesKeysInText(text);
        return replaced != null ? replaced : text;
    }

    private static String prettifySpeciesKey(String key) {
        if (key == null) return null;
        Matcher matcher = SPECIES_KEY.matcher(key);
        if (!matcher.matches()) return null;
        return titleCaseId(matcher.group(1));
    }

    private static String replaceSpeciesKeysInText(String text) {
        // A null result means "no key found", and callers use it to keep the input unchanged.
        if (text == null || text.isEmpty()) return null;
        Matcher matcher = SPECIES_KEY_IN_TEXT.matcher(text);
        if (!matcher.find()) return null;

        StringBuffer sb = new StringBuffer();
        do {
            String pretty = titleCaseId(matcher.group(1));
            // The title-cased id can hold characters such as '$' or '\'. Quoting stops
            // appendReplacement from reading them as group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(pretty));
        } while (matcher.find());
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String titleCaseId(String id) {
        if (id == null || id.isEmpty()) return id;
        // Split on underscore/dash, title case each token.
        String[] parts = id.split("[_-]");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) sb.append(part.substring(1).toLowerCase());
        }
        return sb.toString();
    }
}

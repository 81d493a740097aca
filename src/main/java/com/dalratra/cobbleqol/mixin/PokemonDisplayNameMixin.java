/*
 * Rewrites what Pokemon.getDisplayName returns when the cleanMissingPokemonNames setting is on. A
 * species name key with no language entry then shows a readable name instead of the raw key. The
 * result is rebuilt as a translatable component with the same key, style and siblings, plus a
 * title-cased fallback made from the species id, so a real translation still wins when one exists.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Pokemon.class, remap = false)
public class PokemonDisplayNameMixin {
    private static final String SPECIES_PREFIX = "cobblemon.species.";
    private static final String SPECIES_SUFFIX = ".name";

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void cobbleqol$prettifyMissingSpeciesName(boolean includeNickname, CallbackInfoReturnable<MutableComponent> cir) {
        if (!CobbleQOLConfigManager.config().display.cleanMissingPokemonNames) return;
        MutableComponent original = cir.getReturnValue();
        if (original == null) return;

        // Names whose content is not translatable, such as plain literal text, are returned
        // unchanged.
        if (!(original.getContents() instanceof TranslatableContents tc)) return;

        String key = tc.getKey();
        String pretty = cobbleqol$prettifySpeciesKey(key);
        if (pretty == null) return;

        MutableComponent replaced = Component.translatableWithFallback(key, pretty)
                .setStyle(original.getStyle());

        // Siblings are copied in order so that anything appended to the name is kept.
        for (Component sibling : original.getSiblings()) {
            replaced.append(sibling);
        }

        cir.setReturnValue(replaced);
    }

    private static String cobbleqol$prettifySpeciesKey(String key) {
        if (key == null) return null;
        if (!key.startsWith(SPECIES_PREFIX) || !key.endsWith(SPECIES_SUFFIX)) return null;
        // "cobblemon.species.mr_mime.name" gives the id "mr_mime"; empty ids and ids that contain
        // a dot are refused, and the name is left as it was.
        String id = key.substring(SPECIES_PREFIX.length(), key.length() - SPECIES_SUFFIX.length());
        if (id.isEmpty() || id.indexOf('.') >= 0) return null;
        return cobbleqol$titleCaseId(id);
    }

    private static String cobbleqol$titleCaseId(String id) {
        if (id == null || id.isEmpty()) return id;
        // Splits on underscores and hyphens, so "mr_mime" becomes "Mr Mime" and "ho-oh" becomes
        // "Ho Oh"; empty pieces from doubled separators are skipped.
        String[] parts = id.split("[_-]");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                // The rest of each piece is lower-cased, so "MEWTWO" becomes "Mewtwo".
                sb.append(part.substring(1).toLowerCase());
            }
        }
        return sb.toString();
    }
}

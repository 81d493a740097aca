/*
 * Passes command feedback through ChatPrettifier before it reaches a player or other command
 * source. Each of the four hooks replaces the Component argument of one send call inside
 * CommandSourceStack's messaging methods with ChatPrettifier.prettify output. When
 * chat.prettifyMissingSpeciesNames is off, the component passes through untouched. Every hook
 * reads the setting from CobbleQOLConfigManager.config() on each message rather than keeping a
 * copy, so each message is checked against the config current at that moment.
 */
package com.dalratra.cobbleqol.mixin;

import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.util.ChatPrettifier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(CommandSourceStack.class)
public class CommandSourceStackPrettifyMixin {
    /**
     * Targets the branch of sendSystemMessage that delivers to a ServerPlayer.
     */
    @ModifyArg(
            method = "sendSystemMessage(Lnet/minecraft/network/chat/Component;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V"),
            index = 0
    )
    private Component cobbleqol$prettifyCommandSystemMessageToPlayer(Component message) {
        // The flag is checked before prettify so that a disabled setting costs no rewriting work.
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettify(message);
    }

    /**
     * Targets the branch of sendSystemMessage that delivers to a non-player CommandSource, such as
     * the console.
     */
    @ModifyArg(
            method = "sendSystemMessage(Lnet/minecraft/network/chat/Component;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/CommandSource;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V"),
            index = 0
    )
    private Component cobbleqol$prettifyCommandSystemMessageToSource(Component message) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettify(message);
    }

    /**
     * sendSuccess receives a Supplier, so this hook sees the component only after the supplier has
     * produced it and it is being sent.
     */
    @ModifyArg(
            method = "sendSuccess(Ljava/util/function/Supplier;Z)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/CommandSource;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V"),
            index = 0
    )
    private Component cobbleqol$prettifyCommandSuccess(Component message) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettify(message);
    }

    /**
     * Failure feedback is prettified the same way, so error text matches success text.
     */
    @ModifyArg(
            method = "sendFailure(Lnet/minecraft/network/chat/Component;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/CommandSource;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V"),
            index = 0
    )
    private Component cobbleqol$prettifyCommandFailure(Component message) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettify(message);
    }
}

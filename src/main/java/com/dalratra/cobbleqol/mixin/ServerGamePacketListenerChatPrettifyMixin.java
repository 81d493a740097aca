/*
 * Applies ChatPrettifier to player chat in both directions whenever
 * chat.prettifyMissingSpeciesNames is enabled. On the way in, handleChat's raw packet string is
 * rewritten when it is read, and the string handed to tryHandleChat is rewritten again. On the way
 * out, sendPlayerChatMessage and sendDisguisedChatMessage are intercepted at their start. If
 * prettifying changes the content, the new component is resent through sendDisguisedChatMessage
 * and the original call is cancelled. A message that comes out unchanged takes its normal path.
 */
package com.dalratra.cobbleqol.mixin;

import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.util.ChatPrettifier;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerChatPrettifyMixin {
    /**
     * Shadowing lets the hooks call the listener's own sendDisguisedChatMessage, including any
     * hooks applied to it.
     */
    @Shadow
    public abstract void sendDisguisedChatMessage(Component message, ChatType.Bound bound);

    /**
     * Replaces the packet.message() call inside handleChat, so the code after it in handleChat
     * sees the prettified string.
     */
    @Redirect(
            method = "handleChat(Lnet/minecraft/network/protocol/game/ServerboundChatPacket;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/game/ServerboundChatPacket;message()Ljava/lang/String;")
    )
    private String cobbleqol$prettifyIncomingChatPacketMessage(ServerboundChatPacket packet) {
        String message = packet.message();
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettifyString(message);
    }

    /**
     * Also rewrites the string argument passed to tryHandleChat, so that call receives the
     * prettified text as well.
     */
    @ModifyArg(
            method = "handleChat(Lnet/minecraft/network/protocol/game/ServerboundChatPacket;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;tryHandleChat(Ljava/lang/String;Ljava/lang/Runnable;)V"),
            index = 0
    )
    private String cobbleqol$prettifyIncomingChatString(String message) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettifyString(message);
    }

    @Inject(
            method = "sendPlayerChatMessage",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cobbleqol$prettifyPlayerChat(PlayerChatMessage message, ChatType.Bound bound, CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return;
        }
        // A null message is left for vanilla handling.
        if (message == null) {
            return;
        }

        // Prefer the unsigned content, otherwise fall back to the decorated content
        Component base = message.unsignedContent();
        // unsignedContent is null when the message has no unsigned override, so the decorated
        // content is used as the text to rewrite.
        if (base == null) {
            base = message.decoratedContent();
        }

        Component prettified = ChatPrettifier.prettify(base);
        // The identity check means unchanged messages keep the normal signed chat path. Only
        // rewritten ones are downgraded to disguised chat, which carries no signature.
        if (prettified == base) {
            return;
        }

        // Sends the rewritten component through sendDisguisedChatMessage, then cancels so the original
        // method body does not also run.
        this.sendDisguisedChatMessage(prettified, bound);
        ci.cancel();
    }

    @Inject(
            method = "sendDisguisedChatMessage",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cobbleqol$prettifyDisguisedChat(Component message, ChatType.Bound bound, CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return;
        }
        Component prettified = ChatPrettifier.prettify(message);
        if (prettified == message) {
            return;
        }

        // This call re-enters this same hook. The hook returns without resending once prettify
        // hands back the identical instance, so the second pass ends there and vanilla sends the
        // message.
        this.sendDisguisedChatMessage(prettified, bound);
        ci.cancel();
    }
}

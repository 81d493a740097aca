package com.dalratra.cobbleqol.mixin;

import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.util.ChatPrettifier;

import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2797;
import net.minecraft.class_3244;
import net.minecraft.class_7471;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prettifies chat on the way in, as raw packet text, and on the way out, as built chat messages.
 * All hooks share one config flag.
 */
@Mixin(class_3244.class)
public abstract class ServerGamePacketListenerChatPrettifyMixin {
    @Shadow
    public abstract void method_45168(class_2561 message, class_2556.class_7602 bound);

    /**
     * Only the value handleChat reads from message() is replaced. The packet object itself stays
     * as it was.
     */
    @Redirect(
            method = "handleChat(Lnet/minecraft/network/protocol/game/ServerboundChatPacket;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/game/ServerboundChatPacket;message()Ljava/lang/String;")
    )
    private String cobbleqol$prettifyIncomingChatPacketMessage(class_2797 packet) {
        String message = packet.comp_945();
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return message;
        }
        return ChatPrettifier.prettifyString(message);
    }

    /**
     * Also rewrites the string passed to tryHandleChat inside handleChat.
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
    private void cobbleqol$prettifyPlayerChat(class_7471 message, class_2556.class_7602 bound, CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return;
        }
        if (message == null) {
            return;
        }

        // Prefer the unsigned content, otherwise fall back to the decorated content
        class_2561 base = message.comp_830();
        if (base == null) {
            base = message.method_46291();
        }

        class_2561 prettified = ChatPrettifier.prettify(base);
        // This is a reference comparison. When prettify returns the same instance, the normal send
        // path runs untouched.
        if (prettified == base) {
            return;
        }

        // Sends the rewritten component through method_45168, then cancels so the original method
        // body does not also run.
        this.method_45168(prettified, bound);
        ci.cancel();
    }

    @Inject(
            method = "sendDisguisedChatMessage",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cobbleqol$prettifyDisguisedChat(class_2561 message, class_2556.class_7602 bound, CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().chat.prettifyMissingSpeciesNames) {
            return;
        }
        // Uses the same replace-and-cancel pattern as player chat, but without the null guard or
        // fallback content.
        class_2561 prettified = ChatPrettifier.prettify(message);
        if (prettified == message) {
            return;
        }

        this.method_45168(prettified, bound);
        ci.cancel();
    }
}

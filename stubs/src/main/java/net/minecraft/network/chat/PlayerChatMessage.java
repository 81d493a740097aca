package net.minecraft.network.chat;

/** Minecraft stand-in: a chat message as signed text and optional unsigned content. */
public record PlayerChatMessage(Component unsignedContent, String signedText) {
    public Component decoratedContent() {
        return unsignedContent != null ? unsignedContent : Component.literal(signedText);
    }
}

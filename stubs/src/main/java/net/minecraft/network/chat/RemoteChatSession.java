// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.UUID;

/** A player's signed-chat session; chat is not signed here, so player info entries carry none. */
public record RemoteChatSession(UUID sessionId) {
    public record Data(UUID sessionId) {
    }
}

/*
 * Keeps the client's record of who is disguised as whom, fed by server packets. applyState adds,
 * replaces or removes the entry for a player. It takes the target's skin and model from the
 * connection's player list when the target is listed there, or from the packet's texture data
 * otherwise, and mirrors the copied name into DisguiseNameState. Rendering code looks up the skin,
 * the model or the whole entry by player UUID, and clear wipes both stores.
 */
package org.bridatro.powderedup.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.bridatro.powderedup.client.screen.DisguiseKitScreen;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.disguise.DisguiseNameState;
import org.bridatro.powderedup.common.network.OpenDisguiseKitPacket;
import org.bridatro.powderedup.common.network.SyncDisguiseStatePacket;

public final class DisguiseClientHandler {
    /**
     * Keyed by the disguised player's UUID. A concurrent map is used because entries are also
     * updated from the skin-fetch callback, which can run after applyState returns.
     */
    private static final Map<UUID, ClientDisguise> ACTIVE = new ConcurrentHashMap<>();

    private DisguiseClientHandler() {
    }

    public static void openKit(OpenDisguiseKitPacket packet) {
        Minecraft.m_91087_().m_91152_(new DisguiseKitScreen(packet.kitId(), packet.entries()));
    }

    public static void applyState(SyncDisguiseStatePacket packet) {
        // An inactive packet removes both the render entry and the name override, so the player
        // shows as themselves again.
        if (!packet.active()) {
            ACTIVE.remove(packet.playerId());
            DisguiseNameState.set(packet.playerId(), null);
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ResourceLocation skin = null;
        // The starting model comes from DefaultPlayerSkin for the target id and is kept unless one
        // of the sources below replaces it.
        String model = DefaultPlayerSkin.m_118629_(packet.targetId());
        GameProfile profileToFetch = null;
        PlayerInfo playerInfo = minecraft.m_91403_() == null
                ? null
                : minecraft.m_91403_().m_104949_(packet.targetId());
        // A target listed in the connection's player info supplies its skin and model directly, so
        // no fetch is needed.
        if (playerInfo != null) {
            skin = playerInfo.m_105337_();
            model = playerInfo.m_105336_();
        } else {
            GameProfile profile = new GameProfile(packet.targetId(), packet.targetName());
            if (!packet.textureValue().isEmpty()) {
                profile.getProperties().put("textures", new Property(
                        "textures",
                        packet.textureValue(),
                        packet.textureSignature().isEmpty() ? null : packet.textureSignature()));
            }
            MinecraftProfileTexture texture = minecraft.m_91109_()
                    .m_118815_(profile)
                    .get(MinecraftProfileTexture.Type.SKIN);
            // Only explicit "slim" model metadata switches the model; anything else keeps the
            // earlier value.
            if (texture != null && "slim".equals(texture.getMetadata("model"))) {
                model = "slim";
            }
            skin = minecraft.m_91109_().m_240306_(profile);
            // With no texture data in the packet, the skin set above is only provisional, so the
            // profile is kept for the asynchronous fetch below.
            if (packet.textureValue().isEmpty()) {
                profileToFetch = profile;
            }
        }

        ACTIVE.put(packet.playerId(), new ClientDisguise(
                packet.targetId(), packet.targetName(), packet.mode(), skin, model));
        // The name override is cleared rather than left in place when the mode does not copy
        // names, so switching modes never leaves a stale name.
        DisguiseNameState.set(packet.playerId(), packet.mode().copiesName() ? packet.targetName() : null);

        // Without texture data the skin is fetched asynchronously and swapped in once it arrives
        if (profileToFetch != null && packet.mode().copiesSkin()) {
            minecraft.m_91109_().m_118817_(profileToFetch, (type, location, texture) -> {
                if (type != MinecraftProfileTexture.Type.SKIN) {
                    return;
                }
                String fetchedModel = "slim".equals(texture.getMetadata("model")) ? "slim" : "default";
                // computeIfPresent drops the result if the disguise was removed in the meantime.
                // The target check drops it if the player has since been disguised as someone
                // else, so a late fetch never overwrites newer state.
                ACTIVE.computeIfPresent(packet.playerId(), (playerId, current) -> {
                    if (!current.targetId().equals(packet.targetId())) {
                        return current;
                    }
                    return new ClientDisguise(current.targetId(), current.targetName(), current.mode(), location, fetchedModel);
                });
            }, true);
        }
    }

    @Nullable
    public static ResourceLocation getSkin(UUID playerId) {
        ClientDisguise disguise = ACTIVE.get(playerId);
        // Returns null unless the player's disguise copies the skin, even when a skin was resolved
        // for it; getModel follows the same rule.
        return disguise != null && disguise.mode().copiesSkin() ? disguise.skin() : null;
    }

    @Nullable
    public static String getModel(UUID playerId) {
        ClientDisguise disguise = ACTIVE.get(playerId);
        return disguise != null && disguise.mode().copiesSkin() ? disguise.model() : null;
    }

    @Nullable
    public static ClientDisguise get(UUID playerId) {
        return ACTIVE.get(playerId);
    }

    public static void clear() {
        ACTIVE.clear();
        DisguiseNameState.clear();
    }

    public record ClientDisguise(
            UUID targetId,
            String targetName,
            DisguiseMode mode,
            ResourceLocation skin,
            String model
    ) {
    }
}

/*
 * Suppresses hitbox rendering in two cases. In the first, a smoke obscurant blocks the viewer
 * entity's sight of the target. In the second, the target is a sticky charge whose known owner is
 * not the local player.
 */
package org.bridatro.powderedup.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.perception.SmokeObscurantManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {
    @Inject(method = "renderHitbox", at = @At("HEAD"), cancellable = true)
    private static void powderedup$hideNonOwnerStickyHitboxes(
            PoseStack poseStack,
            VertexConsumer vertexConsumer,
            Entity entity,
            float partialTick,
            CallbackInfo ci
    ) {
        // The smoke check comes first and applies to every entity, not only to charges.
        if (isObscuredFromCamera(entity)) {
            ci.cancel();
            return;
        }
        if (!(entity instanceof AbstractStickyChargeEntity sticky)) {
            return;
        }

        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer == null) {
            return;
        }

        // Prefers the custom owner UUID and falls back to the UUID of the entity from m_19749_. If
        // both are missing, the hitbox stays visible to everyone.
        UUID ownerUuid = sticky.getCustomOwnerUUID();
        if (ownerUuid == null) {
            Entity owner = sticky.m_19749_();
            if (owner != null) {
                ownerUuid = owner.m_20148_();
            }
        }

        // A missing local player or an unknown owner leaves the hitbox visible, and only a known,
        // different owner hides it.
        if (ownerUuid != null && !ownerUuid.equals(localPlayer.m_20148_())) {
            ci.cancel();
        }
    }

    private static boolean isObscuredFromCamera(Entity entity) {
        Entity viewer = Minecraft.m_91087_().m_91288_();
        return viewer != null && SmokeObscurantManager.obscures(viewer, entity);
    }
}

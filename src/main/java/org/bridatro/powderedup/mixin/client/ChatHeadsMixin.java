/*
 * Swaps the chat head drawn by the dzwdz.chat_heads.ChatHeads class for a mask icon when
 * ShiestyClientState reports the player's id as masked. It injects at the head of that class's
 * static renderChatHead and cancels it after drawing. @Pseudo and require = 0 let loading continue
 * when that class or method is absent.
 */
package org.bridatro.powderedup.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.bridatro.powderedup.client.ShiestyClientState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dzwdz.chat_heads.ChatHeads", remap = false)
public abstract class ChatHeadsMixin {
    @Unique private static final ResourceLocation POWDEREDUP$MASK = ResourceLocation.fromNamespaceAndPath("powderedup", "textures/overlays/shiesty.png");

    @Inject(method = "renderChatHead(Lnet/minecraft/client/gui/GuiGraphics;IILnet/minecraft/client/multiplayer/PlayerInfo;FZ)V", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void powderedup$renderMaskedHead(GuiGraphics graphics, int x, int y, PlayerInfo owner, float opacity, boolean isBelow, CallbackInfo ci) {
        // Ids that are not masked leave ci untouched, so the original renderChatHead runs as
        // usual.
        if (!ShiestyClientState.isMasked(owner.m_105312_().getId())) {
            return;
        }

        // Alpha goes into the top byte of the packed colours below. For example, if m_14036_
        // yields 0.5, then 0.5 × 255 = 127.5, which truncates to 127 and gives 0x7F161616.
        int alpha = (int)(Mth.m_14036_(opacity, 0.0F, 1.0F) * 255.0F);
        // With isBelow, the main square is raised one pixel, while the darker 0x080808 square
        // stays at y and shifts one pixel right, so it shows along the right and bottom edges.
        int adjustedY = y + (isBelow ? -1 : 0);
        if (isBelow) graphics.m_280509_(x + 1, y, x + 9, y + 8, alpha << 24 | 0x080808);
        graphics.m_280509_(x, adjustedY, x + 8, adjustedY + 8, alpha << 24 | 0x161616);

        // Blend is on only for the mask draw, and m_280246_ gets opacity before it and all ones
        // after it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280246_(1.0F, 1.0F, 1.0F, opacity);
        graphics.m_280163_(POWDEREDUP$MASK, x, adjustedY, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // Cancelling skips the mod's own head drawing, so only the squares and the mask appear.
        ci.cancel();
    }
}

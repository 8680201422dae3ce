/*
 * Renders the mimic charge item. If its tag holds a usable "Disguise" item, that item is drawn in
 * its place, and in the GUI the owner also sees an overlay model on top. Otherwise the item's own
 * base model is drawn. Both paths shift by half a unit on each axis inside a push/pop pair, so the
 * caller's pose is left unchanged.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.bridatro.powderedup.common.register.SulfurItems;

public class MimicItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation BASE_MODEL = new ResourceLocation("powderedup", "item/mimic_charge_base");
    private static final ResourceLocation OVERLAY_MODEL = new ResourceLocation("powderedup", "item/mimic_charge_overlay");

    public MimicItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The disguise defaults to the empty stack. A stored disguise replaces it only when that
        // disguise is not empty and is not itself a mimic charge.
        ItemStack disguiseStack = ItemStack.f_41583_;
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Disguise")) {
            CompoundTag disguiseTag = stack.m_41783_().m_128469_("Disguise");
            ItemStack possibleDisguise = ItemStack.m_41712_(disguiseTag);
            if (!possibleDisguise.m_41619_() && possibleDisguise.m_41720_() != SulfurItems.MIMIC_CHARGE.get()) {
                disguiseStack = possibleDisguise;
            }
        }

        // Only the two left-hand contexts count as left-handed; every other context, including
        // GUI, passes false.
        boolean leftHand = transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || transformType == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;

        if (!disguiseStack.m_41619_()) {
            BakedModel overlayModel = Minecraft.m_91087_().m_91304_().getModel(OVERLAY_MODEL);

            poseStack.m_85836_();
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);

            Minecraft.m_91087_().m_91291_().m_269128_(disguiseStack, transformType, packedLight, packedOverlay, poseStack, buffer, Minecraft.m_91087_().f_91073_, 0);

            // The overlay shows only in GUI slots and only to the owner, so other players see just
            // the disguise. It is moved 0.5 along Z so it sits in front of the disguise.
            if (transformType == ItemDisplayContext.GUI && shouldShowOwnerOverlay(stack)) {
                poseStack.m_85837_(0.0D, 0.0D, 0.5D);
                Minecraft.m_91087_().m_91291_().m_115143_(stack, transformType, leftHand, poseStack, buffer, packedLight, packedOverlay, overlayModel);
            }

            poseStack.m_85849_();
        } else {
            BakedModel baseModel = Minecraft.m_91087_().m_91304_().getModel(BASE_MODEL);

            poseStack.m_85836_();
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);

            Minecraft.m_91087_().m_91291_().m_115143_(stack, transformType, leftHand, poseStack, buffer, packedLight, packedOverlay, baseModel);

            poseStack.m_85849_();
        }
    }

    /**
     * Returns false when the stack has no OwnerUUID entry or there is no local player. Otherwise
     * it compares the stored UUID with the local player's.
     */
    private static boolean shouldShowOwnerOverlay(ItemStack stack) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128403_("OwnerUUID")) return false;

        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer == null) return false;

        return localPlayer.m_20148_().equals(stack.m_41783_().m_128342_("OwnerUUID"));
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public class InventoryScreen {
    /** Draws the entity turned towards the mouse, then puts its rotations back. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        float yaw = (float) Math.atan(mouseX / 40.0F);
        float pitch = (float) Math.atan(mouseY / 40.0F);
        float bodyRot = entity.f_20883_;
        float bodyRotO = entity.f_20884_;
        float yRot = entity.m_146908_();
        float xRot = entity.m_146909_();
        entity.f_20883_ = 180.0F + yaw * 20.0F;
        entity.f_20884_ = entity.f_20883_;
        entity.m_146922_(180.0F + yaw * 40.0F);
        entity.m_146926_(-pitch * 20.0F);
        // The game sets the head rotations here; this stub sets the previous-tick rotations
        // instead, so the head keeps its own turn.
        entity.f_19859_ = entity.m_146908_();
        entity.f_19860_ = entity.m_146909_();
        PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, 50.0);
        poseStack.m_85841_(scale, scale, -scale);
        poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.PI));
        Minecraft.m_91087_().m_91290_().m_114384_(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, poseStack, graphics.bufferSource(), 15728880);
        graphics.bufferSource().endBatch();
        poseStack.m_85849_();
        entity.f_20883_ = bodyRot;
        entity.f_20884_ = bodyRotO;
        entity.m_146922_(yRot);
        entity.m_146926_(xRot);
        entity.f_19859_ = yRot;
        entity.f_19860_ = xRot;
    }
}

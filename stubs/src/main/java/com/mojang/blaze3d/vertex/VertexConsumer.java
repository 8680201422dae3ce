// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    void m_7404_(int red, int green, int blue, int alpha);

    void m_141991_();

    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return m_6122_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f position = pose.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(position.x(), position.y(), position.z());
    }

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f transformed = normal.transform(new Vector3f(x, y, z));
        return m_5601_(transformed.x(), transformed.y(), transformed.z());
    }

    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int packedLight, int packedOverlay) {
        putBulkData(pose, quad, new float[] {1.0F, 1.0F, 1.0F, 1.0F}, red, green, blue, 1.0F,
                new int[] {packedLight, packedLight, packedLight, packedLight}, packedOverlay, false);
    }

    /**
     * This stub ignores readExistingColor, whereas vanilla multiplies by the colour stored in the
     * quad data when it is set.
     */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float red, float green, float blue,
            float alpha, int[] packedLights, int packedOverlay, boolean readExistingColor) {
        Vector3f faceNormal = quad.getDirection().m_253071_();
        for (int i = 0; i < 4; i++) {
            float[] vertex = quad.vertex(i);
            m_252986_(pose.m_252922_(), vertex[0], vertex[1], vertex[2]);
            m_85950_(red * brightness[i], green * brightness[i], blue * brightness[i], alpha);
            m_7421_(vertex[3], vertex[4]);
            m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
            m_7120_(packedLights[i] & 0xFFFF, packedLights[i] >> 16 & 0xFFFF);
            m_252939_(pose.m_252943_(), faceNormal.x(), faceNormal.y(), faceNormal.z());
            m_5752_();
        }
    }

    default VertexConsumer misc(VertexFormatElement element, int... rawData) {
        return this;
    }

    /**
     * This stub returns the light unchanged, whereas Forge also merges in light baked into the
     * quad data.
     */
    default int applyBakedLighting(int packedLight, ByteBuffer data) {
        return packedLight;
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** One display transform: rotation in degrees, translation in blocks, scale. */
public class ItemTransform {
    /**
     * Unlike the game's ItemTransform, this stub has no JSON deserializer and no equals or
     * hashCode, so transforms compare by identity.
     */
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

    public final Vector3f rotation;
    public final Vector3f translation;
    public final Vector3f scale;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.rotation = rotation;
        this.translation = translation;
        this.scale = scale;
    }

    public void m_111763_(boolean leftHand, PoseStack poseStack) {
        if (this == NO_TRANSFORM) {
            return;
        }
        float side = leftHand ? -1.0F : 1.0F;
        poseStack.m_252880_(side * translation.x(), translation.y(), translation.z());
        float toRadians = (float) Math.PI / 180.0F;
        poseStack.m_252781_(new Quaternionf().rotationXYZ(rotation.x() * toRadians, side * rotation.y() * toRadians,
                side * rotation.z() * toRadians));
        poseStack.m_85841_(scale.x(), scale.y(), scale.z());
    }
}

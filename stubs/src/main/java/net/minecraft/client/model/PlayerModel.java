// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike the game's player model, this has no sleeve, jacket, trouser, ear or cape parts, and the
 * constructor ignores slim.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::m_110473_);
    }

    /** Slim skins have arms three pixels wide. */
    public static MeshDefinition createMesh(CubeDeformation deformation, boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(deformation, 0.0F);
        if (slim) {
            PartDefinition root = mesh.m_171576_();
            root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171488_(-2.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(-5.0F, 2.5F, 0.0F));
            root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171488_(-1.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(5.0F, 2.5F, 0.0F));
        }
        return mesh;
    }
}

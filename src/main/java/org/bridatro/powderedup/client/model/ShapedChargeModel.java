/*
 * Describes and draws a static mesh for the "main" layer of powderedup:shaped_charge.
 * createBodyLayer builds a root part "bone" with four entries and a child "phone" that has no
 * entries of its own and only carries a pose. Under phone sits "cube_r1", which holds two more
 * entries. The constructor takes the baked root and looks up bone, then phone inside it. m_7695_
 * draws from bone down, and m_6973_ is empty, so the shape never reacts to the entity.
 */
package org.bridatro.powderedup.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class ShapedChargeModel<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("powderedup", "shaped_charge"), "main");
	private final ModelPart bone;
	private final ModelPart phone;

	public ShapedChargeModel(ModelPart root) {
		this.bone = root.m_171324_("bone");
		// phone is looked up on bone rather than root because createBodyLayer attached it to bone,
		// so bone has to be assigned first.
		this.phone = bone.m_171324_("phone");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		PartDefinition bone = partdefinition.m_171599_("bone", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-3.0925F, -2.0833F, -7.9345F, 9.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 14).m_171488_(-2.0925F, -1.0833F, 0.0655F, 7.0F, 0.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 10).m_171488_(-4.0925F, -0.0833F, -9.9345F, 11.0F, 0.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 12).m_171488_(-4.0925F, -0.0833F, 0.0655F, 11.0F, 0.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-1.4075F, 24.0583F, 3.9345F));

		// phone's pose puts 0.9163 in its fifth argument, and cube_r1 below it puts 0.3927 (about
		// π/8) in the same slot, so the two entries under cube_r1 sit beneath both poses.
		PartDefinition phone = bone.m_171599_("phone", CubeListBuilder.m_171558_(), PartPose.m_171423_(1.6575F, -2.5833F, -2.1845F, 0.0F, 0.9163F, 0.0F));

		phone.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(26, 2).m_171488_(-1.0F, -1.0F, -2.5F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 4).m_171488_(0.0F, -0.25F, 0.5F, 1.0F, 0.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.25F, 0.0F, 0.0F, 0.3927F, 0.0F));

		return LayerDefinition.m_171565_(meshdefinition, 64, 64);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}

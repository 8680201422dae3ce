/*
 * Draws an extra texture over the player model when ShiestyMask reports the player as wearing the
 * mask, skipping invisible players and spectators. It re-renders the parent model's f_102808_ part
 * and its hat part, as already posed for this frame, into the buffer for RENDER_TYPE with that
 * texture.
 */
package org.bridatro.powderedup.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.bridatro.powderedup.common.shiesty.ShiestyMask;

@OnlyIn(Dist.CLIENT)
public class ShiestyHeadLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powderedup", "textures/overlays/shiesty.png");
    /**
     * The render type is built once from the fixed texture and shared by every render call.
     */
    private static final RenderType RENDER_TYPE = RenderType.m_110473_(TEXTURE);

    public ShiestyHeadLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource bufferSource, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Skip invisible players and spectators.
        if (player.m_20145_() || player.m_5833_()) return;
        if (!ShiestyMask.isWearingShiesty(player)) return;

        PlayerModel<AbstractClientPlayer> model = this.m_117386_();
        VertexConsumer consumer = bufferSource.m_6299_(RENDER_TYPE);

        // The parent model's parts keep the pose set for this frame, so the overlay lines up with
        // the player as drawn.
        model.f_102808_.m_104301_(pose, consumer, packedLight, OverlayTexture.f_118083_);

        // Force the hat part visible for this pass, then restore its previous visibility.
        boolean wasHatVisible = model.f_102809_.f_104207_;
        model.f_102809_.f_104207_ = true;
        model.f_102809_.m_104301_(pose, consumer, packedLight, OverlayTexture.f_118083_);
        // The same model instance renders this player again on later frames. Leaving the flag true
        // would show the hat part even where it was meant to be hidden.
        model.f_102809_.f_104207_ = wasHatVisible;
    }
}

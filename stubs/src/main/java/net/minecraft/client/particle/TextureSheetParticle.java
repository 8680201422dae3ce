// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A camera-facing quad with one sprite. */
public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /**
     * Empty, so no sprite is chosen; Minecraft picks a random one from the set.
     */
    public void m_108335_(SpriteSet sprites) {
    }

    @Override
    public Particle m_6569_(float scale) {
        this.f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 cameraPosition = camera.m_90583_();
        float x = (float) (Mth.m_14139_(partialTick, f_107209_, f_107212_) - cameraPosition.f_82479_);
        float y = (float) (Mth.m_14139_(partialTick, f_107210_, f_107213_) - cameraPosition.f_82480_);
        float z = (float) (Mth.m_14139_(partialTick, f_107211_, f_107214_) - cameraPosition.f_82481_);
        Quaternionf rotation = new Quaternionf(camera.rotation());
        if (f_107231_ != 0.0F) {
            rotation.rotateZ(Mth.m_14179_(partialTick, f_107204_, f_107231_));
        }
        int light = m_6355_(partialTick);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        for (float[] corner : corners) {
            Vector3f point = rotation.transform(new Vector3f(corner[0], corner[1], 0.0F)).mul(f_107663_).add(x, y, z);
            // Texture coordinates span the whole bound texture, where Minecraft uses the sprite's
            // own atlas bounds.
            consumer.m_5483_(point.x(), point.y(), point.z())
                    .m_7421_(corner[0] < 0 ? 0.0F : 1.0F, corner[1] < 0 ? 1.0F : 0.0F)
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                    .m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF)
                    .m_5752_();
        }
    }
}

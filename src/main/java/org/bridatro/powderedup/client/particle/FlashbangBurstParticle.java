/*
 * Draws a short, fully lit white flash that fades out over six ticks. The Provider creates the
 * particle at the given position with no motion and attaches the sprite set. Each m_5989_ call
 * lowers the alpha along a squared curve until f_107224_ reaches LIFETIME_TICKS. Rendering goes
 * through FLASH_RENDER_TYPE, whose setup switches depth testing and depth writes off for the batch
 * and whose end switches them back on.
 */
package org.bridatro.powderedup.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.SimpleParticleType;

public final class FlashbangBurstParticle extends TextureSheetParticle {
	private static final int LIFETIME_TICKS = 6;
	private static final int FULL_BRIGHT_LIGHT = 15728880;
	private static final float START_ALPHA = 1.0F;

	// Drawn without depth test so the burst is never hidden behind blocks.
	private static final ParticleRenderType FLASH_RENDER_TYPE = new ParticleRenderType() {
		@Override
		public void m_6505_(BufferBuilder buffer, TextureManager textureManager) {
			RenderSystem.depthMask(false);
			RenderSystem.disableDepthTest();
			RenderSystem.setShader(GameRenderer::m_172829_);
			RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
		}

		@Override
		public void m_6294_(Tesselator tesselator) {
			tesselator.m_85914_();
			// Restoring depth state here undoes m_6505_, so render types drawn afterwards are
			// depth tested and write depth again.
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(true);
		}

		@Override
		public String toString() {
			return "POWDEREDUP_FLASHBANG_BURST";
		}
	};

	private FlashbangBurstParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.f_107225_ = LIFETIME_TICKS;
		this.f_107226_ = 0.0F;
		this.f_107219_ = false;
		this.f_107215_ = 0.0D;
		this.f_107216_ = 0.0D;
		this.f_107217_ = 0.0D;
		this.f_107230_ = START_ALPHA;
		this.m_107253_(1.0F, 1.0F, 1.0F);
		// f_107663_ is 5.2 plus a random term scaled by 0.8, and f_107231_ is a random value
		// scaled by 2π; f_107204_ copies it so both start equal.
		this.f_107663_ = 5.2F + this.f_107223_.m_188501_() * 0.8F;
		this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2.0F);
		this.f_107204_ = this.f_107231_;
	}

	@Override
	public void m_5989_() {
		this.f_107209_ = this.f_107212_;
		this.f_107210_ = this.f_107213_;
		this.f_107211_ = this.f_107214_;

		if (this.f_107224_++ >= this.f_107225_) {
			this.m_107274_();
			return;
		}

		// f_107224_ has already been incremented above, so the first tick gives fade 5/6 and alpha
		// about 0.69. Later ticks give 0.44, 0.25, 0.11, 0.03 and then 0 at the sixth tick, and
		// the call after that removes the particle.
		float fade = 1.0F - (float) this.f_107224_ / (float) this.f_107225_;
		this.f_107230_ = START_ALPHA * fade * fade;
	}

	@Override
	public ParticleRenderType m_7556_() {
		return FLASH_RENDER_TYPE;
	}

	@Override
	public int m_6355_(float partialTick) {
		// The same value is returned for every partial tick and position, so the flash ignores the
		// lighting where it is.
		return FULL_BRIGHT_LIGHT;
	}

	@Override
	public boolean shouldCull() {
		return false;
	}

	public static final class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
			final var particle = new FlashbangBurstParticle(level, x, y, z);
			particle.m_108335_(this.sprites);
			return particle;
		}
	}
}

/*
 * Renders drifting smoke tinted to a packed RGB colour that swirls around a centre point. The
 * Provider builds each particle from ColoredCampfireSmokeOptions, which supplies the colour and
 * the vortex centre, then sets the tint and the sprite set. The particle then moves itself on each
 * call to m_5989_ until its tick budget runs out.
 */
package org.bridatro.powderedup.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

import org.bridatro.powderedup.common.particle.ColoredCampfireSmokeOptions;

public final class ColoredCampfireSmokeParticle extends TextureSheetParticle {
	private static final double VORTEX_ACCELERATION = 0.00025D;

	private final double vortexX;
	private final double vortexZ;

	private ColoredCampfireSmokeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, ColoredCampfireSmokeOptions options) {
		super(level, x, y, z);
		this.m_6569_(3.6F);
		this.m_107250_(0.25F, 0.25F);
		// f_107225_ is the limit that m_5989_ compares f_107224_ against before calling m_107274_:
		// 135 plus the result of m_188503_(75).
		this.f_107225_ = this.f_107223_.m_188503_(75) + 135;
		this.f_107226_ = 0.0F;
		this.f_107219_ = false;
		this.f_107215_ = xd;
		this.f_107216_ = yd;
		this.f_107217_ = zd;
		this.vortexX = options.vortexX();
		this.vortexZ = options.vortexZ();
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

		// Push sideways around the vortex centre so the smoke swirls.
		double dx = this.f_107212_ - this.vortexX;
		double dz = this.f_107214_ - this.vortexZ;
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance > 0.05D) {
			// Strength rises with distance and is capped at distance 1: distance 0.5 gives
			// 0.000125, and distance 3 gives the full VORTEX_ACCELERATION. The 0.05 guard keeps
			// the division below away from zero.
			double acceleration = VORTEX_ACCELERATION * Math.min(1.0D, distance);
			// (-dz, dx)/distance is the unit offset turned a quarter turn, so with dx=1 and dz=0
			// only f_107217_ changes, by +acceleration.
			this.f_107215_ -= dz / distance * acceleration;
			this.f_107217_ += dx / distance * acceleration;
		}

		// Each random nudge takes its sign from a separate boolean draw, and y is scaled by
		// 1/10000, half the 1/5000 used for x and z.
		this.f_107215_ += this.f_107223_.m_188501_() / 5000.0F * (this.f_107223_.m_188499_() ? 1 : -1);
		this.f_107216_ += this.f_107223_.m_188501_() / 10000.0F * (this.f_107223_.m_188499_() ? 1 : -1);
		this.f_107217_ += this.f_107223_.m_188501_() / 5000.0F * (this.f_107223_.m_188499_() ? 1 : -1);
		this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
		// Damp the velocity each tick so the drift dies out.
		this.f_107215_ *= 0.98D;
		this.f_107216_ *= 0.98D;
		this.f_107217_ *= 0.98D;
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	public static final class Provider implements ParticleProvider<ColoredCampfireSmokeOptions> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(ColoredCampfireSmokeOptions options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
			final var particle = new ColoredCampfireSmokeParticle(level, x, y, z, xd, yd, zd, options);

			final int color = options.color();
			// Reads the low 24 bits as red, green and blue: 0xFF8000 gives 1.0, about 0.502 and
			// 0.0.
			particle.m_107253_(
					((color >> 16) & 0xFF) / 255.0F,
					((color >> 8) & 0xFF) / 255.0F,
					(color & 0xFF) / 255.0F
			);
			particle.m_108335_(this.sprites);

			return particle;
		}
	}
}

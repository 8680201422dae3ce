/*
 * Holds the parameters for colored campfire smoke particles: a 24-bit RGB color and a vortex
 * offset on x and z. The three values move through four paths that must agree: CODEC, the
 * StringReader deserializer, the FriendlyByteBuf deserializer paired with m_7711_, and the m_5942_
 * text form. A new field has to be added to every path in the same order. m_6012_ links the
 * options to the COLORED_CAMPFIRE_SMOKE type.
 */
package org.bridatro.powderedup.common.particle;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

import org.bridatro.powderedup.common.register.SulfurParticles;

public final class ColoredCampfireSmokeOptions implements ParticleOptions {
    public static final Codec<ColoredCampfireSmokeOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("color").forGetter(ColoredCampfireSmokeOptions::color),
            Codec.DOUBLE.fieldOf("vortex_x").forGetter(ColoredCampfireSmokeOptions::vortexX),
            Codec.DOUBLE.fieldOf("vortex_z").forGetter(ColoredCampfireSmokeOptions::vortexZ))
            .apply(instance, ColoredCampfireSmokeOptions::new));

    public static final Deserializer<ColoredCampfireSmokeOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public ColoredCampfireSmokeOptions m_5739_(ParticleType<ColoredCampfireSmokeOptions> type, StringReader reader)
                throws CommandSyntaxException {
            // The text form takes a space before each value, for example " 16711680 0.5 -0.5". A
            // missing space or number throws CommandSyntaxException.
            reader.expect(' ');
            int color = reader.readInt();
            reader.expect(' ');
            double vortexX = reader.readDouble();
            reader.expect(' ');
            double vortexZ = reader.readDouble();
            return new ColoredCampfireSmokeOptions(color, vortexX, vortexZ);
        }

        @Override
        public ColoredCampfireSmokeOptions m_6507_(ParticleType<ColoredCampfireSmokeOptions> type, FriendlyByteBuf buffer) {
            // Reads the int and then the two doubles, in the same order m_7711_ writes them.
            return new ColoredCampfireSmokeOptions(buffer.readInt(), buffer.readDouble(), buffer.readDouble());
        }
    };

    private final int color;
    private final double vortexX;
    private final double vortexZ;

    public ColoredCampfireSmokeOptions(int color) {
        this(color, 0.0D, 0.0D);
    }

    public ColoredCampfireSmokeOptions(int color, double vortexX, double vortexZ) {
        // Drops the top byte so that only RGB is kept. For example, 0xFF336699 is stored as
        // 0x336699, and a negative int also becomes non-negative.
        this.color = color & 0xFFFFFF;
        this.vortexX = vortexX;
        this.vortexZ = vortexZ;
    }

    public int color() {
        return this.color;
    }

    public double vortexX() {
        return this.vortexX;
    }

    public double vortexZ() {
        return this.vortexZ;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return SulfurParticles.COLORED_CAMPFIRE_SMOKE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeInt(this.color);
        buffer.writeDouble(this.vortexX);
        buffer.writeDouble(this.vortexZ);
    }

    @Override
    public String m_5942_() {
        // Uses Locale.ROOT so decimals always print with a dot. The vortex values are rounded to
        // four places, so 0.123456 prints as 0.1235.
        return String.format(Locale.ROOT, "%s %d %.4f %.4f",
                BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()), this.color, this.vortexX, this.vortexZ);
    }
}

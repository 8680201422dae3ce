// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Follows an entity's eyes; set up once per frame. */
public class Camera {
    private Entity entity;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    /**
     * The partialTick argument is unused here; Minecraft interpolates position and angles by it.
     */
    public void setup(Level level, Entity entity, float partialTick) {
        this.level = level;
        this.entity = entity;
        this.position = entity.m_146892_();
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        this.rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180F), -xRot * ((float) Math.PI / 180F), 0.0F);
    }

    public Entity m_90592_() {
        return entity;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public FogType m_167685_() {
        if (level == null) {
            return FogType.NONE;
        }
        // Only water is checked here; Minecraft also reports lava and powder snow.
        return level.m_6425_(BlockPos.m_274446_(position)).m_205070_(FluidTags.f_13131_) ? FogType.WATER : FogType.NONE;
    }
}

/*
 * A frag-grenade variant that detonates on its first block or entity contact instead of waiting,
 * using its own sphere-shaped physics profile. On either hit, when m_9236_().f_46443_ is true the
 * parent handler runs unchanged. Otherwise the grenade moves to the hit location and calls
 * explode, so the blast is centred where contact happened. Block destruction follows the
 * impact-grenade switch in ServerConfig.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class ImpactGrenadeEntity extends FragGrenadeEntity {
    /**
     * The roll values feed DEFAULT_PHYSICS_PROFILE below, so changing them changes how the thrown
     * grenade moves.
     */
    public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE = new RollablePhysicsProfile(
            1.25, 1.5, 0.9,
            0.008, 0.82, 0.6,
            720.0,
            0.005, 0.08,
            0.65F, 0.25F, 0.1F
    );
    /**
     * A sphere profile built from the roll profile with 20.0, with its body centre raised 0.125
     * above the entity origin.
     */
    public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
            ThrowablePhysicsProfile.sphere(DEFAULT_ROLL_PROFILE, 20.0)
                    .withBodyCenter(new Vec3(0.0, 0.125, 0.0));

    @Override
    protected ThrowablePhysicsProfile getDefaultPhysicsProfile() {
        return DEFAULT_PHYSICS_PROFILE;
    }

    public ImpactGrenadeEntity(EntityType<? extends ImpactGrenadeEntity> type, Level level) {
        super(type, level);
    }

    public ImpactGrenadeEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.IMPACT_GRENADE.get(), level, thrower);
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.IMPACT_GRENADE.get();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (this.m_9236_().f_46443_) {
            super.m_8060_(result);
            return;
        }
        // The position is moved to the exact hit point first; otherwise the blast would start from
        // where the grenade stood before the contact resolved.
        this.m_146884_(result.m_82450_());
        this.explode();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) {
            super.m_5790_(result);
            return;
        }
        // Same as the block case: an entity hit detonates at once, at the point of contact.
        this.m_146884_(result.m_82450_());
        this.explode();
    }

    @Override
    protected boolean shouldDestroyBlocks() {
        return ServerConfig.shouldImpactGrenadeDestroyBlocks();
    }
}

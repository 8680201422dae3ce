/*
 * Maps in-game events to the action criteria of PowderedUpAdvancementTrigger. Death and
 * direct-damage handlers first resolve which ServerPlayer caused the kill. That is either the
 * attributed owner or, for sticky charges, the owner UUID stored on the charge. They then skip
 * self-kills and hand off to awardPlayerKill, which inspects the direct weapon entity to choose
 * which actions to fire, so a single kill can fire several actions at once.
 */
package org.bridatro.powderedup.common.advancement;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.NailEntity;

public final class PowderedUpAdvancements {
    private PowderedUpAdvancements() {
    }

    public static void trigger(ServerPlayer player, PowderedUpAdvancementTrigger.Action action) {
        PowderedUpAdvancementTrigger.INSTANCE.trigger(player, action);
    }

    /**
     * Passes the damage source's attributed entity as the owner and its direct entity as the
     * weapon, so a charge's owner can still be found through the charge when no player is
     * attributed.
     */
    public static void handlePlayerDeath(ServerPlayer victim, DamageSource source) {
        Entity directSource = source.m_7640_();
        ServerPlayer killer = resolveKiller(victim, source.m_7639_(), directSource);
        // A player killed by their own weapon earns nothing.
        if (killer == null || killer == victim) {
            return;
        }

        awardPlayerKill(killer, victim, directSource);
    }

    public static void handleDirectWeaponDamage(@Nullable LivingEntity owner, LivingEntity target, Entity weaponSource) {
        // Only a target that is no longer alive and is a ServerPlayer counts, so hits that do not
        // kill award nothing.
        if (target.m_6084_() || !(target instanceof ServerPlayer victim)) {
            return;
        }

        ServerPlayer killer = resolveKiller(victim, owner, weaponSource);
        if (killer == null || killer == victim) {
            return;
        }

        awardPlayerKill(killer, victim, weaponSource);
    }

    public static void handleMimicKill(ServerPlayer killer, ServerPlayer victim) {
        // A victim still alive, or a player caught by their own mimic, earns nothing.
        if (killer == victim || victim.m_6084_()) {
            return;
        }

        trigger(killer, PowderedUpAdvancementTrigger.Action.KILL_PLAYER_WITH_MIMIC);
    }

    /**
     * The checks are independent, not exclusive: a sticky charge set off by a dead man's switch
     * fires both KILL_PLAYER_WITH_DETONATOR and KILL_PLAYER_WITH_DEADMANS_SWITCH, and any
     * DetonationSource other than NONE counts as a detonator kill.
     */
    private static void awardPlayerKill(ServerPlayer killer, ServerPlayer victim, @Nullable Entity directSource) {
        if (isGrenadeSource(directSource)) {
            trigger(killer, PowderedUpAdvancementTrigger.Action.KILL_PLAYER_WITH_GRENADE);
        }

        if (directSource instanceof AbstractStickyChargeEntity charge) {
            AbstractStickyChargeEntity.DetonationSource detonationSource = charge.getDetonationSource();
            if (detonationSource != AbstractStickyChargeEntity.DetonationSource.NONE) {
                trigger(killer, PowderedUpAdvancementTrigger.Action.KILL_PLAYER_WITH_DETONATOR);
            }

            if (detonationSource == AbstractStickyChargeEntity.DetonationSource.DEADMANS_SWITCH) {
                trigger(killer, PowderedUpAdvancementTrigger.Action.KILL_PLAYER_WITH_DEADMANS_SWITCH);
            }

            // Cross-dimension credit needs a charge-detonator detonation and the killer's level
            // dimension key differing from the victim's.
            if (detonationSource == AbstractStickyChargeEntity.DetonationSource.CHARGE_DETONATOR
                    && !killer.m_9236_().m_46472_().equals(victim.m_9236_().m_46472_())) {
                trigger(killer, PowderedUpAdvancementTrigger.Action.KILL_PLAYER_IN_OTHER_DIMENSION);
            }
        }
    }

    @Nullable
    private static ServerPlayer resolveKiller(ServerPlayer victim, @Nullable Entity attributedOwner, @Nullable Entity directSource) {
        if (attributedOwner instanceof ServerPlayer serverPlayer) {
            return serverPlayer;
        }

        if (directSource instanceof AbstractStickyChargeEntity charge && charge.getCustomOwnerUUID() != null) {
            return victim.m_20194_().m_6846_().m_11259_(charge.getCustomOwnerUUID());
        }

        return null;
    }

    private static boolean isGrenadeSource(@Nullable Entity source) {
        return source instanceof AbstractRollableChargeEntity
                || source instanceof MolotovEntity
                || source instanceof NailEntity;
    }
}

/*
 * Builds custom death messages for kills by this mod's sticky charges, molotovs and nails, and
 * keeps the name a masked or disguised player showed when they died. resolve first looks at the
 * damage source itself. For sources in the checked damage tag it then falls back to an expiring
 * record that recordFireAttribution writes into the victim's persistent data. The outcome picks
 * one translation key based on detonation source, self-kill and whether the killer may be named.
 * captureDeathIdentity has to run while the mask or disguise is still present, because visibleName
 * reads the stored name only once those checks no longer match.
 */
package org.bridatro.powderedup.common.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.NailEntity;
import org.bridatro.powderedup.common.shiesty.ShiestyMask;

public final class GrenadeDeathMessages {
    private static final String FIRE_ATTRIBUTION_TAG = "PowderedUpGrenadeFire";
    private static final String OWNER_TAG = "Owner";
    private static final String WEAPON_TAG = "Weapon";
    private static final String EXPIRES_TAG = "Expires";
    /**
     * Two seconds at 20 ticks per second, used by mayRecognizeKiller.
     */
    private static final int RECENT_COMBAT_TICKS = 40;
    /**
     * Fire credit lasts 400 ticks, which is 20 seconds, after the most recent
     * recordFireAttribution call on a target.
     */
    private static final int FIRE_ATTRIBUTION_TICKS = 20 * 20;
    /**
     * A captured name stays usable for 40 ticks, long enough for a death message built right after
     * capture.
     */
    private static final int DEATH_IDENTITY_TICKS = 40;

    /**
     * Keyed by player UUID. Entries are removed only by clearDeathIdentities or when visibleName
     * finds them expired, so names of players never looked up again stay until a clear.
     */
    private static final Map<UUID, DeathIdentity> DEATH_IDENTITIES = new ConcurrentHashMap<>();

    private GrenadeDeathMessages() {
    }

    @Nullable
    public static Component resolve(LivingEntity victim, DamageSource source) {
        // A direct attribution always wins. The stored fire record is read only when the source
        // names no weapon of this mod and is in the checked damage tag.
        Attribution attribution = resolveDirectAttribution(victim, source);
        if (attribution == null && source.m_269533_(DamageTypeTags.f_268745_)) {
            attribution = resolveFireAttribution(victim);
        }
        if (attribution == null) {
            return null;
        }

        LivingEntity killer = attribution.killer();
        AbstractStickyChargeEntity.DetonationSource detonationSource = attribution.detonationSource();
        // Remote and laser detonations never name the killer, whatever the config says.
        if (detonationSource == AbstractStickyChargeEntity.DetonationSource.CHARGE_DETONATOR) {
            return Component.m_237110_(
                    "death.attack.powderedup.grenade.remote",
                    visibleName(victim),
                    attribution.weaponName());
        }
        if (detonationSource == AbstractStickyChargeEntity.DetonationSource.LASER_DETONATOR) {
            return Component.m_237110_(
                    "death.attack.powderedup.grenade.laser",
                    visibleName(victim),
                    attribution.weaponName());
        }
        // A dead man's switch names the killer whenever the config flag allows it, and skips the
        // recognition check used further down.
        if (detonationSource == AbstractStickyChargeEntity.DetonationSource.DEADMANS_SWITCH) {
            if (killer != null && ServerConfig.areGrenadeKillerNamesEnabled()) {
                return Component.m_237110_(
                        "death.attack.powderedup.grenade.deadman",
                        visibleName(victim),
                        visibleName(killer),
                        attribution.weaponName());
            }
            return Component.m_237110_(
                    "death.attack.powderedup.grenade.deadman.anonymous",
                    visibleName(victim),
                    attribution.weaponName());
        }
        // Self-kills are tested after the detonator cases, so a player killed by their own remote
        // charge still gets the remote message.
        if (killer == victim) {
            return Component.m_237110_(
                    "death.attack.powderedup.grenade.self",
                    visibleName(victim),
                    attribution.weaponName());
        }
        // When any of the three conditions fails, the anonymous key is used, so a killer who fails
        // mayRecognizeKiller stays unnamed.
        if (killer != null && ServerConfig.areGrenadeKillerNamesEnabled() && mayRecognizeKiller(victim, killer)) {
            return Component.m_237110_(
                    "death.attack.powderedup.grenade.player",
                    visibleName(victim),
                    visibleName(killer),
                    attribution.weaponName());
        }
        return Component.m_237110_(
                "death.attack.powderedup.grenade",
                visibleName(victim),
                attribution.weaponName());
    }

    /**
     * The mask takes priority over a name-copying disguise. If neither applies, nothing is stored
     * and an earlier entry for the player is left as it was. A new capture replaces the previous
     * entry.
     */
    public static void captureDeathIdentity(ServerPlayer player) {
        if (ShiestyMask.isWearingShiesty(player)) {
            DEATH_IDENTITIES.put(
                    player.m_20148_(),
                    new DeathIdentity(ShiestyMask.maskedName(player),
                            player.m_9236_().m_46467_() + DEATH_IDENTITY_TICKS));
            return;
        }

        var disguise = DisguiseManager.get(player.m_20148_());
        if (disguise != null && disguise.mode().copiesName()) {
            DEATH_IDENTITIES.put(
                    player.m_20148_(),
                    new DeathIdentity(Component.m_237113_(disguise.targetName()),
                            player.m_9236_().m_46467_() + DEATH_IDENTITY_TICKS));
        }
    }

    /**
     * Drops every stored name at once, whether or not it has expired.
     */
    public static void clearDeathIdentities() {
        DEATH_IDENTITIES.clear();
    }

    /**
     * Writing replaces any earlier record on the target, so the latest weapon and owner win and
     * the 400-tick window restarts. Without an owner, a later fire death credits only the weapon.
     */
    public static void recordFireAttribution(
            LivingEntity target,
            @Nullable LivingEntity owner,
            Entity weapon) {
        ResourceLocation weaponId = BuiltInRegistries.f_256780_.m_7981_(weapon.m_6095_());
        // A weapon type with a null registry key leaves the target's existing record untouched.
        if (weaponId == null) {
            return;
        }

        CompoundTag attribution = new CompoundTag();
        if (owner != null) {
            attribution.m_128362_(OWNER_TAG, owner.m_20148_());
        }
        attribution.m_128359_(WEAPON_TAG, weaponId.toString());
        attribution.m_128356_(EXPIRES_TAG, target.m_9236_().m_46467_() + FIRE_ATTRIBUTION_TICKS);
        target.getPersistentData().m_128365_(FIRE_ATTRIBUTION_TAG, attribution);
    }

    @Nullable
    private static Attribution resolveDirectAttribution(LivingEntity victim, DamageSource source) {
        // A wrapped source supplies the weapon and owner it carries; any other source supplies its
        // own two entities.
        Entity weapon = source instanceof GrenadeAttributedDamageSource attributed
                ? attributed.weapon()
                : source.m_7640_();
        if (!isPowderedUpWeapon(weapon)) {
            return null;
        }

        Entity attributedOwner = source instanceof GrenadeAttributedDamageSource attributed
                ? attributed.weaponOwner()
                : source.m_7639_();
        LivingEntity killer = resolveKiller(victim, attributedOwner, weapon);
        // Nails are named as the nail bomb item rather than by their own display name.
        Component weaponName = weapon instanceof NailEntity
                ? Component.m_237115_("item.powderedup.nail_bomb")
                : weapon.m_5446_();
        // Only sticky charges carry a detonation source. Molotovs and nails get NONE, which sends
        // resolve to the self, player or plain message.
        AbstractStickyChargeEntity.DetonationSource detonationSource =
                weapon instanceof AbstractStickyChargeEntity charge
                        ? charge.getDetonationSource()
                        : AbstractStickyChargeEntity.DetonationSource.NONE;
        return new Attribution(killer, weaponName, detonationSource);
    }

    @Nullable
    private static Attribution resolveFireAttribution(LivingEntity victim) {
        CompoundTag persistentData = victim.getPersistentData();
        // 10 is the compound tag type id
        if (!persistentData.m_128425_(FIRE_ATTRIBUTION_TAG, 10)) {
            return null;
        }

        CompoundTag attribution = persistentData.m_128469_(FIRE_ATTRIBUTION_TAG);
        // Expired records are deleted when read. The test is strict, so at a world time equal to
        // Expires the record still applies.
        if (victim.m_9236_().m_46467_() > attribution.m_128454_(EXPIRES_TAG)) {
            persistentData.m_128473_(FIRE_ATTRIBUTION_TAG);
            return null;
        }

        // A null parse result or a namespace other than powderedup yields no attribution, so the
        // stored string can only credit this mod's entity types.
        ResourceLocation weaponId = ResourceLocation.m_135820_(attribution.m_128461_(WEAPON_TAG));
        if (weaponId == null || !weaponId.m_135827_().equals("powderedup")) {
            return null;
        }

        // The owner UUID resolves only to a server player; if no player matches it, the killer is
        // null and the anonymous message is used.
        LivingEntity killer = attribution.m_128403_(OWNER_TAG)
                ? resolvePlayer(victim, attribution.m_128342_(OWNER_TAG))
                : null;
        // For example, an id of powderedup:molotov becomes the key entity.powderedup.molotov.
        Component weaponName = Component.m_237115_(
                "entity." + weaponId.m_135827_() + "." + weaponId.m_135815_());
        return new Attribution(killer, weaponName, AbstractStickyChargeEntity.DetonationSource.NONE);
    }

    /**
     * Any entity outside these three families, or null, makes direct attribution return null.
     */
    private static boolean isPowderedUpWeapon(@Nullable Entity entity) {
        return entity instanceof AbstractStickyChargeEntity
                || entity instanceof MolotovEntity
                || entity instanceof NailEntity;
    }

    /**
     * Tries three sources in order: a living attributed entity, a living projectile owner, then a
     * charge's custom owner UUID resolved to a player. The last step credits a charge's owner when
     * the source names no living entity.
     */
    @Nullable
    private static LivingEntity resolveKiller(
            LivingEntity victim,
            @Nullable Entity attributedEntity,
            Entity direct) {
        if (attributedEntity instanceof LivingEntity living) {
            return living;
        }

        if (direct instanceof Projectile projectile) {
            Entity owner = projectile.m_19749_();
            if (owner instanceof LivingEntity living) {
                return living;
            }
        }

        if (direct instanceof AbstractStickyChargeEntity charge && charge.getCustomOwnerUUID() != null) {
            return resolvePlayer(victim, charge.getCustomOwnerUUID());
        }

        return null;
    }

    @Nullable
    private static ServerPlayer resolvePlayer(LivingEntity victim, UUID playerId) {
        // Returns null when the victim has no server reference or no player with that UUID is
        // found.
        MinecraftServer server = victim.m_20194_();
        return server == null ? null : server.m_6846_().m_11259_(playerId);
    }

    /**
     * For example, if the victim is the killer's recorded attacker and the killer's tick counter
     * is 30 past the recorded timestamp, 30 <= 40 holds and the killer is recognized without the
     * m_142582_ check.
     */
    private static boolean mayRecognizeKiller(LivingEntity victim, LivingEntity killer) {
        boolean recentlyDamagedKiller = killer.m_21188_() == victim
                && killer.f_19797_ - killer.m_21213_() <= RECENT_COMBAT_TICKS;
        return recentlyDamagedKiller || victim.m_142582_(killer);
    }

    private static Component visibleName(LivingEntity entity) {
        // A live mask or name-copying disguise always wins. A stored death identity is used only
        // when neither is found and m_6084_ is false.
        if (entity instanceof Player player && ShiestyMask.isWearingShiesty(player)) {
            return ShiestyMask.maskedName(player);
        }

        var disguise = DisguiseManager.get(entity.m_20148_());
        if (disguise != null && disguise.mode().copiesName()) {
            return Component.m_237113_(disguise.targetName());
        }

        DeathIdentity deathIdentity = DEATH_IDENTITIES.get(entity.m_20148_());
        if (!entity.m_6084_() && deathIdentity != null) {
            if (entity.m_9236_().m_46467_() <= deathIdentity.expiresAt()) {
                return deathIdentity.name();
            }
            // The two-argument remove deletes only this exact entry, so a newer capture stored
            // under the same UUID survives.
            DEATH_IDENTITIES.remove(entity.m_20148_(), deathIdentity);
        }

        return entity.m_5446_();
    }

    /**
     * A null killer makes resolve fall back to a key without a killer name.
     */
    private record Attribution(
            @Nullable LivingEntity killer,
            Component weaponName,
            AbstractStickyChargeEntity.DetonationSource detonationSource) {
    }

    /**
     * expiresAt is compared with <=, so the last tick of the window still counts.
     */
    private record DeathIdentity(Component name, long expiresAt) {
    }
}

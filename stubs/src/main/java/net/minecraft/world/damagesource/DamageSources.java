// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        DamageType type = BuiltInRegistries.DAMAGE_TYPE.get(key.location());
        if (type == null) {
            throw new IllegalStateException("Missing damage type " + key.location());
        }
        // Each call makes a new source over a direct holder, while Minecraft reuses one source for
        // each entity-less type and uses a registry holder.
        return new DamageSource(Holder.direct(type), direct, causing);
    }

    public DamageSource m_269264_() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource m_269387_() {
        return source(DamageTypes.IN_FIRE);
    }

    public DamageSource m_269549_() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource m_269425_() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource m_269063_() {
        return source(DamageTypes.DROWN);
    }

    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker, attacker);
    }

    public DamageSource m_269075_(Player attacker) {
        return source(DamageTypes.PLAYER_ATTACK, attacker, attacker);
    }

    public DamageSource m_269036_(@Nullable Entity source, @Nullable Entity causing) {
        // Minecraft picks the player explosion type whenever both entities are non-null, not by
        // whether the causing entity is a player.
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, causing);
    }
}

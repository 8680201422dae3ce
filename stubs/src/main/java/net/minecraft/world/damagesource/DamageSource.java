// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public Holder<DamageType> m_269150_() {
        return type;
    }

    public DamageType m_269415_() {
        return type.value();
    }

    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    @Nullable
    public Vec3 m_269181_() {
        return damageSourcePosition;
    }

    public String m_19385_() {
        return m_269415_().msgId();
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(m_269415_());
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        ResourceLocation id = BuiltInRegistries.DAMAGE_TYPE.getKey(m_269415_());
        return key.location().equals(id);
    }

    public Component m_6157_(LivingEntity victim) {
        String base = "death.attack." + m_19385_();
        Entity killer = causingEntity != null ? causingEntity : directEntity;
        // With neither entity set, Minecraft gives a ".player" message naming the victim's kill
        // credit when there is one; here only the plain message is built.
        if (killer == null) {
            return Component.m_237110_(base, victim.m_5446_());
        }
        // The weapon is taken from the direct entity too when no causing entity is set, while
        // Minecraft reads it only from the causing entity and names it by its display name.
        ItemStack weapon = killer instanceof LivingEntity living ? living.m_21205_() : ItemStack.f_41583_;
        if (!weapon.m_41619_() && weapon.m_41788_()) {
            return Component.m_237110_(base + ".item", victim.m_5446_(), killer.m_5446_(), weapon.m_41786_());
        }
        return Component.m_237110_(base, victim.m_5446_(), killer.m_5446_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}

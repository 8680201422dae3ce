// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla damage types the mod and the stand-in use, registered with their death message ids. */
public interface DamageTypes {
    ResourceKey<DamageType> GENERIC = register("generic", "generic", 0.0F);
    ResourceKey<DamageType> f_268724_ = register("fell_out_of_world", "outOfWorld", 0.0F);
    ResourceKey<DamageType> f_286973_ = register("generic_kill", "genericKill", 0.0F);
    ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire", 0.1F);
    ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire", 0.0F);
    ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion", 0.1F);
    ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player", 0.1F);
    ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob", 0.1F);
    ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player", 0.1F);
    ResourceKey<DamageType> ARROW = register("arrow", "arrow", 0.1F);
    ResourceKey<DamageType> MAGIC = register("magic", "magic", 0.0F);
    ResourceKey<DamageType> DROWN = register("drown", "drown", 0.0F);

    /**
     * Loading this interface registers each type in BuiltInRegistries.DAMAGE_TYPE, while in
     * Minecraft damage types form a data-driven registry that is filled from data packs.
     */
    private static ResourceKey<DamageType> register(String id, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation(id));
        Registry.register(BuiltInRegistries.DAMAGE_TYPE, key.location(), new DamageType(msgId, exhaustion));
        return key;
    }
}

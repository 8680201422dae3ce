// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute FOLLOW_RANGE = register("generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static final Attribute KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Attribute MOVEMENT_SPEED = register("generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Attribute ATTACK_DAMAGE = register("generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    public static final Attribute ARMOR = register("generic.armor", 0.0D, 0.0D, 30.0D);

    /**
     * Registers none as client-synced; the game marks some, such as max health, synced.
     */
    private static Attribute register(String id, double def, double min, double max) {
        return Registry.register(BuiltInRegistries.ATTRIBUTE, id, new Attribute("attribute.name." + id, def, min, max));
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.FOLLOW_RANGE, 35.0D).m_22268_(Attributes.MOVEMENT_SPEED, 0.23D)
                .m_22268_(Attributes.ATTACK_DAMAGE, 3.0D).m_22268_(Attributes.ARMOR, 2.0D);
    }

    @Override
    protected void m_8099_() {
        // Registers only melee and player targeting; the game's zombie also wanders, retaliates
        // and targets villagers, iron golems and turtles.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}

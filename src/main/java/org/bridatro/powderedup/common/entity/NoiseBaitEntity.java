/*
 * Defines an invisible-to-equipment living entity that ignores all damage except two specific
 * damage types. It starts with the f_19794_ flag on and m_20242_(true). It holds no equipment:
 * every slot reads empty and writes are dropped.
 */
package org.bridatro.powderedup.common.entity;

import java.util.Collections;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class NoiseBaitEntity extends LivingEntity {
  public NoiseBaitEntity(EntityType<? extends LivingEntity> entityType, Level level) {
    super(entityType, level);
    this.f_19794_ = true;
    this.m_20242_(true);
  }

  public static AttributeSupplier.Builder createAttributes() {
    // Adds one attribute at 10.0 to the base living-entity attribute set.
    return LivingEntity.m_21183_()
        .m_22268_(Attributes.f_22276_, 10.0D);
  }

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    // Any source not of these two damage types is refused with false before the parent's damage
    // logic runs.
    if (!source.m_276093_(DamageTypes.f_268724_) && !source.m_276093_(DamageTypes.f_286973_)) {
      return false;
    }
    return super.m_6469_(source, amount);
  }

  @Override
  public Iterable<ItemStack> m_6168_() {
    return Collections.emptyList();
  }

  @Override
  public ItemStack m_6844_(EquipmentSlot slot) {
    return ItemStack.f_41583_;
  }

  @Override
  public void m_8061_(EquipmentSlot slot, ItemStack stack) {
  }

  @Override
  public HumanoidArm m_5737_() {
    return HumanoidArm.RIGHT;
  }
}

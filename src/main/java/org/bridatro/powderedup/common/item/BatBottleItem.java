/*
 * Releases a stored bat when the item is used on a block. A BatContainerBlock target gets PASS,
 * and on the client the method returns SUCCESS before any change. Otherwise a Bat built from the
 * stack's saved data appears on the clicked face, followed by a sound, a game event and, unless
 * f_35937_ is set, a new Items.f_42590_ stack in the hand. The tooltip names the stored bat when
 * its data holds a CustomName.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.common.block.BatContainerBlock;
import org.bridatro.powderedup.common.util.BatBucketUtils;

public class BatBottleItem extends Item {
    public BatBottleItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(final UseOnContext context) {
        final Level level = context.m_43725_();
        final BlockPos pos = context.m_8083_();
        final BlockState state = level.m_8055_(pos);

        // PASS leaves the click for the container block to handle instead of releasing the bat
        // here.
        if (state.m_60734_() instanceof BatContainerBlock) {
            return InteractionResult.PASS;
        }

        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        final ServerLevel serverLevel = (ServerLevel) level;
        final ItemStack stack = context.m_43722_();
        // The spawn cell is the neighbour across the clicked face, so a click on a floor's top
        // places the bat above it.
        final BlockPos spawnPos = pos.m_121945_(context.m_43719_());

        spawnBat(serverLevel, stack, spawnPos);
        
        level.m_5594_(null, spawnPos, SoundEvents.f_11735_, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.m_142346_(context.m_43723_(), GameEvent.f_157810_, spawnPos);

        final Player player = context.m_43723_();
        if (player != null && !player.m_150110_().f_35937_) {
            // The hand receives a fresh Items.f_42590_ stack through m_21008_ for non-f_35937_
            // players; a null player gets nothing.
            player.m_21008_(context.m_43724_(), new ItemStack(Items.f_42590_));
        }

        return InteractionResult.CONSUME;
    }

    private void spawnBat(final ServerLevel level, final ItemStack stack, final BlockPos pos) {
        final Bat bat = EntityType.f_20549_.m_20615_(level);
        // Saved data loads first, then the position and a new random UUID are set, so these
        // override any stored in the data; the 0.5 offsets centre the bat on the block.
        if (bat != null) {
            BatBucketUtils.loadBatDataFromItem(bat, stack);
            bat.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
            bat.m_20084_(UUID.randomUUID());
            bat.m_21530_(); 
            level.m_7967_(bat);
        }
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents, final TooltipFlag isAdvanced) {
        // Only a string tag (type 8) named CustomName is read; if the JSON fails to parse, the
        // exception is swallowed and no line is added.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("StoredEntityData")) {
            CompoundTag entityTag = stack.m_41783_().m_128469_("StoredEntityData");
            if (entityTag.m_128425_("CustomName", 8)) {
                try {
                    String nameJson = entityTag.m_128461_("CustomName");
                    Component nameComp = Component.Serializer.m_130701_(nameJson);
                    tooltipComponents.add(Component.m_237110_("item.powderedup.bat_bottle.contains", nameComp).m_130940_(ChatFormatting.GRAY));
                } catch (Exception ignored) {
                }
            }
        }
    }
}

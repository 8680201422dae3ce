// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A gateway sends an entity that touches it to its exit portal, when it has one. */
public class TheEndGatewayBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos exitPortal;

    public TheEndGatewayBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.END_GATEWAY, pos, state);
    }

    /**
     * Minecraft also rejects spectators and entities on portal cooldown.
     */
    public static boolean m_59940_(Entity entity) {
        return !entity.m_213877_();
    }

    /**
     * Moves the entity only when an exit is stored, while Minecraft finds or builds a missing exit
     * and sets a portal cooldown.
     */
    public static void m_155828_(Level level, BlockPos pos, BlockState state, Entity entity, TheEndGatewayBlockEntity gateway) {
        if (level.m_5776_() || gateway.exitPortal == null) {
            return;
        }
        BlockPos exit = gateway.exitPortal;
        entity.m_6034_(exit.m_123341_() + 0.5D, exit.m_123342_(), exit.m_123343_() + 0.5D);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag exit = tag.m_128469_("ExitPortal");
        exitPortal = tag.m_128441_("ExitPortal") ? new BlockPos(exit.m_128451_("X"), exit.m_128451_("Y"), exit.m_128451_("Z")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (exitPortal != null) {
            CompoundTag exit = new CompoundTag();
            exit.m_128405_("X", exitPortal.m_123341_());
            exit.m_128405_("Y", exitPortal.m_123342_());
            exit.m_128405_("Z", exitPortal.m_123343_());
            tag.m_128365_("ExitPortal", exit);
        }
    }
}

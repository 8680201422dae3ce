/*
 * Adds a setter for the packet's entries list, and @Mutable lets the final field be replaced after
 * construction.
 */
package org.bridatro.powderedup.mixin;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientboundPlayerInfoUpdatePacket.class)
public interface PlayerInfoUpdatePacketAccessor {
    @Mutable
    @Accessor("entries")
    void powderedup$setEntries(List<ClientboundPlayerInfoUpdatePacket.Entry> entries);
}

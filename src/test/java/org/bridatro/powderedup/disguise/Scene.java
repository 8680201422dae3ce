package org.bridatro.powderedup.disguise;

import host.Game;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurMobEffects;
import org.bridatro.powderedup.common.shiesty.ShiestyMask;

/** Shared set-up for the disguise tests: a stone pad around (5100, 0), players reset on it, packet and kit look-ups. */
final class Scene {
    static final double X = 5100.5, Z = 0.5;
    private static boolean padLaid;

    private Scene() {
    }

    /** The named player at (X+dx, 0, Z+dz) facing yaw: no disguise, empty inventory, full health, survival, standing, nothing recorded; no screen open. */
    static ServerPlayer player(String name, double dx, double dz, float yaw) {
        if (!padLaid) {
            for (int x = 5080; x < 5120; x++)
                for (int z = -20; z < 20; z++) Game.level().m_7731_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
            padLaid = true;
        }
        ServerPlayer p = Game.player(name);
        DisguiseManager.end(p, false);
        p.m_21195_(SulfurMobEffects.DISGUISED.get());
        p.m_150109_().m_6211_();
        p.m_150110_().f_35937_ = false;
        p.spectator = false;
        p.m_20260_(false);
        p.m_21153_(p.m_21233_());
        p.f_19802_ = 0;
        p.m_7678_(X + dx, 0, Z + dz, yaw, 0);
        p.f_20883_ = yaw;
        p.f_20885_ = yaw;
        Game.client().m_91152_(null);
        Game.tick(1);
        p.displayedMessages.clear();
        p.f_8906_.sentPackets.clear();
        return p;
    }

    /** Ends every disguise and takes off every mask, so that no later test meets them. */
    static void leave() {
        for (ServerPlayer p : Game.players()) {
            DisguiseManager.end(p, false);
            if (ShiestyMask.isWearingShiesty(p)) p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        }
        Game.client().m_91152_(null);
        Game.tick(1);
    }

    static ItemStack kit(ServerPlayer holder) {
        ItemStack kit = new ItemStack(SulfurItems.DISGUISE_KIT.get());
        holder.m_21008_(InteractionHand.MAIN_HAND, kit);
        return kit;
    }

    static void sample(ItemStack kit, ServerPlayer target, int charge) {
        ((DisguiseKitItem) kit.m_41720_()).setSampleCharge(kit, target, charge);
    }

    /** The named player logged in afresh (logged out first if online). */
    static ServerPlayer rejoin(String name) {
        Game.players().stream().filter(p -> p.m_36316_().getName().equals(name)).toList().forEach(Game::logout);
        return Game.player(name);
    }

    static int charge(ItemStack kit, ServerPlayer target) {
        return ((DisguiseKitItem) kit.m_41720_()).getProfiles(kit).stream()
                .filter(p -> p.playerId().equals(target.m_20148_())).mapToInt(DisguiseKitItem.DisguiseProfile::charge).findFirst().orElse(-1);
    }

    /** The mod's channel messages of that type sent to the player, in order. */
    static <T> List<T> sent(ServerPlayer p, Class<T> type) {
        return p.f_8906_.sentPackets.stream().filter(s -> s instanceof SimpleChannel.Payload).map(s -> ((SimpleChannel.Payload) s).message())
                .filter(type::isInstance).map(type::cast).toList();
    }

    /** The listed flags of the player-info entries about that player sent to p that update the listed flag. */
    static List<Boolean> listed(ServerPlayer p, UUID about) {
        return p.f_8906_.sentPackets.stream().filter(s -> s instanceof ClientboundPlayerInfoUpdatePacket u
                        && u.m_246280_().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED))
                .flatMap(s -> ((ClientboundPlayerInfoUpdatePacket) s).m_246778_().stream())
                .filter(e -> e.f_244142_().equals(about)).map(ClientboundPlayerInfoUpdatePacket.Entry::listed).toList();
    }

    static String last(List<Component> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl f_8906_;
    @Nullable private Component tabListDisplayName;
    /** System messages sent to this player (chat, command feedback), in order. */
    public final List<Component> systemMessages = new ArrayList<>();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** Spectator game mode (the only game mode besides abilities the jobs read). */
    public boolean spectator;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl();
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    @Override
    public boolean m_5833_() { return spectator; }

    @Override
    public void m_213846_(Component message) {
        systemMessages.add(message);
    }

    @Override
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    @Override
    public int getPermissionLevel() {
        return server.m_6846_().m_11303_(m_36316_()) ? 4 : 0;
    }

    /** A use-item click as the server handles it: the cooldown, Item.use, then the resulting stack into the hand. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        ItemStack out = result.m_19095_();
        if (out != stack) m_21008_(hand, out);
        if (m_7500_() && !out.m_41619_() && out.m_41613_() < count) out.m_41764_(count);
        if (out.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
        return result.m_19089_();
    }

    /** A right click on a block face as the server handles it: the block's use (skipped when sneaking with an item), then the held item's useOn. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = m_21120_(hand);
        if (!(m_6144_() && (!m_21205_().m_41619_() || !m_21206_().m_41619_()))) {
            InteractionResult result = m_9236_().m_8055_(hit.m_82425_()).m_60664_(m_9236_(), this, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41661_(new UseOnContext(this, hand, hit));
        if (m_7500_()) stack.m_41764_(count);
        return result;
    }

    /** Drops the selected stack (or one of it) like the drop key. */
    @Nullable
    public ItemEntity m_182294_(boolean fullStack) {
        ItemStack selected = m_150109_().m_36056_();
        if (selected.m_41619_()) return null;
        ItemStack removed = m_150109_().m_7407_(m_150109_().f_35977_, fullStack ? selected.m_41613_() : 1);
        return m_36176_(removed, true);
    }

    /** Dying sends the combat tracker's death message to every player. */
    @Override
    public void m_6667_(DamageSource source) {
        boolean wasDead = this.f_20890_;
        super.m_6667_(source);
        if (wasDead || !this.f_20890_) return;
        Component message = m_21231_().getDeathMessage();
        for (ServerPlayer player : server.m_6846_().m_11314_()) player.m_213846_(message);
    }

    @Nullable
    public Component m_8957_() { return tabListDisplayName; }

    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        Component old = tabListDisplayName;
        this.tabListDisplayName = event.getDisplayName();
        if (!Objects.equals(old, tabListDisplayName)) {
            server.m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(
                    EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME), List.of(this)));
        }
    }
}

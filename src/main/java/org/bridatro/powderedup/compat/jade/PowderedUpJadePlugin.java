/*
 * Adds an owner-only detail panel to Jade tooltips for eight entity classes and removes tooltips
 * that should not be shown. registerClient binds one shared provider to each class and installs a
 * callback that runs on each collected tooltip. The provider appends owner, channel and
 * remote-link lines, while the callback clears grenade component tooltips and, for sticky-charge
 * entities, any tooltip of an unsupported type or one the viewer does not own. Both paths call the
 * same two helpers, so the type and ownership rules stay consistent.
 */
package org.bridatro.powderedup.compat.jade;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.BouncingBettyEntity;
import org.bridatro.powderedup.common.entity.ClaymoreEntity;
import org.bridatro.powderedup.common.entity.GrenadeComponentEntity;
import org.bridatro.powderedup.common.entity.HiddenMineEntity;
import org.bridatro.powderedup.common.entity.LaserClaymoreEntity;
import org.bridatro.powderedup.common.entity.LaserMineEntity;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.entity.ShapedChargeEntity;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public final class PowderedUpJadePlugin implements IWailaPlugin {
    /**
     * Shared id returned by the provider's getUid, which Jade uses to identify this component.
     */
    private static final ResourceLocation EXPLOSIVE_DETAILS = new ResourceLocation("powderedup", "explosive_details");

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // The eight classes registered here must match the list in supportsExplosiveDetails. A
        // class added only here would get a provider whose appendTooltip returns early, and the
        // callback would then clear its tooltip.
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, StickyChargeEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, ShapedChargeEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, LaserMineEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, HiddenMineEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, BouncingBettyEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, ClaymoreEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, LaserClaymoreEntity.class);
        registration.registerEntityComponent(ExplosiveDetailsProvider.INSTANCE, PipeBombEntity.class);
        registration.addTooltipCollectedCallback((tooltip, accessor) -> {
            if (!(accessor instanceof EntityAccessor entityAccessor)) {
                return;
            }
            // Checked before the sticky-charge cast, so a grenade component always ends with an
            // empty tooltip whatever its type hierarchy.
            if (entityAccessor.getEntity() instanceof GrenadeComponentEntity) {
                tooltip.clear();
                return;
            }
            Entity entity = entityAccessor.getEntity();
            if (!(entity instanceof AbstractStickyChargeEntity charge)) {
                return;
            }
            // Clearing also removes Jade's default lines, so a non-owner sees nothing at all, and
            // a charge with no owner id is hidden from everyone.
            if (!supportsExplosiveDetails(charge) || !isOwner(charge, entityAccessor)) {
                tooltip.clear();
            }
        });
    }

    private static boolean supportsExplosiveDetails(AbstractStickyChargeEntity charge) {
        return charge instanceof StickyChargeEntity
                || charge instanceof ShapedChargeEntity
                || charge instanceof LaserMineEntity
                || charge instanceof HiddenMineEntity
                || charge instanceof BouncingBettyEntity
                || charge instanceof ClaymoreEntity
                || charge instanceof LaserClaymoreEntity
                || charge instanceof PipeBombEntity;
    }

    /**
     * A null owner id never matches, so unowned charges count as not owned. The comparison is
     * against the viewing player taken from the accessor.
     */
    private static boolean isOwner(AbstractStickyChargeEntity charge, EntityAccessor accessor) {
        UUID ownerId = charge.getCustomOwnerUUID();
        return ownerId != null && ownerId.equals(accessor.getPlayer().m_20148_());
    }

    private enum ExplosiveDetailsProvider implements IEntityComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            // Repeats the callback's checks, so details are appended only for supported charges
            // that the viewer owns.
            if (!(accessor.getEntity() instanceof AbstractStickyChargeEntity charge)
                    || !supportsExplosiveDetails(charge)
                    || !isOwner(charge, accessor)) {
                return;
            }
            // Because isOwner has passed, the viewing player is the owner, so the viewer's own
            // m_7755_ value fills the owner line.
            tooltip.add(Component.m_237110_("jade.powderedup.owner", accessor.getPlayer().m_7755_())
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237110_("jade.powderedup.channel", charge.getDetonatorChannel())
                    .m_130940_(ChatFormatting.GRAY));
            // The key is chosen by whether getDetonatorId holds a value, while the channel line
            // above shows getDetonatorChannel in either case.
            tooltip.add(Component.m_237115_(charge.getDetonatorId().isPresent()
                            ? "jade.powderedup.remote_linked"
                            : "jade.powderedup.remote_unlinked")
                    .m_130940_(ChatFormatting.GRAY));
        }

        @Override
        public ResourceLocation getUid() {
            return EXPLOSIVE_DETAILS;
        }
    }
}

// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.callback.JadeTooltipCollectedCallback;
import snownee.jade.api.config.IPluginConfig;

/**
 * Keeps the entity providers and callbacks plugins register, and builds an entity's tooltip the
 * way Jade does: the entity's name, then each provider registered for its class or a superclass,
 * then the collected callbacks. Its overlay picks the entity the viewer looks at.
 */
public class WailaClientRegistration implements IWailaClientRegistration {
    /** How far the overlay looks: a survival player's reach. */
    private static final double REACH = 4.5;

    public final Map<Class<? extends Entity>, List<IEntityComponentProvider>> entityProviders = new LinkedHashMap<>();
    public final List<JadeTooltipCollectedCallback> tooltipCollectedCallbacks = new ArrayList<>();
    public final IPluginConfig config = new IPluginConfig() {
    };

    /** Runs a plugin's client part into this registration, as Jade does at the start. */
    public void load(IWailaPlugin plugin) {
        plugin.registerClient(this);
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        entityProviders.computeIfAbsent(entityClass, k -> new ArrayList<>()).add(provider);
    }

    @Override
    public void addTooltipCollectedCallback(JadeTooltipCollectedCallback callback) {
        tooltipCollectedCallbacks.add(callback);
    }

    public List<IEntityComponentProvider> providersFor(Class<?> entityClass) {
        List<IEntityComponentProvider> found = new ArrayList<>();
        entityProviders.forEach((type, providers) -> {
            if (type.isAssignableFrom(entityClass)) {
                providers.stream().filter(p -> !found.contains(p)).forEach(found::add);
            }
        });
        return found;
    }

    public Tooltip collect(Player viewer, Entity entity) {
        EntityAccessor accessor = new EntityAccessorImpl(viewer, entity);
        Tooltip tooltip = new Tooltip();
        tooltip.add(entity.m_5446_());
        for (IEntityComponentProvider provider : providersFor(entity.getClass())) {
            if (config.get(provider.getUid())) {
                provider.appendTooltip(tooltip, accessor, config);
            }
        }
        for (JadeTooltipCollectedCallback callback : tooltipCollectedCallbacks) {
            callback.onTooltipCollected(tooltip, accessor);
        }
        return tooltip;
    }

    /**
     * The overlay's tooltip: of the nearest pickable entity along the viewer's look within reach and
     * before any block, or null when it looks at none.
     */
    public Tooltip overlay(Player viewer, float partialTick) {
        Vec3 eye = viewer.m_20299_(partialTick);
        Vec3 end = eye.m_82549_(viewer.m_20252_(partialTick).m_82490_(REACH));
        HitResult block = viewer.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, viewer));
        if (block.m_6662_() != HitResult.Type.MISS) {
            end = block.m_82450_();
        }
        EntityHitResult hit = ProjectileUtil.m_37304_(viewer.m_9236_(), viewer, eye, end, viewer.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D),
                entity -> !entity.m_5833_() && entity.m_6087_());
        return hit == null ? null : collect(viewer, hit.m_82443_());
    }
}

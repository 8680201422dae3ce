// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.callback.JadeTooltipCollectedCallback;
import snownee.jade.api.config.IPluginConfig;

/**
 * Keeps the entity providers and callbacks plugins register, and builds an entity's tooltip the
 * way Jade does: the entity's name, then each provider registered for its class or a superclass,
 * then the collected callbacks.
 */
public class WailaClientRegistration implements IWailaClientRegistration {
    public final Map<Class<? extends Entity>, List<IEntityComponentProvider>> entityProviders = new LinkedHashMap<>();
    public final List<JadeTooltipCollectedCallback> tooltipCollectedCallbacks = new ArrayList<>();
    public final IPluginConfig config = new IPluginConfig() {
    };

    public static WailaClientRegistration load(IWailaPlugin plugin) {
        WailaClientRegistration registration = new WailaClientRegistration();
        plugin.registerClient(registration);
        return registration;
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
}

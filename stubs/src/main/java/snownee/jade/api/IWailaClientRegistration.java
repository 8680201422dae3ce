// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;
import snownee.jade.api.callback.JadeTooltipCollectedCallback;

public interface IWailaClientRegistration {
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);

    void addTooltipCollectedCallback(JadeTooltipCollectedCallback callback);
}

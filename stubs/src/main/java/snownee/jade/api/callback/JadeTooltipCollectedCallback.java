// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api.callback;

import snownee.jade.api.Accessor;
import snownee.jade.api.ITooltip;

@FunctionalInterface
public interface JadeTooltipCollectedCallback {
    void onTooltipCollected(ITooltip tooltip, Accessor<?> accessor);
}

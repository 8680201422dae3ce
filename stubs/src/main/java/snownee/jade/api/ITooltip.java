// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

/**
 * The lines of one tooltip, top to bottom.
 */
public interface ITooltip {
    void add(Component line);

    void clear();
}

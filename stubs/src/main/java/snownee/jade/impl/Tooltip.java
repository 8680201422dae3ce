// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ITooltip;

public class Tooltip implements ITooltip {
    public final List<Component> lines = new ArrayList<>();

    @Override
    public void add(Component line) {
        lines.add(line);
    }

    @Override
    public void clear() {
        lines.clear();
    }

    public List<String> strings() {
        return lines.stream().map(Component::getString).toList();
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where a command's feedback goes (a player's chat, the console). */
@FunctionalInterface
public interface CommandSource {
    CommandSource NULL = message -> {
    };

    void m_213846_(Component message);
}

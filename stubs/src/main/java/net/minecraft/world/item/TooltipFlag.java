// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new Default(false, false);

    boolean m_257552_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        public boolean m_257552_() {
            return creative;
        }
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client;

import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/** Mouse input: the pointer position (in GUI units) and wheel turns, routed as the game routes them. */
public class MouseHandler {
    private final Minecraft minecraft;
    public double xpos;
    public double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** An open screen takes the wheel; otherwise MouseScrollingEvent is posted and, unless cancelled, the hotbar moves. */
    public void onScroll(double delta) {
        if (delta == 0.0) {
            return;
        }
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_6050_(xpos, ypos, delta);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)) || minecraft.f_91074_ == null) {
            return;
        }
        Inventory inventory = minecraft.f_91074_.m_150109_();
        inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(delta), 9);
        if (minecraft.serverPlayer() != null) {
            minecraft.serverPlayer().m_150109_().f_35977_ = inventory.f_35977_;
        }
    }
}

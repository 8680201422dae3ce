// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots: 0 craft result, 1-4 craft grid, 5-8 armour (head first), 9-35 inventory, 36-44 hotbar, 45 offhand. */
public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) {
            // The game uses a crafting result slot and a working 2x2 grid here.
            m_38897_(new Slot(crafting, i, 0, 0));
        }
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int i = 9; i < 36; i++) {
            m_38897_(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // The game also moves armour into the armour slots and crafted results out of slot 0.
        boolean moved = index >= 9 && index < 36 ? m_38903_(stack, 36, 45, false)
                : index >= 36 && index < 45 ? m_38903_(stack, 9, 36, false)
                : m_38903_(stack, 9, 45, false);
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armour (feet to head), 40 offhand. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    public final ItemStack[] armor = new ItemStack[4];
    public final ItemStack[] offhand = new ItemStack[1];
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        m_6211_();
    }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? items[f_35977_] : ItemStack.f_41583_; }

    public int m_36062_() {
        for (int i = 0; i < items.length; i++) if (items[i].m_41619_()) return i;
        return -1;
    }

    private boolean stackable(ItemStack have, ItemStack add) {
        return !have.m_41619_() && ItemStack.m_150942_(have, add) && have.m_41753_() && have.m_41613_() < have.m_41741_();
    }

    public int m_36050_(ItemStack stack) {
        if (stackable(m_8020_(f_35977_), stack)) return f_35977_;
        if (stackable(m_8020_(40), stack)) return 40;
        for (int i = 0; i < items.length; i++) if (stackable(items[i], stack)) return i;
        return -1;
    }

    public boolean m_36054_(ItemStack stack) {
        return m_36040_(-1, stack);
    }

    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            if (slot == -1) slot = m_36062_();
            if (slot >= 0) {
                m_6836_(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(slot == -1 ? m_36050_(stack) : slot, stack));
            if (slot == -1 && stack.m_41613_() == before) stack.m_41764_(addResource(m_36062_(), stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.m_41613_();
        if (slot < 0) return count;
        ItemStack have = m_8020_(slot);
        if (have.m_41619_()) {
            have = stack.m_255036_(0);
            m_6836_(slot, have);
        }
        int moved = Math.min(count, Math.min(have.m_41741_(), m_6893_()) - have.m_41613_());
        if (moved <= 0) return count;
        have.m_41769_(moved);
        m_6596_();
        return count - moved;
    }

    public void m_36068_() {
        for (ItemStack[] part : new ItemStack[][]{items, armor, offhand}) {
            for (int i = 0; i < part.length; i++) {
                // Passes the selected flag only for the held main slot; the game passes it for the
                // same index in every section, so armour and offhand slots can see it too.
                if (!part[i].m_41619_()) part[i].m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i && part == items);
            }
        }
    }

    private ItemStack[] part(int slot) {
        return slot < 36 ? items : slot < 40 ? armor : offhand;
    }

    private int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int m_6643_() { return 41; }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot < 0 || slot >= m_6643_() ? ItemStack.f_41583_ : part(slot)[index(slot)];
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack have = m_8020_(slot);
        if (have.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = have.m_41620_(amount);
        if (have.m_41619_()) part(slot)[index(slot)] = ItemStack.f_41583_;
        m_6596_();
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        part(slot)[index(slot)] = stack;
        m_6596_();
    }

    /**
     * Does nothing here, whereas the game's inventory increments a change counter.
     */
    @Override
    public void m_6596_() { }

    @Override
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
        Arrays.fill(armor, ItemStack.f_41583_);
        Arrays.fill(offhand, ItemStack.f_41583_);
    }

    /**
     * Writes a compound keyed by the slot number as text, not the game's list of stacks tagged
     * with a Slot byte (armour from 100, offhand at 150).
     */
    public CompoundTag save(CompoundTag tag) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) tag.m_128365_(Integer.toString(i), stack.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6211_();
        for (int i = 0; i < m_6643_(); i++) {
            String key = Integer.toString(i);
            if (tag.m_128441_(key)) part(i)[index(i)] = ItemStack.m_41712_(tag.m_128469_(key));
        }
    }
}

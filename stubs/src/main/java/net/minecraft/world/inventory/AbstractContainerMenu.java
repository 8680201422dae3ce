// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    /**
     * The id is ignored; Minecraft's constructor also takes a menu type and keeps both.
     */
    protected AbstractContainerMenu(int containerId) {
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /** Remembers what every slot holds now, as the copy the client was last told about. */
    public void m_38946_() {
        // Only records copies; Minecraft's method also sends slot contents to the client.
        lastSlots.clear();
        for (Slot slot : f_38839_) {
            lastSlots.add(slot.m_7993_().m_41777_());
        }
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    /** A click on a slot: button 0 is the primary action, 1 the secondary; QUICK_MOVE is a shift-click. */
    public void m_150399_(int slotIndex, int button, ClickType clickType, Player player) {
        // Every type but QUICK_MOVE acts as a pickup, and index -999 throws; Minecraft handles
        // swap, clone, throw, pick-up-all and drag clicks separately and drops the carried stack
        // for -999.
        Slot slot = f_38839_.get(slotIndex);
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotIndex);
            return;
        }
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        ItemStack slotStack = slot.m_7993_();
        SlotAccess carriedAccess = new SlotAccess() {};
        if (carried.m_150926_(slot, action, player) || slotStack.m_150932_(carried, slot, action, player, carriedAccess)) {
            return;
        }
        if (slotStack.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int amount = action == ClickAction.PRIMARY ? carried.m_41613_() : 1;
                slot.m_5852_(carried.m_41620_(Math.min(amount, slot.m_5866_(carried))));
            }
        } else if (carried.m_41619_()) {
            int amount = action == ClickAction.PRIMARY ? slotStack.m_41613_() : (slotStack.m_41613_() + 1) / 2;
            carried = slot.m_6201_(amount);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried)) {
            if (ItemStack.m_41728_(slotStack, carried)) {
                int amount = Math.min(action == ClickAction.PRIMARY ? carried.m_41613_() : 1, slot.m_5866_(carried) - slotStack.m_41613_());
                if (amount > 0) {
                    slotStack.m_41769_(amount);
                    carried.m_41774_(amount);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                carried = slotStack;
            }
        }
    }

    public abstract ItemStack m_7648_(Player player, int index);

    /** Moves as much of the stack as fits into slots [start, end): first onto equal stacks, then into empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_41728_(stack, target)) {
                    int max = slot.m_5866_(target);
                    int total = target.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }
}

// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Runs goals by priority: a goal starts when it can be used and no running goal of equal or higher priority holds its flags. */
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_25373_() {
        for (Entry e : List.copyOf(entries)) {
            if (e.running && !e.goal.canContinueToUse()) e.stop();
        }
        for (Entry e : List.copyOf(entries)) {
            if (e.running || !canReplaceAll(e) || !e.goal.canUse()) continue;
            for (Entry other : entries) {
                if (other.running && other != e && overlaps(other, e)) other.stop();
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : List.copyOf(entries)) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean canReplaceAll(Entry e) {
        for (Entry other : entries) {
            if (other.running && other != e && overlaps(other, e) && !(other.goal.isInterruptable() && other.priority > e.priority)) return false;
        }
        return true;
    }

    private static boolean overlaps(Entry a, Entry b) {
        for (Goal.Flag f : a.goal.getFlags()) if (b.goal.getFlags().contains(f)) return true;
        return false;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.stop();
        }
    }
}

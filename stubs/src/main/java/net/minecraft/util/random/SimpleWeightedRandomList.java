// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

/** Values with integer weights; a draw picks each with probability weight / total. */
public class SimpleWeightedRandomList<E> {
    private final List<E> values;
    private final List<Integer> weights;
    private final int total;

    private SimpleWeightedRandomList(List<E> values, List<Integer> weights) {
        this.values = List.copyOf(values);
        this.weights = List.copyOf(weights);
        this.total = weights.stream().mapToInt(Integer::intValue).sum();
    }

    public static <E> Builder<E> m_146263_() { return new Builder<>(); }

    public boolean m_146337_() { return values.isEmpty(); }

    public Optional<E> m_216829_(RandomSource random) {
        if (total <= 0) return Optional.empty();
        int roll = random.m_188503_(total);
        for (int i = 0; i < values.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) return Optional.of(values.get(i));
        }
        return Optional.empty();
    }

    public static class Builder<E> {
        private final List<E> values = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        /**
         * Negative weights are accepted without a check here, while Minecraft's builder rejects
         * them with IllegalArgumentException.
         */
        public Builder<E> m_146271_(E value, int weight) {
            values.add(value);
            weights.add(weight);
            return this;
        }

        public SimpleWeightedRandomList<E> m_146270_() { return new SimpleWeightedRandomList<>(values, weights); }
    }
}

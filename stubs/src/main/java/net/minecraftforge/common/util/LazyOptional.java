// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

/** A capability value made on first use; invalidate() empties it for good. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
        this.valid = supplier != null;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    /**
     * Resolution is not synchronized here, unlike Forge's, which locks so the supplier runs only
     * once across threads.
     */
    private T getValue() {
        if (!valid) return null;
        if (value == null) {
            value = supplier.get();
            if (value == null) throw new IllegalStateException("Supplier of a LazyOptional returned null");
        }
        return value;
    }

    public boolean isPresent() {
        return valid;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = getValue();
        if (v != null) consumer.accept(v);
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    public T orElseThrow() {
        return resolve().orElseThrow();
    }

    /**
     * Forge also notifies listeners added with addListener when invalidated; this stub keeps no
     * listeners.
     */
    public void invalidate() {
        valid = false;
        value = null;
    }
}

// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraftforge.fml.config.ModConfig;

/**
 * A config spec held in memory: values answer their defaults until set; no file is read or written.
 * The loader marks a spec loaded; save() reports a change as a reload (as Forge's file watcher does).
 */
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;
    private ModConfig config;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
        for (ConfigValue<?> v : values.values()) v.spec = this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Values by dotted path, e.g. "physics.global.gravity". */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    /** Called by ModConfig when the loader loads or reloads it: marks the spec loaded and resets invalid values. */
    public void acceptConfig(ModConfig config) {
        this.config = config;
        this.loaded = true;
        for (ConfigValue<?> v : values.values()) v.correct();
    }

    public void save() {
        if (config != null && loaded) config.reload();
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> path = new ArrayList<>();

        /**
         * The comment text is dropped here; Forge attaches it to the next entry and writes it into
         * the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            for (String part : name.split("\\.")) path.add(part);
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + path);
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            List<String> full = new ArrayList<>(path);
            for (String part : name.split("\\.")) full.add(part);
            String key = String.join(".", full);
            if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate config value: " + key);
            values.put(key, value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;
        private ForgeConfigSpec spec;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        /**
         * Forge throws IllegalStateException when a value is read before its config is loaded;
         * this stub returns the default, or the last set value, at any time.
         */
        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public void save() {
            if (spec != null) spec.save();
        }

        void correct() {
            if (!validator.test(value)) value = defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, v -> v instanceof Number n && n.intValue() == n.doubleValue() && n.intValue() >= min && n.intValue() <= max);
        }
    }
}

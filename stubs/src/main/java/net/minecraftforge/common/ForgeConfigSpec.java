// Stand-in for Forge 1.20.1's net.minecraftforge.common.ForgeConfigSpec: TOML config through night-config, written from the mod's call sites.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class ForgeConfigSpec {
    private static final Logger LOG = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /**
     * Plumbing: reads the file (writing it with defaults and comments when missing), corrects values of the wrong type
     * or out of range (numbers are clamped), saves the corrections, and makes get() return the loaded values.
     */
    public void load(Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean exists = Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build()) {
            if (exists) {
                try {
                    config.load();
                } catch (ParsingException e) {
                    LOG.warn("Config file {} could not be read ({}); writing the defaults", file, e.getMessage());
                    config.clear();
                }
            }
            boolean dirty = !exists;
            for (ConfigValue<?> v : values) {
                Object raw = config.get(v.path);
                Object fixed = v.set(raw);
                if (raw == null || !raw.equals(fixed)) {
                    if (raw != null) LOG.warn("Incorrect key {} was corrected from {} to {}", String.join(".", v.path), raw, fixed);
                    config.set(v.path, fixed);
                    dirty = true;
                }
                if (v.comment != null && !v.comment.equals(config.getComment(v.path))) {
                    config.setComment(v.path, v.comment);
                    dirty = true;
                }
            }
            if (dirty) config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            // Forge attaches a comment pending at push() to the new section; this stub drops it
            // instead.
            comment = null;
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), defaultValue, min, max, rangeComment(min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, min, max, rangeComment(min + " ~ " + max)));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }

        private List<String> key(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        private String rangeComment(String range) {
            return (comment == null ? "" : comment + "\n") + "Range: " + range;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        volatile T loaded;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The loaded value, or the default before the config file has been loaded. */
        @Override
        public T get() {
            T v = loaded;
            return v != null ? v : defaultValue;
        }

        /** The value to keep for what the file holds (null when missing). */
        abstract T correct(Object raw);

        T set(Object raw) { return loaded = correct(raw); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) { super(path, defaultValue, comment); }

        @Override
        Boolean correct(Object raw) { return raw instanceof Boolean b ? b : defaultValue; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) return defaultValue;
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            if (!(raw instanceof Number n) || Double.isNaN(n.doubleValue())) return defaultValue;
            return Math.max(min, Math.min(max, n.doubleValue()));
        }
    }
}

// Stand-in for Mojang Brigadier's com.mojang.brigadier.context.CommandContext, written from the mod's call sites.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(int.class, Integer.class, boolean.class, Boolean.class,
            double.class, Double.class, float.class, Float.class, long.class, Long.class);

    private final S source;
    private final Map<String, Object> arguments;

    /**
     * The input argument is ignored here, whereas Brigadier's context keeps the command line for
     * getInput.
     */
    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!WRAPPERS.getOrDefault(type, type).isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + type);
        return (V) value;
    }
}

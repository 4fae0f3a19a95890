// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.Codec: only decoding from JSON, as the host's worldgen data needs.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * DataFixerUpper's Codec decodes through DynamicOps into a DataResult; this one takes JSON and
 * returns the value itself.
 */
@FunctionalInterface
public interface Codec<A> {
    /** Plumbing: builds the value from its JSON form (a structure from its worldgen/structure/*.json). */
    A decode(JsonElement json);
}

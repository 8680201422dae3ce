// Stand-in for DataFixerUpper (not served by any registry here), written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

/** Converts values to and from JSON (the only format used here). */
public interface Codec<A> {
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<Double> DOUBLE = of(JsonPrimitive::new, JsonElement::getAsDouble);

    JsonElement encode(A value);

    A parse(JsonElement json);

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) { return encoder.apply(value); }
            public A parse(JsonElement json) { return decoder.apply(json); }
        };
    }

    /** Always the same value, encoded as an empty object. */
    static <A> Codec<A> unit(A value) { return of(v -> new com.google.gson.JsonObject(), j -> value); }
}

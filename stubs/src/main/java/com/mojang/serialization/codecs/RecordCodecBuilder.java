// Stand-in for DataFixerUpper (not served by any registry here), written from the mod's calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** One field of a record (read from / written to a JSON object), or the whole record once applied. */
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;
    private final BiConsumer<O, JsonObject> writer;

    private RecordCodecBuilder(Function<JsonObject, F> reader, BiConsumer<O, JsonObject> writer) {
        this.reader = reader;
        this.writer = writer;
    }

    public static <O, F> RecordCodecBuilder<O, F> field(MapCodec<F> field, Function<O, F> getter) {
        return new RecordCodecBuilder<>(json -> {
            // A missing key throws IllegalArgumentException in this stub, unlike DataFixerUpper,
            // which returns an error DataResult for a missing field.
            if (!json.has(field.name())) throw new IllegalArgumentException("No key " + field.name() + " in " + json);
            return field.codec().parse(json.get(field.name()));
        }, (value, json) -> json.add(field.name(), field.codec().encode(getter.apply(value))));
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            public JsonElement encode(O value) {
                JsonObject json = new JsonObject();
                record.writer.accept(value, json);
                return json;
            }

            public O parse(JsonElement json) { return record.reader.apply(json.getAsJsonObject()); }
        };
    }

    public static final class Instance<O> {
        /**
         * Only a three-field group exists in this stub; DataFixerUpper's Instance has group
         * overloads for up to sixteen fields.
         */
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b, RecordCodecBuilder<O, F3> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b, RecordCodecBuilder<O, F3> c) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return new RecordCodecBuilder<>(json -> constructor.apply(a.reader.apply(json), b.reader.apply(json), c.reader.apply(json)),
                    (value, json) -> {
                        a.writer.accept(value, json);
                        b.writer.accept(value, json);
                        c.writer.accept(value, json);
                    });
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }
}

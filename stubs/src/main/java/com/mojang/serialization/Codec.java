package com.mojang.serialization;

/** Stand-in for DataFixerUpper's Codec: decodes and encodes values of A. */
public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}

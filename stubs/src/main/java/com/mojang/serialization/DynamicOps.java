package com.mojang.serialization;

/** Stand-in for DataFixerUpper's DynamicOps: the format a codec reads and writes (NBT here). */
public interface DynamicOps<T> {}

package me.shedaniel.rei.api.common.entry;

/** Stand-in for REI's EntryStack: one entry of the item list. */
public final class EntryStack<T> {

    private final T value;

    public EntryStack(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}

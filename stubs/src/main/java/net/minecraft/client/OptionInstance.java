// Stand-in for the game's option: set() takes only a valid value.
package net.minecraft.client;

import java.util.function.Predicate;

public class OptionInstance<T> {
    private final Predicate<T> valid;
    private T value;

    public OptionInstance(T value, Predicate<T> valid) {
        this.value = value;
        this.valid = valid;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (valid.test(value)) {
            this.value = value;
        }
    }
}

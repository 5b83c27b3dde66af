// Stand-in for Minecraft 1.20.1's Holder, with Forge's get(): a registered value.
package net.minecraft.core;

import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {

    T m_203334_();

    @Override
    default T get() {
        return m_203334_();
    }

    static <T> Holder<T> m_205709_(T value) {
        return () -> value;
    }
}

// Stand-in for Minecraft 1.20.1's CycleButton: a click moves to the next value and reports it.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {

    private final List<T> values;
    private final Function<T, Component> text;
    private final Component name;
    private final boolean onlyValue;
    private final OnValueChange<T> onChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
                        Function<T, Component> text, boolean onlyValue, OnValueChange<T> onChange) {
        super(x, y, width, height, Component.m_237119_());
        this.values = values;
        this.text = text;
        this.name = name;
        this.onlyValue = onlyValue;
        this.onChange = onChange;
        this.index = index;
        label();
    }

    public static Builder<Boolean> m_168896_(Component on, Component off) {
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), v -> v ? on : off);
    }

    public T m_168883_() {
        return values.get(index);
    }

    private void label() {
        Component value = text.apply(m_168883_());
        m_93666_(onlyValue ? value : name.m_6881_().m_7220_(Component.m_237113_(": ")).m_7220_(value));
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Always steps forward and wraps, so with three values index 2 goes to 0; Minecraft steps
        // backward instead while shift is held.
        index = (index + 1) % values.size();
        label();
        onChange.m_168965_(this, m_168883_());
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    public static class Builder<T> {

        private final List<T> values;
        private final Function<T, Component> text;
        private T initial;
        private boolean onlyValue;

        Builder(List<T> values, Function<T, Component> text) {
            this.values = values;
            this.text = text;
            this.initial = values.get(0);
        }

        public Builder<T> m_168948_(T value) {
            initial = value;
            return this;
        }

        public Builder<T> m_168929_() {
            onlyValue = true;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, width, height, name, values, values.indexOf(initial), text, onlyValue, onChange);
        }
    }
}

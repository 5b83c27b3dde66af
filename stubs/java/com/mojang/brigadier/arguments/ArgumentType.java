// Stand-in for Brigadier's ArgumentType: reads an argument from the rest of a command line and
// returns how much of it was used.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {

    /** The length of the argument at the start of rest, or 0 when there is none. */
    int length(String rest);

    T parse(String text);
}

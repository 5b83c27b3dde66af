// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs a typed line through it.
// Words are split on spaces; a node whose requirement fails is not there for that source.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // Replaces a top-level command of the same name outright, unlike Brigadier, which merges
        // the new node's command and children into the old one.
        root.children.removeIf(c -> c.name.equals(node.name));
        root.children.add(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        String rest = input.strip();
        while (!rest.isEmpty()) {
            CommandNode<S> next = null;
            int used = 0;
            // Takes the first usable, matching child in list order with no backtracking; Brigadier
            // prefers a matching literal and tries every other branch.
            for (CommandNode<S> child : node.children) {
                if (!child.requirement.test(source)) continue;
                if (child.type == null) {
                    String word = rest.split(" ", 2)[0];
                    if (word.equals(child.name)) {
                        next = child;
                        used = word.length();
                        break;
                    }
                } else if ((used = child.type.length(rest)) > 0) {
                    arguments.put(child.name, child.type.parse(rest.substring(0, used)));
                    next = child;
                    break;
                }
            }
            if (next == null) throw unknown();
            node = next;
            rest = rest.substring(used).stripLeading();
        }
        if (node.command == null) throw unknown();
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown() {
        return new SimpleCommandExceptionType(() -> "Unknown or incomplete command").create();
    }
}

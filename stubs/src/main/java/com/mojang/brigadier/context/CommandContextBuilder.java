// Stand-in for Brigadier's CommandContextBuilder, for running this mod outside the game; not Brigadier's code.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

/** The context while the dispatcher parses: the nodes matched so far, their arguments, the command. */
public class CommandContextBuilder<S> {
    /** A node the line matched, with the part of the line [start, end) it took. */
    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {
    }

    /** Where completion continues: the node whose children are asked, from this position of the line. */
    public record SuggestionContext<S>(CommandNode<S> parent, int startPos) {
    }

    private final S source;
    private final CommandNode<S> rootNode;
    private final int start;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.rootNode = rootNode;
        this.start = start;
    }

    public S getSource() {
        return source;
    }

    public CommandNode<S> getRootNode() {
        return rootNode;
    }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, int nodeStart, int nodeEnd) {
        nodes.add(new ParsedNode<>(node, nodeStart, nodeEnd));
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<ParsedNode<S>> getNodes() {
        return nodes;
    }

    /** True when no node matched: the line's first word is no command this source can use. */
    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    private int end() {
        return nodes.isEmpty() ? start : nodes.get(nodes.size() - 1).end();
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, start);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command);
    }

    /** The node whose children complete the line at cursor, as Brigadier finds it. */
    public SuggestionContext<S> findSuggestionContext(int cursor) {
        if (end() < cursor) {
            if (nodes.isEmpty()) {
                return new SuggestionContext<>(rootNode, start);
            }
            ParsedNode<S> last = nodes.get(nodes.size() - 1);
            return new SuggestionContext<>(last.node(), last.end() + 1);
        }
        CommandNode<S> prev = rootNode;
        for (ParsedNode<S> parsed : nodes) {
            if (parsed.start() <= cursor && cursor <= parsed.end()) {
                return new SuggestionContext<>(prev, parsed.start());
            }
            prev = parsed.node();
        }
        return new SuggestionContext<>(prev, start);
    }
}

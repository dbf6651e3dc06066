// Stand-in for Brigadier's Suggestion, for running this mod outside the game; not Brigadier's code.
package com.mojang.brigadier.suggestion;

/** One completion: the text that replaces the line from the builder's start to its end. */
public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}

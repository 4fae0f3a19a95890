// Stand-in for Mojang Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, written from the mod's call sites.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;

    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, String message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, String message, String input, int cursor) {
        // Type is dropped and stack traces are off; Brigadier keeps the type (getType) and records
        // traces unless ENABLE_COMMAND_STACK_TRACES is false.
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message : message + " at position " + cursor + ": " + context;
    }

    public String getRawMessage() { return message; }

    /** Up to ten characters of input before the error, then "<--[HERE]"; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        return (at > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, at - CONTEXT_AMOUNT), at) + "<--[HERE]";
    }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}

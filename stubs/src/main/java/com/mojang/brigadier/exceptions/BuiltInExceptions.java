// Stand-in for Mojang Brigadier's com.mojang.brigadier.exceptions.BuiltInExceptions, with Minecraft's English messages.
package com.mojang.brigadier.exceptions;

/**
 * Brigadier gives these through methods of CommandSyntaxException.BUILT_IN_EXCEPTIONS; here they
 * are static fields.
 */
public final class BuiltInExceptions {
    public static final Dynamic2CommandExceptionType INTEGER_TOO_LOW =
            new Dynamic2CommandExceptionType((found, min) -> "Integer must not be less than " + min + ", found " + found);
    public static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH =
            new Dynamic2CommandExceptionType((found, max) -> "Integer must not be more than " + max + ", found " + found);
    public static final DynamicCommandExceptionType LITERAL_INCORRECT = new DynamicCommandExceptionType(l -> "Expected literal " + l);
    public static final SimpleCommandExceptionType READER_EXPECTED_INT = new SimpleCommandExceptionType("Expected integer");
    public static final DynamicCommandExceptionType READER_INVALID_INT = new DynamicCommandExceptionType(v -> "Invalid integer '" + v + "'");
    public static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = new SimpleCommandExceptionType("Expected double");
    public static final DynamicCommandExceptionType READER_INVALID_DOUBLE = new DynamicCommandExceptionType(v -> "Invalid double '" + v + "'");
    public static final SimpleCommandExceptionType READER_EXPECTED_BOOL = new SimpleCommandExceptionType("Expected boolean");
    public static final DynamicCommandExceptionType READER_INVALID_BOOL =
            new DynamicCommandExceptionType(v -> "Invalid boolean, expected 'true' or 'false' but found '" + v + "'");
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND =
            new SimpleCommandExceptionType("Unknown or incomplete command, see below for error");
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = new SimpleCommandExceptionType("Incorrect argument for command");
    public static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
            new SimpleCommandExceptionType("Expected whitespace to end one argument, but found trailing data");

    private BuiltInExceptions() {}
}

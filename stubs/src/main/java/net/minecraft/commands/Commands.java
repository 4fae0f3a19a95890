// Stand-in for Minecraft 1.20.1's net.minecraft.commands.Commands, written from the mod's call sites.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOG = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The dispatcher starts with the vanilla stand-in commands (tp, fill, spreadplayers, gamemode, give, kick, stop). */
    public Commands() { StandInCommands.register(dispatcher); }

    /** literal. */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument. */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher. */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: runs the line (a leading "/" dropped); errors go to the source as failures. */
    public int m_230957_(CommandSourceStack source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                String input = e.getInput();
                int at = Math.min(input.length(), e.getCursor());
                source.m_81352_(Component.m_237113_((at > CommandSyntaxException.CONTEXT_AMOUNT ? "..." : "")
                        + input.substring(Math.max(0, at - CommandSyntaxException.CONTEXT_AMOUNT), at) + input.substring(at) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            // The exception is logged every time and the failure is plain text; vanilla catches
            // any exception, logs it only with debug logging on, and attaches its message to the
            // failure as hover text.
            LOG.error("Command exception: /{}", command, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }
}

/*
 * Builds the operator-only /fakeplayer command tree and turns each branch into calls on the event
 * code: event runs one named type, a weighted random pick, or the whole sequence; hunted sets the
 * Hunted flag; clear removes live hauntings from every loaded level. Branches with an optional
 * targets selector act on the player running the command when it is omitted. Each handler returns
 * a count that becomes the command result, so a forced event that found no place adds nothing to
 * it.
 */
package dev.cyrolin.fakeplayer.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.event.EventDirector;
import dev.cyrolin.fakeplayer.event.Events;

import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /fakeplayer} — operator tools: triggering any event on demand,
 * toggling Hunted status, and banishing the hauntings. Events triggered here
 * are forced but still need valid terrain nearby.
 */
public final class FakePlayerCommand {

    /**
     * One subcommand is added per Events.Type, named by its id field, so a new enum constant gets
     * its own branch with no change here.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        var event = Commands.m_82127_("event");
        for (Events.Type t : Events.Type.values()) {
            event.then(Commands.m_82127_(t.id)
                    .executes(c -> runEvent(c, t, List.of(c.getSource().m_81375_())))
                    .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                            .executes(c -> runEvent(c, t, EntityArgument.m_91477_(c, "targets")))));
        }
        // random leaves the choice to EventDirector.runRandom, which may try several types before
        // reporting failure.
        event.then(Commands.m_82127_("random")
                .executes(c -> runRandom(c, List.of(c.getSource().m_81375_())))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(c -> runRandom(c, EntityArgument.m_91477_(c, "targets")))));
        // all only acts on the invoking player; spacing is taken in seconds and turned into ticks
        // at 20 per second, so the default is 400 ticks and the argument bounds give 60 to 12000
        // ticks.
        event.then(Commands.m_82127_("all")
                .executes(c -> runAll(c, c.getSource().m_81375_(), 20 * 20))
                .then(Commands.m_82129_("secondsApart", IntegerArgumentType.integer(3, 600))
                        .executes(c -> runAll(c, c.getSource().m_81375_(),
                                20 * IntegerArgumentType.getInteger(c, "secondsApart")))));

        // The requires predicate sits on the root, so every branch below inherits the same
        // permission check.
        d.register(Commands.m_82127_("fakeplayer")
                .requires(s -> s.m_6761_(2))
                .then(event)
                .then(Commands.m_82127_("hunted")
                        .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                .executes(c -> setHunted(c, List.of(c.getSource().m_81375_())))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(c -> setHunted(c, EntityArgument.m_91477_(c, "targets"))))))
                .then(Commands.m_82127_("clear")
                        .executes(FakePlayerCommand::clear)));
    }

    /**
     * A null result from Events.run means the event found nowhere to happen near that player;
     * successes are sent in dark red, failures as an error naming the player.
     */
    private static int runEvent(CommandContext<CommandSourceStack> c, Events.Type type,
                                Collection<ServerPlayer> players) {
        int ok = 0;
        for (ServerPlayer p : players) {
            // Passing true forces the event, though it can still come back null when no terrain
            // nearby fits.
            String result = Events.run(type, p, true);
            if (result != null) {
                ok++;
                c.getSource().m_288197_(() -> Component.m_237113_("[Fake Player] " + result)
                        .m_130940_(ChatFormatting.DARK_RED), true);
            } else {
                c.getSource().m_81352_(Component.m_237113_("[Fake Player] No suitable place for '"
                        + type.id + "' near " + p.m_36316_().getName() + "."));
            }
        }
        // Counts only players the event actually ran for: three targets with one unsuitable spot
        // returns 2.
        return ok;
    }

    private static int runRandom(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> players) {
        int ok = 0;
        for (ServerPlayer p : players) {
            // Forced as well, so the director's own cadence and the Hunted flag play no part here.
            String result = EventDirector.runRandom(p, true);
            if (result != null) {
                ok++;
                c.getSource().m_288197_(() -> Component.m_237113_("[Fake Player] " + result)
                        .m_130940_(ChatFormatting.DARK_RED), true);
            } else {
                c.getSource().m_81352_(Component.m_237113_("[Fake Player] Nothing could happen near "
                        + p.m_36316_().getName() + "."));
            }
        }
        return ok;
    }

    /**
     * The events only run later through the director's task queue, so the message confirms
     * scheduling and the result is always 1.
     */
    private static int runAll(CommandContext<CommandSourceStack> c, ServerPlayer p, int spacing) {
        EventDirector.runAll(p, spacing);
        // Dividing by 20 is exact because spacing was built as 20 times a whole number of seconds.
        c.getSource().m_288197_(() -> Component.m_237113_("[Fake Player] Playing every event, "
                + (spacing / 20) + " seconds apart: torches, furnace, drops, house, lean, stalk, chase, shrine.")
                .m_130940_(ChatFormatting.DARK_RED), true);
        return 1;
    }

    private static int setHunted(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> players) {
        // Read once and applied to every target; setHunted also resets each player's next event
        // time.
        boolean v = BoolArgumentType.getBool(c, "value");
        for (ServerPlayer p : players) {
            EventDirector.setHunted(p, v);
        }
        c.getSource().m_288197_(() -> Component.m_237113_("[Fake Player] " + players.size()
                + " player(s) are " + (v ? "now hunted." : "no longer hunted.")), true);
        // Returns the number of targets given, whether or not their flag was already at that
        // value.
        return players.size();
    }

    private static int clear(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        int n = 0;
        for (ServerLevel level : c.getSource().m_81377_().m_129785_()) {
            for (var entity : level.m_8583_()) {
                // Entities in PEDESTAL mode are left in place; every other fake player found in
                // any level is vanished and counted.
                if (entity instanceof FakePlayerEntity fp && fp.getMode() != FakePlayerEntity.Mode.PEDESTAL) {
                    fp.vanish(false);
                    n++;
                }
            }
        }
        // Copied into a final local because the message lambda cannot capture n, which the loop
        // changes.
        final int count = n;
        c.getSource().m_288197_(() -> Component.m_237113_("[Fake Player] Banished "
                + count + " haunting(s)."), true);
        return n;
    }

    private FakePlayerCommand() {
    }
}

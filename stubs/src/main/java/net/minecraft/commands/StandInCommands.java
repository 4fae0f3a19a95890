// Stand-in for Minecraft 1.20.1's vanilla commands tp, fill, spreadplayers, gamemode, give, kick and stop (net.minecraft.server.commands).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Only what the jobs need to change what the mod reads; other vanilla commands stay unknown. */
final class StandInCommands {
    private static final int FILL_LIMIT = 32768;
    private static final SimpleCommandExceptionType EXPECTED_COORD = new SimpleCommandExceptionType("Expected a coordinate");
    private static final SimpleCommandExceptionType EXPECTED_BLOCK_POS = new SimpleCommandExceptionType("Expected a block position");
    private static final DynamicCommandExceptionType INCOMPLETE = new DynamicCommandExceptionType(n -> "Incomplete (expected " + n + " coordinates)");
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> "Unknown block type '" + id + "'");
    private static final DynamicCommandExceptionType UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> "Unknown item '" + id + "'");
    private static final DynamicCommandExceptionType UNKNOWN_MODE = new DynamicCommandExceptionType(m -> "Unknown game mode: " + m);
    private static final Dynamic2CommandExceptionType FLOAT_TOO_LOW =
            new Dynamic2CommandExceptionType((found, min) -> "Float must not be less than " + min + ", found " + found);
    private static final Dynamic2CommandExceptionType TOO_MANY_BLOCKS =
            new Dynamic2CommandExceptionType((max, n) -> "Too many blocks in the specified area (maximum " + max + ", specified " + n + ")");
    private static final SimpleCommandExceptionType FILL_FAILED = new SimpleCommandExceptionType("No blocks were filled");
    private static final SimpleCommandExceptionType ONE_PLAYER =
            new SimpleCommandExceptionType("Only one entity is allowed, but the provided selector allows more than one");
    private static final Dynamic2CommandExceptionType SPREAD_FAILED =
            new Dynamic2CommandExceptionType((n, center) -> "Could not spread " + n + " players around " + center);

    private StandInCommands() {}

    static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("location", coords(3, false))
                        .executes(c -> teleport(c, List.of(c.getSource().m_81375_()), false)))
                .then(Commands.m_82129_("destination", EntityArgument.m_91470_())
                        .executes(c -> teleportTo(c, List.of(c.getSource().m_81375_()))))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("location", coords(3, false))
                                .executes(c -> teleport(c, EntityArgument.m_91477_(c, "targets"), false))
                                .then(Commands.m_82129_("rotation", coords(2, false))
                                        .executes(c -> teleport(c, EntityArgument.m_91477_(c, "targets"), true))))
                        .then(Commands.m_82129_("destination", EntityArgument.m_91470_())
                                .executes(c -> teleportTo(c, EntityArgument.m_91477_(c, "targets"))))));

        d.register(Commands.m_82127_("fill").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("from", coords(3, true))
                        .then(Commands.m_82129_("to", coords(3, true))
                                .then(Commands.m_82129_("block", StandInCommands::blockState).executes(StandInCommands::fill)))));

        d.register(Commands.m_82127_("spreadplayers").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("center", coords(2, false))
                        .then(Commands.m_82129_("spreadDistance", number(0))
                                .then(Commands.m_82129_("maxRange", number(1))
                                        .then(Commands.m_82129_("respectTeams", BoolArgumentType.bool())
                                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                                        .executes(StandInCommands::spread)))))));

        d.register(Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("gamemode", StandInCommands::gameMode)
                        .executes(c -> gameMode(c, List.of(c.getSource().m_81375_())))
                        .then(Commands.m_82129_("target", EntityArgument.m_91470_())
                                .executes(c -> gameMode(c, EntityArgument.m_91477_(c, "target"))))));

        d.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("item", StandInCommands::item)
                                .executes(c -> give(c, 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 6400))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));

        d.register(Commands.m_82127_("kick").requires(s -> s.m_6761_(3))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(c -> kick(c, "Kicked by an operator"))
                        .then(Commands.m_82129_("reason", StandInCommands::greedy)
                                .executes(c -> kick(c, c.getArgument("reason", String.class))))));

        d.register(Commands.m_82127_("stop").requires(s -> s.m_6761_(4)).executes(c -> {
            c.getSource().m_288197_(() -> Component.m_237113_("Stopping the server"), true);
            c.getSource().m_81377_().m_7570_(false);
            return 1;
        }));
    }

    // ---- tp

    /** With a rotation, yaw then pitch, each absolute or relative ("~") to the source's own, as in vanilla. */
    private static int teleport(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets, boolean rotated) {
        Vec3 to = c.getArgument("location", Coords.class).vec(c.getSource());
        ServerPlayer source = c.getSource().player();
        for (ServerPlayer p : targets) {
            float yaw = p.m_146908_(), pitch = p.m_146909_();
            if (rotated) {
                Coords r = c.getArgument("rotation", Coords.class);
                yaw = (float) r.axis(0, source == null ? 0 : source.m_146908_(), false);
                pitch = (float) r.axis(1, source == null ? 0 : source.m_146909_(), false);
            }
            // There is no check that the destination lies within the world's spawnable bounds;
            // vanilla refuses such a position with "Invalid position for teleport".
            p.m_8999_(c.getSource().level(), to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch);
        }
        String where = String.format(Locale.ROOT, "%f, %f, %f", to.f_82479_, to.f_82480_, to.f_82481_);
        success(c, "Teleported " + who(targets, "entities") + " to " + where);
        return targets.size();
    }

    private static int teleportTo(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets) throws CommandSyntaxException {
        Collection<ServerPlayer> found = EntityArgument.m_91477_(c, "destination");
        // The count is checked after selection, so an empty match gives the one-entity error and a
        // many-player selector that finds one player is accepted; vanilla rejects such a selector
        // while parsing and reports an empty match as "No entity was found".
        if (found.size() != 1) throw ONE_PLAYER.create();
        ServerPlayer dest = found.iterator().next();
        for (ServerPlayer p : targets)
            p.m_8999_(dest.m_284548_(), dest.m_20185_(), dest.m_20186_(), dest.m_20189_(), dest.m_146908_(), dest.m_146909_());
        success(c, "Teleported " + who(targets, "entities") + " to " + dest.m_36316_().getName());
        return targets.size();
    }

    // ---- fill

    private static int fill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos a = c.getArgument("from", Coords.class).block(c.getSource());
        BlockPos b = c.getArgument("to", Coords.class).block(c.getSource());
        BlockState state = c.getArgument("block", BlockState.class);
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), x1 = Math.max(a.m_123341_(), b.m_123341_());
        int y0 = Math.min(a.m_123342_(), b.m_123342_()), y1 = Math.max(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        long volume = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        if (volume > FILL_LIMIT) throw TOO_MANY_BLOCKS.create(FILL_LIMIT, volume);
        ServerLevel level = c.getSource().level();
        int n = 0;
        // Only the set call is made for each position; vanilla's fill also has modes and a filter,
        // refuses positions that are not loaded or outside the world, and sends a block update to
        // every changed position afterwards.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    if (level.m_7731_(new BlockPos(x, y, z), state, 2)) n++;
        if (n == 0) throw FILL_FAILED.create();
        int count = n;
        c.getSource().m_288197_(() -> Component.m_237113_("Successfully filled " + count + " block(s)"), true);
        return n;
    }

    // ---- spreadplayers: random spots within maxRange of the centre, at least spreadDistance apart, on a dry surface

    private static int spread(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // respectTeams is parsed but never read, so teammates get separate spots; vanilla, when it
        // is true, gives each team one spot shared by its members.
        CommandSourceStack source = c.getSource();
        Coords center = c.getArgument("center", Coords.class);
        Vec3 at = source.position();
        double cx = center.axis(0, at.f_82479_, true), cz = center.axis(1, at.f_82481_, true);
        double spread = c.getArgument("spreadDistance", Double.class), range = c.getArgument("maxRange", Double.class);
        List<ServerPlayer> targets = new ArrayList<>(EntityArgument.m_91477_(c, "targets"));
        ServerLevel level = source.level();
        RandomSource random = RandomSource.m_216327_();
        List<double[]> spots = new ArrayList<>();
        // Spots are drawn at random and redrawn when too close or over fluid, up to 10000 draws
        // per player (30001 draws for three players); vanilla instead places random points and
        // pushes them apart over up to 10000 rounds.
        for (int attempt = 0; spots.size() < targets.size(); attempt++) {
            if (attempt > 10000 * targets.size())
                throw SPREAD_FAILED.create(targets.size(), String.format(Locale.ROOT, "%.2f, %.2f", cx, cz));
            double x = Math.floor(cx - range + random.m_188500_() * 2 * range) + 0.5;
            double z = Math.floor(cz - range + random.m_188500_() * 2 * range) + 0.5;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));
            if (!level.m_8055_(new BlockPos((int) Math.floor(x), y - 1, (int) Math.floor(z))).m_60819_().m_76178_()) continue;
            if (spots.stream().anyMatch(s -> Math.hypot(s[0] - x, s[2] - z) < spread)) continue;
            spots.add(new double[] { x, y, z });
        }
        double total = 0;
        for (int i = 0; i < targets.size(); i++) {
            ServerPlayer p = targets.get(i);
            double[] s = spots.get(i);
            p.m_8999_(level, s[0], s[1], s[2], p.m_146908_(), p.m_146909_());
            double nearest = Double.MAX_VALUE;
            for (double[] o : spots) if (o != s) nearest = Math.min(nearest, Math.hypot(o[0] - s[0], o[2] - s[2]));
            if (spots.size() > 1) total += nearest;
        }
        double average = total / targets.size();
        success(c, String.format(Locale.ROOT, "Spread %d players around %.2f, %.2f with an average distance of %.2f blocks apart",
                targets.size(), cx, cz, average));
        return targets.size();
    }

    // ---- gamemode

    private static int gameMode(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets) {
        GameType mode = c.getArgument("gamemode", GameType.class);
        String name = mode.name().charAt(0) + mode.name().substring(1).toLowerCase(Locale.ROOT) + " Mode";
        int n = 0;
        for (ServerPlayer p : targets) {
            if (!p.m_143403_(mode)) continue;
            n++;
            if (p == c.getSource().player()) {
                success(c, "Set own game mode to " + name);
            } else {
                // Sent on every change here; vanilla tells the target only when the
                // sendCommandFeedback game rule is on.
                p.m_213846_(Component.m_237113_("Your game mode has been updated to " + name));
                success(c, "Set " + p.m_36316_().getName() + "'s game mode to " + name);
            }
        }
        return n;
    }

    // ---- give: the stack goes into the main hand

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(c, "targets");
        Item item = c.getArgument("item", Item.class);
        // The main-hand stack is replaced outright, as one stack of up to 6400 even past the
        // item's stack size; vanilla adds the items to the inventory in stacks, drops what does
        // not fit, and refuses more than 100 stacks' worth.
        for (ServerPlayer p : targets) p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        success(c, "Gave " + count + " [" + item.getName() + "] to " + who(targets, "players"));
        return targets.size();
    }

    // ---- kick

    private static int kick(CommandContext<CommandSourceStack> c, String reason) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(c, "targets");
        for (ServerPlayer p : targets) {
            // The reason reaches only the success line here; vanilla disconnects the player with
            // it as the disconnect message.
            c.getSource().m_81377_().m_6846_().remove(p);
            success(c, "Kicked " + p.m_36316_().getName() + ": " + reason);
        }
        return targets.size();
    }

    private static void success(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().m_288197_(() -> Component.m_237113_(text), true);
    }

    /** One player's name, or "N <plural>". */
    private static String who(Collection<ServerPlayer> players, String plural) {
        return players.size() == 1 ? players.iterator().next().m_36316_().getName() : players.size() + " " + plural;
    }

    // ---- argument types

    /** One coordinate: absolute, or relative ("~", "~2") to the source position. */
    private record Coord(boolean relative, double value, boolean decimal) {
        double resolve(double base, boolean centerCorrect) {
            if (relative) return base + value;
            return centerCorrect && !decimal ? value + 0.5 : value;
        }
    }

    private record Coords(Coord[] axes) {
        double axis(int i, double base, boolean centerCorrect) { return axes[i].resolve(base, centerCorrect); }

        /** Whole-number x and z are block centres, as in vanilla. */
        Vec3 vec(CommandSourceStack source) {
            Vec3 at = source.position();
            return new Vec3(axis(0, at.f_82479_, true), axis(1, at.f_82480_, false), axis(2, at.f_82481_, true));
        }

        BlockPos block(CommandSourceStack source) {
            Vec3 at = source.position();
            return new BlockPos((int) Math.floor(axis(0, Math.floor(at.f_82479_), false)),
                    (int) Math.floor(axis(1, Math.floor(at.f_82480_), false)), (int) Math.floor(axis(2, Math.floor(at.f_82481_), false)));
        }
    }

    private static ArgumentType<Coords> coords(int count, boolean blocks) {
        return reader -> {
            int start = reader.getCursor();
            Coord[] axes = new Coord[count];
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    if (!reader.canRead() || reader.peek() != ' ') {
                        reader.setCursor(start);
                        throw INCOMPLETE.createWithContext(reader, count);
                    }
                    reader.skip();
                }
                axes[i] = coord(reader, blocks);
            }
            return new Coords(axes);
        };
    }

    private static Coord coord(StringReader reader, boolean blocks) throws CommandSyntaxException {
        SimpleCommandExceptionType missing = blocks ? EXPECTED_BLOCK_POS : EXPECTED_COORD;
        if (!reader.canRead()) throw missing.createWithContext(reader);
        // Local "^" coordinates are not read here; vanilla accepts them for positions and
        // rotations when every axis uses them.
        boolean relative = reader.peek() == '~';
        if (relative) reader.skip();
        if (!reader.canRead() || reader.peek() == ' ') {
            if (relative) return new Coord(true, 0, false);
            throw missing.createWithContext(reader);
        }
        int start = reader.getCursor();
        // A block coordinate reads an integer even after "~", so "~0.5" fails here; vanilla reads
        // a decimal offset after "~" and floors the resulting position.
        double value = blocks ? reader.readInt() : reader.readDouble();
        return new Coord(relative, value, reader.getString().substring(start, reader.getCursor()).contains("."));
    }

    private static ArgumentType<Double> number(double min) {
        return reader -> {
            int start = reader.getCursor();
            double value = reader.readDouble();
            if (value < min) {
                reader.setCursor(start);
                throw FLOAT_TOO_LOW.createWithContext(reader, value, min);
            }
            return value;
        };
    }

    private static String word(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    private static String greedy(StringReader reader) {
        String rest = reader.getRemaining();
        reader.setCursor(reader.getString().length());
        return rest;
    }

    private static BlockState blockState(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = word(reader);
        BlockState state = Blocks.parseState(text);
        if (state == null) {
            reader.setCursor(start);
            throw UNKNOWN_BLOCK.createWithContext(reader, text);
        }
        return state;
    }

    private static Item item(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = word(reader);
        Item item;
        try {
            item = Items.byId(new ResourceLocation(text));
        } catch (RuntimeException e) {
            item = null;
        }
        if (item == null) {
            reader.setCursor(start);
            throw UNKNOWN_ITEM.createWithContext(reader, text);
        }
        return item;
    }

    private static GameType gameMode(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        for (GameType t : GameType.values()) if (t.name().toLowerCase(Locale.ROOT).equals(text)) return t;
        reader.setCursor(start);
        throw UNKNOWN_MODE.createWithContext(reader, text);
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.EntityArgument (players only: a name, @a, @p, @s).
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Parses to the selector text; getPlayers resolves it against the source. */
public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType("No player was found");
    private static final SimpleCommandExceptionType INVALID_NAME = new SimpleCommandExceptionType("Invalid name or UUID");
    private static final SimpleCommandExceptionType ONLY_PLAYERS =
            new SimpleCommandExceptionType("Only players may be affected by this command, but the provided selector includes entities");
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR = new DynamicCommandExceptionType(s -> "Unknown selector type '" + s + "'");

    private EntityArgument() {}

    /** players. */
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    /** getPlayers: the players the selector names; fails when there are none. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String selector = context.getArgument(name, String.class);
        List<ServerPlayer> all = source.m_81377_().m_6846_().m_11314_();
        List<ServerPlayer> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(all);
            case "@s" -> { if (source.player() != null) found.add(source.player()); }
            case "@p" -> {
                Vec3 at = source.position();
                all.stream().filter(p -> p.m_284548_() == source.level())
                        .min(Comparator.comparingDouble(p -> distanceSqr(p.m_20182_(), at)))
                        .ifPresent(found::add);
            }
            default -> {
                ServerPlayer p = source.m_81377_().m_6846_().m_11255_(selector);
                if (p != null) found.add(p);
            }
        }
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }

    private static double distanceSqr(Vec3 a, Vec3 b) {
        double dx = a.f_82479_ - b.f_82479_, dy = a.f_82480_ - b.f_82480_, dz = a.f_82481_ - b.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char type = reader.canRead() ? reader.read() : ' ';
            // An @r selector fails here as unknown, and selector arguments in brackets are left
            // unread; Minecraft accepts both.
            if (type == 'a' || type == 'p' || type == 's') return "@" + type;
            reader.setCursor(start);
            if (type == 'e') throw ONLY_PLAYERS.createWithContext(reader);
            throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + type);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        // A UUID is longer than 16 characters, so it fails here; Minecraft tries the text as a
        // UUID before it checks the name length.
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw INVALID_NAME.createWithContext(reader);
        }
        return name;
    }
}

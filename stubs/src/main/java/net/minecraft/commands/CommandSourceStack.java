// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack, written from the mod's call sites.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: a player, or the server console when there is none. */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType("A player is required to run this command here");

    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permission) {
        this.server = server;
        this.player = player;
        this.permission = permission;
    }

    /** hasPermission. */
    public boolean m_6761_(int level) { return permission >= level; }

    /** withPermission. */
    public CommandSourceStack m_81325_(int level) { return level == permission ? this : new CommandSourceStack(server, player, level); }

    /** getPlayerOrException. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    /** getServer. */
    public MinecraftServer m_81377_() { return server; }

    /** sendSuccess: to the source; a broadcast from a player is also logged on the console. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component c = message.get();
        send(c);
        // Vanilla also sends a broadcast, grey and italic, to the other operators online; this
        // stub only prints a player's.
        if (broadcast && player != null) System.out.println("[" + textName() + ": " + c.getString() + "]");
    }

    /** sendFailure. */
    public void m_81352_(Component message) { send(message); }

    private void send(Component c) {
        if (player != null) player.m_213846_(c);
        else System.out.println(c.getString());
    }

    /** Plumbing: the player running the command, or null for the console. */
    @Nullable public ServerPlayer player() { return player; }

    /** Plumbing: "Server" for the console, else the player's name. */
    public String textName() { return player == null ? "Server" : player.m_36316_().getName(); }

    /** Plumbing: the source's level (the overworld for the console). */
    public ServerLevel level() { return player == null ? server.m_129783_() : player.m_284548_(); }

    /** Plumbing: the source's position (the world spawn for the console). */
    public Vec3 position() {
        return player != null ? player.m_20182_() : server.m_129783_().spawn();
    }
}

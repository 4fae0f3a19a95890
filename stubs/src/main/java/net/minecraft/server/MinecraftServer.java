// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: one overworld, a player list, a tick count and
// the command dispatcher. Each tick posts ServerTickEvent START, ticks the level, posts ServerTickEvent END. It saves
// to its world folder on stop and loads it on start.
package net.minecraft.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ClientHandler;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final Dist dist;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Thread thread;
    private int tickCount;
    private volatile boolean running = true;

    public MinecraftServer(Path worldDir, Dist dist) {
        this.worldDir = worldDir;
        this.dist = dist;
    }

    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4); }
    public int m_129921_() { return tickCount; }
    /**
     * Only the overworld; Minecraft's getAllLevels also returns the Nether, the End and any other
     * loaded dimension.
     */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    public ServerLevel m_129783_() { return overworld; }
    public boolean isRunning() { return running; }
    /**
     * The wait flag is ignored; Minecraft's halt joins the server thread when it is true.
     */
    public void m_7570_(boolean wait) { running = false; }

    /** Runs the work now on the server thread, else queues it for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public void start() {
        thread = Thread.currentThread();
        ServerLifecycleHooks.setCurrentServer(this);
        load();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public void tickServer() {
        thread = Thread.currentThread();
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // No autosave here; Minecraft also saves the world every 6000 ticks.
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** A player joins at the world spawn, or where they were when the world was saved. */
    public ServerPlayer join(String name, ClientHandler client) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name), client);
        player.permissionLevel = dist == Dist.CLIENT ? 4 : 0;
        CompoundTag saved = read(worldDir.resolve("playerdata").resolve(id + ".dat"));
        if (saved != null) {
            player.load(saved);
        } else {
            net.minecraft.world.phys.Vec3 spawn = overworld.spawn();
            player.m_7678_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, 0, 0);
        }
        playerList.placeNewPlayer(player);
        return player;
    }

    /** Saves the world and every player, then stops. */
    public void stop() {
        running = false;
        for (ServerPlayer p : List.copyOf(playerList.m_11314_())) playerList.remove(p); // they log out, then the world is saved
        CompoundTag level = new CompoundTag();
        level.m_128356_("GameTime", overworld.m_46467_());
        level.m_128356_("Seed", overworld.generator().seed());
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : overworld.changedBlocks().entrySet()) {
            CompoundTag b = NbtUtils.m_129224_(e.getKey());
            b.m_128359_("State", e.getValue().toString());
            BlockEntity be = overworld.m_7702_(e.getKey());
            if (be != null) b.m_128365_("Entity", be.m_187482_());
            blocks.add(b);
        }
        level.m_128365_("Blocks", blocks);
        ListTag entities = new ListTag();
        for (Entity e : overworld.allEntities()) if (!(e instanceof Player) && !e.isRemoved()) entities.add(e.save());
        level.m_128365_("Entities", entities);
        ListTag chunks = new ListTag();
        for (ChunkPos c : overworld.generatedChunks()) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("X", c.x());
            t.m_128405_("Z", c.z());
            chunks.add(t);
        }
        level.m_128365_("Chunks", chunks);
        write(worldDir.resolve("level.dat"), level);
    }

    public void savePlayer(ServerPlayer p) {
        write(worldDir.resolve("playerdata").resolve(p.m_20148_() + ".dat"), p.save());
    }

    private void load() {
        CompoundTag level = read(worldDir.resolve("level.dat"));
        if (level == null) {
            overworld.generator().setSeed(new java.util.Random().nextLong());
            return;
        }
        overworld.generator().setSeed(level.m_128454_("Seed"));
        overworld.setGameTime(level.m_128454_("GameTime"));
        for (CompoundTag c : compounds(level.getList("Chunks"))) {
            overworld.generatedChunks().add(new ChunkPos(c.m_128451_("X"), c.m_128451_("Z")));
        }
        for (CompoundTag b : compounds(level.getList("Blocks"))) {
            BlockPos pos = NbtUtils.m_129239_(b);
            overworld.m_7731_(pos, Blocks.parseState(b.getString("State")), 2);
            BlockEntity be = overworld.m_7702_(pos);
            if (be != null && b.m_128441_("Entity")) be.m_142466_(b.m_128469_("Entity"));
        }
        for (CompoundTag t : compounds(level.getList("Entities"))) {
            Entity e = Entity.create(t, overworld);
            if (e != null) overworld.m_7967_(e);
        }
    }

    private static List<CompoundTag> compounds(ListTag list) {
        return list.stream().map(t -> (CompoundTag) t).toList();
    }

    private static CompoundTag read(Path file) {
        try {
            return Files.exists(file) ? CompoundTag.parse(Files.readString(file)) : null;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, CompoundTag.toText(tag));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator: heights of the world as it stands,
// and structure placement from the data packs' structure sets (random_spread) for each new chunk.
package net.minecraft.world.level.chunk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.jar.JarFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.registries.ForgeRegistries;

public class ChunkGenerator {
    /** One structure set: its structures (the first is used) and its random_spread placement. */
    private record StructureSet(ResourceLocation structure, int spacing, int separation, int salt) {}

    private List<StructureSet> sets;
    private long seed;

    public void setSeed(long seed) { this.seed = seed; }
    public long seed() { return seed; }

    /**
     * This is fixed for every level, while Minecraft's noise generator takes the sea level from
     * its settings.
     */
    public int m_6337_() { return Level.SEA_LEVEL; }

    /** The y of the highest block of the column that the heightmap counts. */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor heights, RandomState randomState) {
        // Reads the blocks already placed in the level, minus one, or gives sea level for any
        // other accessor, while Minecraft works the base height out from the generator's terrain.
        return heights instanceof Level level ? level.m_6924_(type, x, z) - 1 : m_6337_();
    }

    /** Asks every structure set whether a structure starts in this chunk, and builds the ones that do. */
    public void generate(ServerLevel level, ChunkPos chunk) {
        for (StructureSet set : structureSets()) {
            if (!startsIn(set, chunk)) continue;
            JsonObject json = read("data/" + set.structure().getNamespace() + "/worldgen/structure/"
                    + set.structure().getPath() + ".json");
            if (json == null) continue;
            StructureType<?> type = ForgeRegistries.byKey(Registries.f_256938_)
                    .getValue(new ResourceLocation(json.get("type").getAsString()));
            if (type == null) continue;
            Structure structure = type.codec().decode(json);
            // Not seeded the way Minecraft's setLargeFeatureSeed seeds the per-chunk structure
            // random, so layouts built from it differ.
            WorldgenRandom random = new WorldgenRandom(seed ^ (chunk.x() * 341873128712L + chunk.z() * 132897987541L));
            Optional<Structure.GenerationStub> stub = structure.findGenerationPoint(
                    new Structure.GenerationContext(this, new RandomState(), random, chunk, level));
            stub.ifPresent(s -> place(level, s.pieces().pieces(), random));
        }
    }

    /** Each piece is post-processed into every chunk its box touches, clipped to that chunk. */
    private void place(ServerLevel level, List<StructurePiece> pieces, WorldgenRandom random) {
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.getBoundingBox();
            for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
                for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                    ChunkPos c = new ChunkPos(cx, cz);
                    BoundingBox chunkBox = new BoundingBox(c.minBlockX(), level.m_141937_(), c.minBlockZ(),
                            c.minBlockX() + 15, level.m_151558_() - 1, c.minBlockZ() + 15);
                    // The pivot is the piece's own min corner, while Minecraft passes the centre
                    // of the whole start's box at its min y.
                    piece.m_213694_(level, new StructureManager(), this, random, chunkBox, c,
                            new BlockPos(box.minX(), box.minY(), box.minZ()));
                }
            }
        }
    }

    /** random_spread: one candidate chunk per spacing x spacing region, kept separation chunks from the next. */
    boolean startsIn(StructureSet set, ChunkPos chunk) {
        int rx = Math.floorDiv(chunk.x(), set.spacing()), rz = Math.floorDiv(chunk.z(), set.spacing());
        WorldgenRandom r = new WorldgenRandom(rx * 341873128712L + rz * 132897987541L + seed + set.salt());
        // Spread is always linear here: the set's spread_type triangular and its frequency are
        // ignored, unlike in Minecraft.
        int spread = set.spacing() - set.separation();
        return chunk.x() == rx * set.spacing() + r.m_188503_(spread) && chunk.z() == rz * set.spacing() + r.m_188503_(spread);
    }

    private List<StructureSet> structureSets() {
        if (sets != null) return sets;
        sets = new ArrayList<>();
        for (String path : dataFiles("worldgen/structure_set/")) {
            JsonObject json = read(path);
            JsonObject placement = json.getAsJsonObject("placement");
            if (!placement.get("type").getAsString().endsWith("random_spread")) continue;
            // Only the first listed structure is used, while Minecraft picks one of the set's
            // structures by weight.
            String structure = json.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString();
            sets.add(new StructureSet(new ResourceLocation(structure), placement.get("spacing").getAsInt(),
                    placement.get("separation").getAsInt(), placement.get("salt").getAsInt()));
        }
        return sets;
    }

    /** The data pack files under data/<namespace>/<folder> on the classpath (folders and jars). */
    private static List<String> dataFiles(String folder) {
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> roots = ChunkGenerator.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    java.nio.file.Path dir = java.nio.file.Path.of(root.toURI());
                    try (var files = java.nio.file.Files.walk(dir)) {
                        files.map(p -> "data/" + dir.relativize(p).toString().replace('\\', '/'))
                                .filter(p -> p.contains("/" + folder) && p.endsWith(".json")).forEach(out::add);
                    }
                } else if (root.getProtocol().equals("jar")) {
                    String jar = root.getPath().substring(5, root.getPath().indexOf('!'));
                    try (JarFile file = new JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                        file.stream().map(e -> e.getName()).filter(n -> n.startsWith("data/") && n.contains("/" + folder)
                                && n.endsWith(".json")).forEach(out::add);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the data packs", e);
        }
        return out;
    }

    private static JsonObject read(String path) {
        try (InputStream in = ChunkGenerator.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}

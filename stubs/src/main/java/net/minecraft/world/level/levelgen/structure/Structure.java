// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.Structure, written from the mod's
// call sites.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected Structure(StructureSettings settings) {}

    /** A codec that reads the settings from the structure's JSON and builds the structure from them. */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return json -> factory.apply(StructureSettings.fromJson(json));
    }

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext ctx);

    /**
     * Returns the point with no biome check, while Minecraft's valid-point search also drops
     * starts whose biome is not in the settings' biomes.
     */
    public Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) { return m_214086_(ctx); }

    public abstract StructureType<?> m_213658_();

    public record StructureSettings(String biomes, String step) {
        static StructureSettings fromJson(JsonElement json) {
            JsonObject o = json.getAsJsonObject();
            return new StructureSettings(o.has("biomes") ? o.get("biomes").toString() : "",
                    o.has("step") ? o.get("step").getAsString() : "surface_structures");
        }
    }

    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, WorldgenRandom f_226626_,
                                    ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder pieces() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}

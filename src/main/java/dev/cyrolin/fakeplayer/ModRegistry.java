/*
 * Holds every game object the mod adds. It covers one entity type, the pedestal block and its
 * item, a spawn egg, the shrine structure type and piece type, and the sound events. Each entry is
 * queued on a DeferredRegister as a supplier and created only when Forge fires the matching
 * registry event. The queueing happens after register(bus) has attached the registers to the mod
 * bus. The RegistryObject fields are resolved with get() after that point, for example in
 * FakePlayerMod.attributes.
 */
package dev.cyrolin.fakeplayer;

import dev.cyrolin.fakeplayer.block.PedestalBlock;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.world.ShrinePiece;
import dev.cyrolin.fakeplayer.world.ShrineStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRegistry {
    private static final String ID = FakePlayerMod.MODID;

    /**
     * Static fields initialize in textual order, so these registers must stay above every field
     * that calls register on them. Moving a sound field above SOUNDS would hit a null register.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, ID);
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, ID);

    // ---- Entity ----
    public static final RegistryObject<EntityType<FakePlayerEntity>> FAKE_PLAYER = ENTITIES.register(
            "fake_player",
            () -> EntityType.Builder.m_20704_(FakePlayerEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_(ID + ":fake_player")
    );

    // ---- Block ----
    public static final RegistryObject<Block> PEDESTAL = BLOCKS.register(
            "pedestal",
            () -> new PedestalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(30.0F, 1200.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154680_)
                    .m_60953_(s -> 3)
                    .m_60955_())
    );
    /**
     * PEDESTAL.get() sits inside the supplier so it runs during item registration, after blocks
     * are registered; calling it at class load would fail.
     */
    public static final RegistryObject<Item> PEDESTAL_ITEM = ITEMS.register(
            "pedestal", () -> new BlockItem(PEDESTAL.get(), new Item.Properties())
    );
    /**
     * The egg gets the RegistryObject rather than the entity type, because entity types may not
     * exist yet when items are built. The two hex values are the egg's base and spot colors.
     */
    public static final RegistryObject<Item> SPAWN_EGG = ITEMS.register(
            "fake_player_spawn_egg",
            () -> new ForgeSpawnEggItem(FAKE_PLAYER, 0xD01010, 0x120505, new Item.Properties())
    );

    // ---- Structure ----
    public static final RegistryObject<StructureType<ShrineStructure>> SHRINE_TYPE = STRUCTURE_TYPES.register(
            "shrine", () -> () -> ShrineStructure.CODEC
    );
    /**
     * The cast picks the piece's one-argument load form, so ShrinePiece::new is used to rebuild
     * saved pieces from their stored tag.
     */
    public static final RegistryObject<StructurePieceType> SHRINE_PIECE = PIECES.register(
            "shrine", () -> (StructurePieceType.ContextlessType) ShrinePiece::new
    );

    // ---- Sounds ----
    public static final RegistryObject<SoundEvent> AWAKEN = sound("awaken");
    public static final RegistryObject<SoundEvent> VANISH = sound("vanish");
    public static final RegistryObject<SoundEvent> JUMPSCARE = sound("jumpscare");
    public static final RegistryObject<SoundEvent> CHASE_START = sound("chase_start");
    public static final RegistryObject<SoundEvent> CHASE_MUSIC = sound("chase_music");
    public static final RegistryObject<SoundEvent> CHASE_INTENSE = sound("chase_intense");
    public static final RegistryObject<SoundEvent> BREATHING = sound("breathing");
    public static final RegistryObject<SoundEvent> WHISPER = sound("whisper");
    public static final RegistryObject<SoundEvent> DRONE = sound("drone");
    public static final RegistryObject<SoundEvent> STING = sound("sting");
    public static final RegistryObject<SoundEvent> PEEK = sound("peek");
    public static final RegistryObject<SoundEvent> GLITCH = sound("glitch");
    public static final RegistryObject<SoundEvent> HEADBUTT = sound("headbutt");
    public static final RegistryObject<SoundEvent> HEARTBEAT = sound("heartbeat");
    public static final RegistryObject<SoundEvent> FOOTSTEPS = sound("footsteps");
    public static final RegistryObject<SoundEvent> DOOR = sound("door");
    public static final RegistryObject<SoundEvent> VOICE_AWAKEN = sound("voice.awaken");
    public static final RegistryObject<SoundEvent> VOICE_FOUND = sound("voice.found");
    public static final RegistryObject<SoundEvent> VOICE_BEHIND = sound("voice.behind");
    public static final RegistryObject<SoundEvent> VOICE_RUN = sound("voice.run");
    public static final RegistryObject<SoundEvent> VOICE_GOTCHA = sound("voice.gotcha");
    public static final RegistryObject<SoundEvent> VOICE_BECKON = sound("voice.beckon");
    public static final RegistryObject<SoundEvent> VOICE_NOTYET = sound("voice.notyet");
    public static final RegistryObject<SoundEvent> VOICE_TORCHES = sound("voice.torches");
    public static final RegistryObject<SoundEvent> VOICE_DINNER = sound("voice.dinner");
    public static final RegistryObject<SoundEvent> VOICE_HOME = sound("voice.home");
    public static final RegistryObject<SoundEvent> VOICE_DROPS = sound("voice.drops");
    public static final RegistryObject<SoundEvent> VOICE_AMBIENT = sound("voice.ambient");

    /**
     * Registers the event under the name and returns its handle, so every sound line above needs
     * only its name.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(ID, name)));
    }

    /**
     * Called once from the FakePlayerMod constructor. A register attached after its registry event
     * has fired would never create its entries.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
        SOUNDS.register(bus);
        STRUCTURE_TYPES.register(bus);
        PIECES.register(bus);
    }

    private ModRegistry() {}
}

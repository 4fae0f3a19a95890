// Stand-in for Forge 1.20.1's net.minecraftforge.fml.DistExecutor, written from the mod's call sites.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** Runs the supplied code only when the running Dist is the one named. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (ModLoader.dist() == dist) toRun.get().run();
    }

    private DistExecutor() {}
}

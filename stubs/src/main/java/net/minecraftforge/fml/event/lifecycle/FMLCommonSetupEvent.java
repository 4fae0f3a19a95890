// Stand-in for Forge 1.20.1's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, written from the mod's call sites.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) {}

    private final List<Work> queue = new ArrayList<>();

    /** The work runs after every listener has seen the event. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queue.add(new Work(work, done));
        return done;
    }

    /** Plumbing: runs the enqueued work in order (ModLoader calls this after posting). */
    public void runEnqueuedWork() {
        for (Work w : queue) {
            try {
                w.task.run();
                w.done.complete(null);
            } catch (RuntimeException | Error e) {
                w.done.completeExceptionally(e);
                throw e;
            }
        }
        queue.clear();
    }
}

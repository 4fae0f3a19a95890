// Stand-in for Forge 1.20.1's net.minecraftforge.network.NetworkEvent, written from the mod's call sites.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.Event;

import org.slf4j.Logger;

public class NetworkEvent extends Event {
    private NetworkEvent() {}

    /** What a message handler gets: where it runs and how to hand work to the receiving side's main thread. */
    public static class Context {
        private static final Logger LOG = LogUtils.getLogger();
        private final Executor executor;
        private boolean packetHandled;

        public Context(Executor executor) { this.executor = executor; }

        /** Runs the work on the receiving side's main thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            executor.execute(() -> {
                try {
                    work.run();
                    done.complete(null);
                } catch (RuntimeException | Error e) {
                    LOG.error("Network work failed", e);
                    done.completeExceptionally(e);
                }
            });
            return done;
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}

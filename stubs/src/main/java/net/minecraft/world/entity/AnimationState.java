// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.AnimationState, written from the mod's call sites.
package net.minecraft.world.entity;

/** Whether a keyframe animation is playing, and how far it has run (in milliseconds). */
public class AnimationState {
    private static final long STOPPED = Long.MAX_VALUE;
    private long lastTime = STOPPED;
    private long accumulatedTime;

    public void m_216977_(int tickCount) {
        this.lastTime = tickCount * 50L;
        this.accumulatedTime = 0L;
    }

    public void m_216973_() {
        this.lastTime = STOPPED;
    }

    public boolean isStarted() {
        return lastTime != STOPPED;
    }

    /** Advances the played time to the render time ageInTicks (ticks plus partial tick). */
    public void updateTime(float ageInTicks, float speed) {
        if (!isStarted()) return;
        long now = (long) (ageInTicks * 50F);
        accumulatedTime += (long) ((now - lastTime) * speed);
        lastTime = now;
    }

    public long getAccumulatedTime() {
        return accumulatedTime;
    }
}

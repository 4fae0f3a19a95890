// Stand-in for Minecraft 1.20.1's net.minecraft.world.Clearable: a block entity that can be emptied.
package net.minecraft.world;

import javax.annotation.Nullable;

public interface Clearable {
    void m_6211_();

    /** tryClear: empties it, when it is something that holds things. */
    static void m_18908_(@Nullable Object o) {
        if (o instanceof Clearable c) c.m_6211_();
    }
}

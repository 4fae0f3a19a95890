// Stand-in for Minecraft 1.20.1's net.minecraft.client.Screenshot: writes the frame as a PNG under screenshots/.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    /** Saves the target's frame as screenshots/name (a dated name when null) and reports it to the callback. */
    public static void m_92295_(File gameDirectory, @Nullable String name, RenderTarget target, Consumer<Component> callback) {
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdirs();
        File file = name == null ? datedFile(dir) : new File(dir, name);
        NativeImage frame = target.frame();
        BufferedImage image = new BufferedImage(frame.m_84982_(), frame.m_85084_(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < frame.m_85084_(); y++) {
            for (int x = 0; x < frame.m_84982_(); x++) {
                int abgr = frame.getPixelRGBA(x, y);
                image.setRGB(x, y, (abgr & 0xFF) << 16 | (abgr & 0xFF00) | (abgr >> 16 & 0xFF));
            }
        }
        try {
            // Writes on the calling thread with plain text, where Minecraft writes on an IO worker
            // and links the file in chat.
            ImageIO.write(image, "png", file);
            callback.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
        } catch (Exception e) {
            callback.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
        }
    }

    private static File datedFile(File dir) {
        String base = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, base + ".png");
        // Duplicates get _1 first, where Minecraft starts at _2.
        for (int i = 1; file.exists(); i++) file = new File(dir, base + "_" + i + ".png");
        return file;
    }
}

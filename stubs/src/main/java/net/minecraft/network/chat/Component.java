// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: chat text, with its JSON form through gson.
package net.minecraft.network.chat;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public interface Component {
    /** The plain text, without formatting. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    class Serializer {
        private static final Gson GSON = new Gson();

        /**
         * Writes only the text, the colour and the format flags that are set; Minecraft's
         * serializer also writes siblings under "extra", click and hover events, insertion and
         * font.
         */
        public static String m_130703_(Component c) {
            JsonObject o = new JsonObject();
            o.addProperty("text", c.getString());
            if (c instanceof MutableComponent m) {
                if (m.color() != null) o.addProperty("color", m.color().getName());
                for (ChatFormatting f : m.formats()) o.addProperty(f == ChatFormatting.UNDERLINE ? "underlined" : f.getName(), true);
            }
            return GSON.toJson(o);
        }

        /** plumbing: reads what m_130703_ writes (also a bare JSON string). */
        public static MutableComponent fromJson(String json) {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) return new MutableComponent(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c = new MutableComponent(o.has("text") ? o.get("text").getAsString() : "");
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                String key = entry.getKey().equals("underlined") ? "underline" : entry.getKey();
                for (ChatFormatting f : ChatFormatting.values()) {
                    if (key.equals("color") && f.isColor() && f.getName().equals(entry.getValue().getAsString())
                            || f.isFormat() && f.getName().equals(key) && entry.getValue().getAsBoolean()) {
                        c.m_130940_(f);
                    }
                }
            }
            return c;
        }

        private Serializer() {}
    }
}

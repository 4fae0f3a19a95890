// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag: named tags, plus a text form for saving the world.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so the text form lists keys in the order they were put; Minecraft's
     * compound uses a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    @Nullable
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, Objects.requireNonNull(tag)); }

    public void m_128379_(String key, boolean v) { tags.put(key, new ByteTag((byte) (v ? 1 : 0))); }
    public void m_128405_(String key, int v) { tags.put(key, new IntTag(v)); }
    public void m_128356_(String key, long v) { tags.put(key, new LongTag(v)); }
    public void m_128350_(String key, float v) { tags.put(key, new FloatTag(v)); }
    public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); }

    // The getters give 0, false or an empty compound when the key is missing or holds another type.
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.number() : 0;
    }

    // ----- plumbing for the stand-in's own saving

    public void putDouble(String key, double v) { tags.put(key, new DoubleTag(v)); }

    @Nullable
    public Tag get(String key) { return tags.get(key); }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public double getDouble(String key) { return number(key).doubleValue(); }

    /** The list under the key, or a new empty one. */
    public ListTag getList(String key) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Quotes every key, giving {"a":1b}; Minecraft's text form leaves simple keys bare, as in
     * {a:1b}.
     */
    @Override public String toString() { return write(this); }

    // ----- text form: {"key":value,...}, [a,b], "string", 1b, 2, 3L, 4.0f, 5.0d, [I;1,2]

    public static String toText(CompoundTag tag) { return write(tag); }

    public static CompoundTag parse(String text) {
        Parser p = new Parser(text);
        Tag t = p.value();
        p.skipSpace();
        if (p.i != text.length()) throw p.error("trailing characters");
        if (!(t instanceof CompoundTag c)) throw p.error("not a compound");
        return c;
    }

    static String write(Tag tag) {
        StringBuilder sb = new StringBuilder();
        write(tag, sb);
        return sb.toString();
    }

    private static void write(Tag tag, StringBuilder sb) {
        if (tag instanceof CompoundTag c) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Tag> e : c.tags.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(e.getKey(), sb);
                sb.append(':');
                write(e.getValue(), sb);
            }
            sb.append('}');
        } else if (tag instanceof ListTag l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(l.get(i), sb);
            }
            sb.append(']');
        } else if (tag instanceof IntArrayTag a) {
            sb.append("[I;");
            int[] v = a.value();
            for (int i = 0; i < v.length; i++) sb.append(i > 0 ? "," : "").append(v[i]);
            sb.append(']');
        } else if (tag instanceof StringTag s) quote(s.value(), sb);
        else if (tag instanceof ByteTag b) sb.append(b.value()).append('b');
        else if (tag instanceof IntTag n) sb.append(n.value());
        else if (tag instanceof LongTag n) sb.append(n.value()).append('L');
        else if (tag instanceof FloatTag n) sb.append(n.value()).append('f');
        else if (tag instanceof DoubleTag n) sb.append(n.value()).append('d');
        else throw new IllegalArgumentException("Unknown tag " + tag.getClass());
    }

    private static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
                }
            }
        }
        sb.append('"');
    }

    private static final class Parser {
        final String s;
        int i;

        Parser(String s) { this.s = s; }

        IllegalArgumentException error(String what) {
            return new IllegalArgumentException("Bad tag text at " + i + ": " + what);
        }

        void skipSpace() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        char peek() {
            skipSpace();
            if (i >= s.length()) throw error("unexpected end");
            return s.charAt(i);
        }

        void expect(char c) {
            if (peek() != c) throw error("expected '" + c + "'");
            i++;
        }

        Tag value() {
            char c = peek();
            if (c == '{') return compound();
            if (c == '[') return s.startsWith("[I;", i) ? intArray() : list();
            if (c == '"') return new StringTag(string());
            return number();
        }

        CompoundTag compound() {
            expect('{');
            CompoundTag tag = new CompoundTag();
            if (peek() == '}') { i++; return tag; }
            while (true) {
                peek();
                String key = string();
                expect(':');
                tag.tags.put(key, value());
                if (peek() == ',') { i++; continue; }
                expect('}');
                return tag;
            }
        }

        ListTag list() {
            expect('[');
            ListTag list = new ListTag();
            if (peek() == ']') { i++; return list; }
            while (true) {
                list.add(value());
                if (peek() == ',') { i++; continue; }
                expect(']');
                return list;
            }
        }

        IntArrayTag intArray() {
            i += 3;
            java.util.List<Integer> v = new java.util.ArrayList<>();
            if (peek() != ']') {
                while (true) {
                    v.add(Integer.parseInt(token()));
                    if (peek() == ',') { i++; continue; }
                    break;
                }
            }
            expect(']');
            return new IntArrayTag(v.stream().mapToInt(Integer::intValue).toArray());
        }

        String string() {
            if (s.charAt(i) != '"') throw error("expected a string");
            i++;
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char ch = s.charAt(i++);
                if (ch == '"') return sb.toString();
                if (ch != '\\') { sb.append(ch); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> sb.append(e);
                }
            }
        }

        String token() {
            skipSpace();
            int start = i;
            while (i < s.length() && ",]}: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            if (start == i) throw error("expected a value");
            return s.substring(start, i);
        }

        Tag number() {
            String t = token();
            String body = t.substring(0, t.length() - 1);
            try {
                return switch (t.charAt(t.length() - 1)) {
                    case 'b' -> new ByteTag(Byte.parseByte(body));
                    case 'L' -> new LongTag(Long.parseLong(body));
                    case 'f' -> new FloatTag(Float.parseFloat(body));
                    case 'd' -> new DoubleTag(Double.parseDouble(body));
                    default -> new IntTag(Integer.parseInt(t));
                };
            } catch (NumberFormatException e) {
                throw error("bad number '" + t + "'");
            }
        }
    }
}

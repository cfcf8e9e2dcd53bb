/*
 * Part of the local replacement for the app's servers (see LocalServer): writes maps, lists,
 * strings, numbers and booleans as JSON, and reads the JSON that the app puts in a query
 * parameter (the clusters' resources and filters).
 */
package localserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private Json() {
    }

    /** Object pairs in order: obj("a", 1, "b", "x"). */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            out.append('"');
            String s = (String) value;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else if (value instanceof Map) {
            out.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                write(String.valueOf(e.getKey()), out);
                out.append(':');
                write(e.getValue(), out);
                if (it.hasNext()) out.append(',');
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) out.append(',');
                write(list.get(i), out);
            }
            out.append(']');
        } else {
            out.append(value);
        }
    }

    /** Parses one JSON value: objects become maps, arrays lists, numbers doubles. */
    static Object parse(String text) {
        Json.Reader reader = new Json.Reader(text);
        Object value = reader.value();
        reader.skipSpace();
        if (reader.pos != text.length()) throw new IllegalArgumentException("Trailing text at " + reader.pos);
        return value;
    }

    private static final class Reader {
        final String s;
        int pos;

        Reader(String s) {
            this.s = s;
        }

        void skipSpace() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        char next() {
            skipSpace();
            if (pos >= s.length()) throw new IllegalArgumentException("Unexpected end");
            return s.charAt(pos);
        }

        void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("Expected " + c + " at " + pos);
            pos++;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                if (next() == '}') {
                    pos++;
                    return map;
                }
                do {
                    String key = string();
                    expect(':');
                    map.put(key, value());
                } while (comma());
                expect('}');
                return map;
            }
            if (c == '[') {
                pos++;
                List<Object> list = new ArrayList<Object>();
                if (next() == ']') {
                    pos++;
                    return list;
                }
                do {
                    list.add(value());
                } while (comma());
                expect(']');
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < s.length() && "+-.eE0123456789".indexOf(s.charAt(pos)) >= 0) pos++;
            return Double.valueOf(s.substring(start, pos));
        }

        boolean comma() {
            if (next() == ',') {
                pos++;
                return true;
            }
            return false;
        }

        String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (s.charAt(pos) != '"') {
                char c = s.charAt(pos++);
                if (c == '\\') {
                    c = s.charAt(pos++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(pos, pos + 4), 16);
                        pos += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        // Any other escaped character keeps only itself. The quote, backslash and
                        // slash come out as JSON defines them, but an undefined escape such as \x
                        // gives "x" where JSON would reject it.
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                out.append(c);
            }
            pos++;
            return out.toString();
        }
    }
}

package com.galdavia.lmsstub;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.MissingNode;
import org.codehaus.jackson.node.NullNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Generic in-memory JSON store of the stub LMS server: named collections of objects with numeric ids. */
class Store {
    static final ObjectMapper M = new ObjectMapper();
    final ObjectNode db;

    Store(String seedJson) throws IOException {
        db = (ObjectNode) M.readTree(seedJson);
        epochs(db);
    }

    /** Seed dates ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm", "today" for the current day) become the epoch seconds (as text) the app reads. */
    private static void epochs(JsonNode n) {
        for (Iterator<Map.Entry<String, JsonNode>> it = n.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            String v = e.getValue().asText().replaceFirst("^today", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            if (e.getValue().isTextual() && v.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2})?")) {
                try {
                    ((ObjectNode) n).put(e.getKey(), String.valueOf(new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(v).getTime() / 1000));
                } catch (ParseException ignored) {
                }
            }
        }
        for (JsonNode child : n) epochs(child);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Whether the epoch-seconds date has passed. */
    static boolean past(JsonNode date) {
        return !date.asText().isEmpty() && date.asLong() < System.currentTimeMillis() / 1000;
    }

    /** The epoch-seconds date as the app shows a date ("dd MMM yyyy"); empty when there is none. */
    static String day(JsonNode date) {
        return date.asText().isEmpty() ? "" : new SimpleDateFormat("dd MMM yyyy").format(new java.util.Date(date.asLong() * 1000));
    }

    static long id(JsonNode n) {
        return n.path("id").asLong();
    }

    static String txt(JsonNode n, String field) {
        return n.path(field).asText();
    }

    static ArrayNode arr() {
        return M.createArrayNode();
    }

    /** The named fields of the node that it has. */
    static ObjectNode pick(JsonNode n, String... fields) {
        ObjectNode o = M.createObjectNode();
        for (String f : fields) if (n.has(f)) o.put(f, n.get(f));
        return o;
    }

    /** Adds name/value pairs to the object. */
    static ObjectNode add(ObjectNode target, Object... kv) {
        target.putAll(o(kv));
        return target;
    }

    ArrayNode col(String name) {
        JsonNode n = db.get(name);
        return n != null && n.isArray() ? (ArrayNode) n : db.putArray(name);
    }

    List<ObjectNode> all(String col) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode n : col(col)) list.add((ObjectNode) n);
        return list;
    }

    List<ObjectNode> where(String col, Object... fieldValues) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode n : all(col)) if (matches(n, fieldValues)) list.add(n);
        return list;
    }

    ObjectNode one(String col, Object... fieldValues) {
        List<ObjectNode> list = where(col, fieldValues);
        return list.isEmpty() ? null : list.get(0);
    }

    ObjectNode byId(String col, long id) {
        return one(col, "id", id);
    }

    long nextId(String col) {
        long max = 0;
        for (JsonNode n : col(col)) max = Math.max(max, n.path("id").asLong());
        return max + 1;
    }

    ObjectNode insert(String col, ObjectNode item) {
        if (!item.has("id")) item.put("id", nextId(col));
        col(col).add(item);
        return item;
    }

    boolean remove(String col, ObjectNode item) {
        ArrayNode a = col(col);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == item) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static boolean matches(JsonNode n, Object... fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            Object v = fieldValues[i + 1];
            if (!n.path((String) fieldValues[i]).asText().equals(v instanceof JsonNode ? ((JsonNode) v).asText() : String.valueOf(v))) return false;
        }
        return true;
    }

    /** An object from name/value pairs; values may be JSON nodes, scalars, collections or maps. */
    static ObjectNode o(Object... kv) {
        ObjectNode n = M.createObjectNode();
        for (int i = 0; i + 1 < kv.length; i += 2) n.put((String) kv[i], j(kv[i + 1]));
        return n;
    }

    static JsonNode j(Object v) {
        if (v instanceof JsonNode) return ((JsonNode) v).isMissingNode() ? NullNode.getInstance() : (JsonNode) v;
        return M.valueToTree(v);
    }

    static ArrayNode arr(Iterable<?> items) {
        ArrayNode a = M.createArrayNode();
        for (Object item : items) a.add(j(item));
        return a;
    }

    static boolean has(JsonNode array, long value) {
        for (JsonNode n : array) if (n.asLong() == value) return true;
        return false;
    }

    static List<Long> longs(JsonNode array) {
        List<Long> list = new ArrayList<>();
        for (JsonNode n : array) list.add(n.asLong());
        return list;
    }

    static JsonNode copy(JsonNode n) {
        return parse(n.toString());
    }

    /** The JSON text as a tree; a missing node when it is not JSON. */
    static JsonNode parse(String text) {
        try {
            JsonNode n = text == null || text.isEmpty() ? null : M.readTree(text);
            return n == null ? MissingNode.getInstance() : n;
        } catch (IOException e) {
            return MissingNode.getInstance();
        }
    }

    static void removeIf(ArrayNode a, java.util.function.Predicate<JsonNode> test) {
        for (Iterator<JsonNode> it = a.iterator(); it.hasNext(); ) if (test.test(it.next())) it.remove();
    }
}

/*
 * Callers fill the public root node directly, then toJson renders it pretty-printed; create is the
 * only way to get an instance.
 */
package com.aspose.ocr;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Collects one JSON object and writes it out as text.
 */
class JsonWriter {

    /**
     * One shared mapper serves every writer and the mapper() accessor.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    final ObjectNode root;

    private JsonWriter() {
        root = MAPPER.createObjectNode();
    }

    static JsonWriter create() {
        return new JsonWriter();
    }

    String toJson() throws Exception {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(root);
    }

    static ObjectMapper mapper() {
        return MAPPER;
    }
}

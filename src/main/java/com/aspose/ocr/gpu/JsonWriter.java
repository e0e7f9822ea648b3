/*
 * Wraps one Jackson object node that callers fill directly through root, then serializes it as
 * indented JSON text using a single mapper shared by all instances.
 */
package com.aspose.ocr.gpu;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds one JSON object and writes it out as text.
 */
class JsonWriter {
    private static final ObjectMapper mapper = new ObjectMapper();

    final ObjectNode root;

    private JsonWriter(ObjectNode root) {
        this.root = root;
    }

    /**
     * Each call starts from a new, empty object.
     */
    static JsonWriter create() {
        return new JsonWriter(mapper.createObjectNode());
    }

    String toJsonString() throws JsonProcessingException {
        return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(root);
    }
}

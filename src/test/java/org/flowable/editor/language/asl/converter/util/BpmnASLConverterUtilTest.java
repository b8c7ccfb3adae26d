/*
 * Tests the static helpers of BpmnASLConverterUtil that read JSON fields as strings, booleans,
 * lists, maps and nodes, and the helper that builds Flowable extension attributes. Each test
 * parses a small JSON text with the json helper and checks the result of one field at a time.
 */
package org.flowable.editor.language.asl.converter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.flowable.bpmn.model.ExtensionAttribute;
import org.junit.jupiter.api.Test;

class BpmnASLConverterUtilTest {

    private static JsonNode json(String text) throws Exception {
        return new ObjectMapper().readTree(text);
    }

    /**
     * Numbers come back as their text and objects as compact JSON; a JSON null or a missing key
     * gives null, and getValueNode also returns null when given a null node.
     */
    @Test
    void readsStringsAndNodes() throws Exception {
        JsonNode node = json("{\"name\": \"n\", \"type\": \"UserTask\", \"num\": 5, \"obj\": {\"a\": 1}, \"nil\": null}");

        assertEquals("n", BpmnASLConverterUtil.getComponentName(node));
        assertEquals("UserTask", BpmnASLConverterUtil.getComponentType(node));
        assertEquals("5", BpmnASLConverterUtil.getValueAsString("num", node));
        assertEquals("{\"a\":1}", BpmnASLConverterUtil.getValueAsString("obj", node));
        assertNull(BpmnASLConverterUtil.getValueAsString("nil", node));
        assertNull(BpmnASLConverterUtil.getValueAsString("missing", node));
        assertEquals(json("{\"a\": 1}"), BpmnASLConverterUtil.getValueNode("obj", node));
        assertNull(BpmnASLConverterUtil.getValueNode("name", null));
    }

    /**
     * Without a name, a 36-character name of hex digits and underscores is generated on each call,
     * so two calls on the same node return different names.
     */
    @Test
    void unnamedComponentGetsRandomName() throws Exception {
        JsonNode node = json("{\"type\": \"UserTask\"}");
        String name = BpmnASLConverterUtil.getComponentName(node);

        assertTrue(name.matches("[0-9a-f_]{36}"));
        assertNotEquals(name, BpmnASLConverterUtil.getComponentName(node));
    }

    /**
     * Yes and true read as true, and no and false as false; an unrecognised value such as maybe
     * falls back to the given default, and a missing key with no default reads as false.
     */
    @Test
    void readsBooleans() throws Exception {
        JsonNode node = json("{\"y\": \"Yes\", \"t\": true, \"n\": \"no\", \"f\": \"false\", \"other\": \"maybe\"}");

        assertTrue(BpmnASLConverterUtil.getValueAsBoolean("y", node));
        assertTrue(BpmnASLConverterUtil.getValueAsBoolean("t", node, false));
        assertFalse(BpmnASLConverterUtil.getValueAsBoolean("n", node, true));
        assertFalse(BpmnASLConverterUtil.getValueAsBoolean("f", node, true));
        assertTrue(BpmnASLConverterUtil.getValueAsBoolean("other", node, true));
        assertFalse(BpmnASLConverterUtil.getValueAsBoolean("missing", node));
    }

    /**
     * A string holding JSON text is parsed, so the text field gives the list [b]. Array items
     * become strings (2 becomes "2"), an object where a list is expected gives an empty list, and
     * unparsable text gives an empty map or a null node.
     */
    @Test
    void parsesEmbeddedJson() throws Exception {
        JsonNode node = json("{\"list\": [\"a\", 2], \"text\": \"[\\\"b\\\"]\", \"map\": \"{\\\"k\\\": \\\"v\\\"}\","
                + " \"obj\": {\"x\": \"y\"}, \"bad\": \"{not json\"}");

        assertEquals(List.of("a", "2"), BpmnASLConverterUtil.getValueAsList("list", node));
        assertEquals(List.of("b"), BpmnASLConverterUtil.getValueAsList("text", node));
        assertEquals(List.of(), BpmnASLConverterUtil.getValueAsList("obj", node));
        assertEquals(Map.of("k", "v"), BpmnASLConverterUtil.getValueAsMap("map", node));
        assertEquals(Map.of("x", "y"), BpmnASLConverterUtil.getValueAsMap("obj", node));
        assertEquals(Map.of(), BpmnASLConverterUtil.getValueAsMap("bad", node));
        assertTrue(BpmnASLConverterUtil.getValueAsJsonNode("text", node).isArray());
        assertNull(BpmnASLConverterUtil.getValueAsJsonNode("bad", node));
    }

    /**
     * Both overloads set the Flowable namespace and the flowable prefix; the map overload stores
     * its map in valueMap.
     */
    @Test
    void createsFlowableExtensionAttributes() {
        ExtensionAttribute text = BpmnASLConverterUtil.createExtensionAttribute("a", "v");
        ExtensionAttribute map = BpmnASLConverterUtil.createExtensionAttribute("m", Map.of("k", "v"));

        assertEquals(List.of("a", "v", "http://flowable.org/bpmn", "flowable"),
                List.of(text.getName(), text.getValue(), text.getNamespace(), text.getNamespacePrefix()));
        assertEquals(List.of("m", "http://flowable.org/bpmn", "flowable"),
                List.of(map.getName(), map.getNamespace(), map.getNamespacePrefix()));
        assertEquals(Map.of("k", "v"), map.getValueMap());
    }
}

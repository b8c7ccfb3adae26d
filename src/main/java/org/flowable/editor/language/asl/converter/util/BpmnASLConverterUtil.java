/*
 * Static helpers read named properties out of Jackson JSON nodes and build Flowable extension
 * attributes under the editor's default namespace. Every lookup goes through getValueNode, and the
 * typed readers then coerce the found node, giving null, an empty collection or a default when it
 * is absent. getValueAsJsonNode also parses textual values as embedded JSON, so the list and map
 * readers accept real JSON or JSON held in a string.
 */
package org.flowable.editor.language.asl.converter.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.ExtensionAttribute;
import org.flowable.editor.constants.EditorASLConstants;
import org.flowable.editor.constants.ProcessASLTypeConstants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BpmnASLConverterUtil implements EditorASLConstants, ProcessASLTypeConstants {

    public static final ObjectMapper objectMapper = new ObjectMapper();
    protected static final Logger LOGGER = LoggerFactory.getLogger(BpmnASLConverterUtil.class);


    /**
     * An empty or missing name is replaced by a random UUID with dashes turned into underscores,
     * so unnamed components get distinct names that differ on every call.
     */
    public static String getComponentName(JsonNode objectNode) {
        String componentName = getValueAsString(PROCESS_ASL_PROPERTY_NAME, objectNode);

        if (StringUtils.isNotEmpty(componentName)) {
            return componentName;
        } else {
            return UUID.randomUUID().toString().replace("-", "_");
        }
    }

    public static String getComponentType(JsonNode objectNode) {
        return getValueAsString(PROCESS_ASL_PROPERTY_TYPE, objectNode);
    }

    /**
     * Each array element adds its asText form, and a missing, unparseable or non-array value
     * yields an empty list rather than null.
     */
    public static List<String> getValueAsList(String name, JsonNode objectNode) {
        List<String> resultList = new ArrayList<>();

        JsonNode valueNode = BpmnASLConverterUtil.getValueAsJsonNode(name, objectNode);
        if (valueNode != null && valueNode.isArray()) {
            for (JsonNode itemNode : valueNode) {
                resultList.add(itemNode.asText());
            }
        }

        return resultList;
    }

    public static JsonNode getValueAsJsonNode(String name, JsonNode objectNode) {
        JsonNode resultNode = null;

        JsonNode valueNode = getValueNode(name, objectNode);
        if (valueNode != null && !valueNode.isNull()) {
            try {
                // A text value is parsed as JSON, so the string "[1,2]" becomes an array node, and
                // text that is not valid JSON makes the method return null, as a missing property
                // does.
                if (valueNode.isTextual()) {
                    resultNode = objectMapper.readTree(valueNode.asText());
                } else {
                    resultNode = valueNode;
                }
            } catch (JsonProcessingException e) {
                // resultNode is null
                return null;
            }
        }

        return resultNode;
    }

    public static boolean getValueAsBoolean(String name, JsonNode objectNode) {
        return getValueAsBoolean(name, objectNode, false);
    }

    public static boolean getValueAsBoolean(String name, JsonNode objectNode, boolean defaultValue) {
        boolean result = defaultValue;

        String stringValue = BpmnASLConverterUtil.getValueAsString(name, objectNode);
        // Matching ignores case, and a JSON boolean also works because getValueAsString renders it
        // as "true" or "false". A missing or any other value leaves defaultValue.
        if (PROCESS_ASL_PROPERTY_VALUE_YES.equalsIgnoreCase(stringValue) || "true".equalsIgnoreCase(stringValue)) {
            result = true;
        } else if (PROCESS_ASL_PROPERTY_VALUE_NO.equalsIgnoreCase(stringValue) || "false".equalsIgnoreCase(stringValue)) {
            result = false;
        }

        return result;
    }

    public static String getValueAsString(String name, JsonNode objectNode) {
        String value = null;

        JsonNode valueNode = getValueNode(name, objectNode);
        if (valueNode != null && !valueNode.isNull()) {
            if (valueNode.isTextual()) {
                value = valueNode.asText();
            } else {
                // Non-text nodes are serialized as JSON, so the number 5 becomes "5" and an object
                // becomes its JSON text instead of asText's empty string.
                value = valueNode.toString();
            }
        }

        return value;
    }

    public static JsonNode getValueNode(String name, JsonNode objectNode) {
        JsonNode valueNode = null;

        if (objectNode != null && !objectNode.isNull()) {
            // Null comes back both for a null or JSON-null parent and for an absent property,
            // while a present JSON null comes back as a NullNode that callers check for
            // separately.
            valueNode = objectNode.get(name);
        }
        return valueNode;
    }

    public static Map<String, String> getValueAsMap(String name, JsonNode objectNode) {
        Map<String, String> result = new HashMap<>();

        JsonNode valueNode = getValueAsJsonNode(name, objectNode);
        if (valueNode != null && !valueNode.isNull()) {
            // An array or other non-object value makes convertValue throw
            // IllegalArgumentException, while a missing or unparseable value leaves the empty
            // HashMap.
            result = objectMapper.convertValue(valueNode, new TypeReference<Map<String, String>>() {
            });
        }

        return result;
    }


    /**
     * Both overloads stamp the same default namespace and prefix: this one stores one string
     * value, the other a value map.
     */
    public static ExtensionAttribute createExtensionAttribute(String name, String value) {
        ExtensionAttribute extensionAttribute = new ExtensionAttribute();
        extensionAttribute.setName(name);
        extensionAttribute.setValue(value);
        extensionAttribute.setNamespace(DEFAULT_NAMESPACE);
        extensionAttribute.setNamespacePrefix(DEFAULT_NAMESPACE_PREFIX);
        return extensionAttribute;
    }

    public static ExtensionAttribute createExtensionAttribute(String name, Map<String, String> valueMap) {
        ExtensionAttribute extensionAttribute = new ExtensionAttribute();
        extensionAttribute.setName(name);
        extensionAttribute.setValueMap(valueMap);
        extensionAttribute.setNamespace(DEFAULT_NAMESPACE);
        extensionAttribute.setNamespacePrefix(DEFAULT_NAMESPACE_PREFIX);
        return extensionAttribute;
    }

    /**
     * Returns null when the property is absent or not an array. Each element needs a name and a
     * type annotation, or the whole conversion throws IllegalArgumentException. Only the
     * annotation's type name is kept, giving for example [{"name":"a","typeName":"String"}].
     */
    public static ExtensionAttribute getProcessVariablesAsExtensionAttribute(String property, JsonNode jsonNode) {

        ExtensionAttribute extensionAttribute = null;
        JsonNode variables = getValueNode(property, jsonNode);

        if (variables != null && variables.isArray()) {


            ArrayNode variablesNodeList = objectMapper.createArrayNode();
            ObjectNode variableNode;
            String name;
            String typeName;
            for (JsonNode variable : variables) {

                name = getValueAsString(PROCESS_ASL_PROPERTY_NAME, variable);
                if (name == null) {
                    throw new IllegalArgumentException("Missing name in process variable. name: " + variable.textValue());
                }

                JsonNode typeAnnotation = getValueNode(PROCESS_ASL_PROPERTY_TYPE_ANNOTATION, variable);
                if (typeAnnotation == null) {
                    throw new IllegalArgumentException("Missing typeAnnotation in process variable. name: " + variable.textValue());
                }
                
                LOGGER.debug("typeAnnotation: {}", typeAnnotation.toPrettyString());
                
                // If the annotation has no type name this is null, and ObjectNode.put then stores
                // a JSON null.
                typeName = getValueAsString(PROCESS_ASL_PROPERTY_TYPE_NAME, typeAnnotation);

                variableNode = objectMapper.createObjectNode();
                variableNode.put("name", name);
                variableNode.put("typeName", typeName);
                variablesNodeList.add(variableNode);
            }


            // The array is written as compact JSON text under the same property name it was read
            // from.
            extensionAttribute = createExtensionAttribute(property, variablesNodeList.toString());
        }

        return extensionAttribute;
    }
    
    
}

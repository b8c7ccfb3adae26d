/*
 * Builds a BPMN SequenceFlow from an element's sourceRef and targetRef. When the element has a
 * text flowValue, it also adds a condition expression chosen by the type of the source element
 * found in shapeMap. An exclusive gateway source gets an equality test on the gateway's outcome;
 * an inclusive gateway source with more than one outgoing flow gets a contains test on its
 * outcomes. The flow value is escaped and the identifiers must pass requireIdentifier; a failed
 * check throws, and BpmnASLConverter logs the error and skips the flow.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.editor.language.asl.converter.util.BpmnASLConverterUtil;

public class SequenceFlowASLConverter extends BaseBpmnASLConverter {

    public SequenceFlowASLConverter() {
    }

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_SEQUENCE_FLOW, SequenceFlowASLConverter.class);
    }

    protected FlowElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        SequenceFlow sequenceFlow = new SequenceFlow();
        // A missing sourceRef or targetRef leaves that side unset rather than failing.
        JsonNode sourceRefNode = elementNode.get(PROCESS_ASL_PROPERTY_SOURCE_REF);
        if (sourceRefNode != null) {
            sequenceFlow.setSourceRef(sourceRefNode.asText());
        }

        JsonNode targetRefNode = elementNode.get(PROCESS_ASL_PROPERTY_TARGET_REF);
        if (targetRefNode != null) {
            sequenceFlow.setTargetRef(targetRefNode.asText());
        }

        JsonNode flowValueNode = BpmnASLConverterUtil.getValueNode(PROCESS_ASL_PROPERTY_FLOW_VALUE, elementNode);
        // Only a textual flowValue produces a condition; numbers, booleans or a missing value
        // leave the flow unconditional.
        if (flowValueNode != null && flowValueNode.isTextual() && !flowValueNode.isNull()) {
            // shapeMap holds every element by name and is filled before conversion, so the source
            // may appear anywhere in the array.
            String sourceRefType = BpmnASLConverterUtil.getComponentType(shapeMap.get(sourceRefNode.asText()));
            String sourceRefName = BpmnASLConverterUtil.getComponentName(shapeMap.get(sourceRefNode.asText()));
            String conditionExpression;
            String flowValue;
            String sourceRef;
            String processId;
            if (PROCESS_ASL_TYPE_GATEWAY_EXCLUSIVE.equals(sourceRefType)) {
                flowValue = escapeStringLiteral(flowValueNode.asText());
                sourceRef = requireIdentifier(sequenceFlow.getSourceRef());
                processId = requireIdentifier(model.getMainProcess().getId());
                // Example: process id leave, source gw1 and flow value Yes give
                // ${leave.gw1.outcome == "Yes"}.
                conditionExpression = "${" + processId + "." + sourceRef + "." + "outcome" + " == \"" + flowValue + "\"}";
                sequenceFlow.setConditionExpression(conditionExpression);
            } else if (PROCESS_ASL_TYPE_GATEWAY_INCLUSIVE.equals(sourceRefType)) {
                Map<String, Integer> inclusiveGatewayOutFlows = this.getInclusiveGatewayOutFlows(shapeMap);
                // With only one outgoing flow no condition is set; the counts are recomputed from
                // the whole shapeMap for each flow.
                if (inclusiveGatewayOutFlows.get(sourceRefName) > 1) {
                    flowValue = escapeStringLiteral(flowValueNode.asText());
                    sourceRef = requireIdentifier(sequenceFlow.getSourceRef());
                    processId = requireIdentifier(model.getMainProcess().getId());
                    // Example: process leave, gateway gw2 and value Yes give
                    // ${leave.gw2.outcomes.contains("Yes")}.
                    conditionExpression = "${" + processId + "." + sourceRef + "." + "outcomes"
                            + ".contains(\"" + flowValue + "\")}";
                    sequenceFlow.setConditionExpression(conditionExpression);
                }
            }
        }

        return sequenceFlow;
    }

    /**
     * Backslashes are doubled before quotes get a backslash prefix; in the other order, the
     * backslash added before each quote would be doubled too. Example: a"b\c becomes a\"b\\c.
     */
    private static String escapeStringLiteral(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Accepts only a non-empty value whose first character can start a Java identifier and whose
     * other characters can continue one. gw1 passes, while 1gw, gw-1, an empty string or null
     * throw IllegalArgumentException.
     */
    private static String requireIdentifier(String value) {
        if (value == null || value.isEmpty() || !Character.isJavaIdentifierStart(value.charAt(0))) {
            throw new IllegalArgumentException("Invalid identifier in condition expression: " + value);
        }
        for (int i = 1; i < value.length(); i++) {
            if (!Character.isJavaIdentifierPart(value.charAt(i))) {
                throw new IllegalArgumentException("Invalid identifier in condition expression: " + value);
            }
        }
        return value;
    }

    /**
     * Counts outgoing flows per inclusive gateway by type property: a flow counts only if its type
     * is SequenceFlow and its source's type is InclusiveGateway. Two such flows from gateway g1
     * give {g1=2}.
     */
    public Map<String, Integer> getInclusiveGatewayOutFlows(Map<String, JsonNode> shapeMap) {
        // Counts over all of shapeMap, so flows later in the elements array are included.
        Map<String, Integer> inclusiveGatewayOutFlows = new HashMap<>();

        for (Map.Entry<String, JsonNode> entry : shapeMap.entrySet()) {
            String sourceRef = BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_SOURCE_REF, entry.getValue());
            if (PROCESS_ASL_TYPE_SEQUENCE_FLOW.equals(BpmnASLConverterUtil.getComponentType(entry.getValue()))
                    && PROCESS_ASL_TYPE_GATEWAY_INCLUSIVE.equals(BpmnASLConverterUtil.getComponentType(shapeMap.get(sourceRef)))) {
                if (inclusiveGatewayOutFlows.containsKey(sourceRef)) {
                    inclusiveGatewayOutFlows.put(sourceRef, inclusiveGatewayOutFlows.get(sourceRef) + 1);
                } else {
                    inclusiveGatewayOutFlows.put(sourceRef, 1);
                }
            }
        }

        return inclusiveGatewayOutFlows;
    }
}

/*
 * Maps the InclusiveGateway type to a plain BPMN InclusiveGateway; BaseBpmnASLConverter sets its
 * id, name and documentation and adds it to the process.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.InclusiveGateway;

public class InclusiveGatewayASLConverter extends BaseBpmnASLConverter {
    public InclusiveGatewayASLConverter() {
    }

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_GATEWAY_INCLUSIVE, InclusiveGatewayASLConverter.class);
    }

    protected BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        // Outgoing flow conditions come from SequenceFlowASLConverter, and only when this gateway
        // has more than one outgoing sequence flow.
        InclusiveGateway inclusiveGateway = new InclusiveGateway();
        return inclusiveGateway;
    }
}

/*
 * Maps the ExclusiveGateway type to a plain BPMN ExclusiveGateway; BaseBpmnASLConverter sets its
 * id, name and documentation and adds it to the process.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.ExclusiveGateway;

public class ExclusiveGatewayASLConverter extends BaseBpmnASLConverter {
    public ExclusiveGatewayASLConverter() {
    }

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        // BpmnASLConverter calls this method directly. Conditions on the gateway's outgoing flows
        // are built by SequenceFlowASLConverter from each flow's flowValue, not here.
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_GATEWAY_EXCLUSIVE, ExclusiveGatewayASLConverter.class);
    }

    protected BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        ExclusiveGateway exclusiveGateway = new ExclusiveGateway();
        return exclusiveGateway;
    }

}

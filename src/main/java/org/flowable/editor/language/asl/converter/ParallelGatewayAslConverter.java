/*
 * Maps the ParallelGateway type to a plain BPMN ParallelGateway; BaseBpmnASLConverter sets its id,
 * name and documentation and adds it to the process.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.ParallelGateway;

public class ParallelGatewayAslConverter extends BaseBpmnASLConverter {
    public ParallelGatewayAslConverter() {
    }

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_GATEWAY_PARALLEL, ParallelGatewayAslConverter.class);
    }

    protected BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        // Flows leaving this gateway get no condition, because SequenceFlowASLConverter builds
        // conditions only for exclusive and inclusive gateway sources.
        ParallelGateway parallelGateway = new ParallelGateway();
        return parallelGateway;
    }

}

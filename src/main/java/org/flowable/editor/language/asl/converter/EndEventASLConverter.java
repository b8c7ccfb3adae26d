/*
 * Maps the EndNoneEvent type to a plain BPMN EndEvent with no properties of its own.
 * BaseBpmnASLConverter then sets its id, name and documentation and adds it to the process.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.EndEvent;

public class EndEventASLConverter extends BaseBpmnASLConverter {
    public EndEventASLConverter() {
    }

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        // fillTypes delegates here, so either method registers the same class.
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_EVENT_END_NONE, EndEventASLConverter.class);
    }

    protected BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        EndEvent endEvent = new EndEvent();
        return endEvent;
    }

}

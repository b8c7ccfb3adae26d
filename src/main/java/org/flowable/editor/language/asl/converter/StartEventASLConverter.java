/*
 * Registers itself as the converter for the none-start ASL type, and turns each such element into
 * a bare StartEvent with a fixed initiator, ignoring the element's own properties and the shape
 * map.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.StartEvent;

public class StartEventASLConverter extends BaseBpmnASLConverter {

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        // Putting under an existing key replaces whatever converter class was mapped there before.
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_EVENT_START_NONE, StartEventASLConverter.class);
    }


    @Override
    protected FlowElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        StartEvent startEvent = new StartEvent();
        // we hardcoded the start event initiator 
        startEvent.setInitiator("system_initiator");

        return startEvent;
    }

}

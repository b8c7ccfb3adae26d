/*
 * Converts an AutoTask element into a BPMN AutoTask that carries the element's "returns" variables
 * as an extension attribute. BaseBpmnASLConverter then sets the task's id, name and documentation.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.AutoTask;
import org.flowable.bpmn.model.BaseElement;
import org.flowable.editor.language.asl.converter.util.BpmnASLConverterUtil;

public class AutoTaskASLConverter extends BaseBpmnASLConverter {
    public AutoTaskASLConverter() {
    }

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_TASK_AUTO, AutoTaskASLConverter.class);
    }

    protected BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        AutoTask autoTask = new AutoTask();
        // BpmnASLConverterUtil builds the attribute from the element's returns property;
        // BpmnASLConverter uses the same helper for the process's params and returns.
        autoTask.addAttribute(BpmnASLConverterUtil.getProcessVariablesAsExtensionAttribute(PROCESS_ASL_PROPERTY_RETURNS, elementNode));
        return autoTask;
    }

}

/*
 * Callback through which element converters receive the top-level converter; BpmnASLConverter
 * implements it and passes itself to each one.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.BpmnModel;

public interface ActivityProcessor {
    void processASLElements(JsonNode shapesArrayNode, JsonNode modelNode, BaseElement parentElement, Map<String, JsonNode> shapeMap, BpmnModel bpmnModel);
}

/*
 * Provides the common steps for every element converter. convertToBpmnModel keeps the caller and
 * the model in fields, asks the subclass for a new element, then fills in the shared properties
 * and attaches the element to the parent process. Subclasses only implement convertASLToElement.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.Process;
import org.flowable.editor.constants.EditorASLConstants;
import org.flowable.editor.constants.ProcessASLTypeConstants;
import org.flowable.editor.language.asl.converter.util.BpmnASLConverterUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseBpmnASLConverter implements EditorASLConstants, ProcessASLTypeConstants {
    protected static final Logger LOGGER = LoggerFactory.getLogger(BaseBpmnASLConverter.class);
    protected ActivityProcessor processor;
    protected BpmnModel model;

    public BaseBpmnASLConverter() {
    }

    public void convertToBpmnModel(JsonNode elementNode, JsonNode modelNode, ActivityProcessor processor, BaseElement parentElement, Map<String, JsonNode> shapeMap, BpmnModel bpmnModel) {
        // Both fields are set before convertASLToElement runs so subclasses can read them;
        // SequenceFlowASLConverter reads model to get the main process id.
        this.processor = processor;
        this.model = bpmnModel;
        BaseElement flowElement = this.convertASLToElement(elementNode, modelNode, shapeMap);
        // The id always comes from the element's component name and replaces any id the subclass
        // set.
        flowElement.setId(BpmnASLConverterUtil.getComponentName(elementNode));
        if (flowElement instanceof FlowElement) {
            ((FlowElement) flowElement).setName(BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_TITLE, elementNode));
            ((FlowElement) flowElement).setDocumentation(BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_DESCRIPTION, elementNode));
            // The element is attached only when the parent is a Process; under any other parent it
            // is built but not added.
            if (parentElement instanceof Process) {
                ((Process) parentElement).addFlowElement((FlowElement) flowElement);
            }
        }
    }

    protected abstract BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap);

}

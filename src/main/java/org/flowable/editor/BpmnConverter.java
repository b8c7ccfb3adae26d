/*
 * Turns an ASL JSON model into BPMN XML bytes: BpmnASLConverter builds a BpmnModel, then the
 * shared BpmnXMLConverter writes it out.
 */
package org.flowable.editor;

import com.fasterxml.jackson.databind.JsonNode;

import org.flowable.bpmn.converter.AutoTaskXMLConverter;
import org.flowable.bpmn.converter.BpmnXMLConverter;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.editor.language.asl.converter.BpmnASLConverter;

public class BpmnConverter {
    private static BpmnASLConverter bpmnASLConverter = new BpmnASLConverter();
    private static BpmnXMLConverter bpmnXMLConverter = new BpmnXMLConverter();

    static {
        // Registering AutoTaskXMLConverter once at class load lets the static XML writer handle
        // the AutoTask elements that AutoTaskASLConverter creates.
        BpmnXMLConverter.addConverter(new AutoTaskXMLConverter());
    }

    public BpmnConverter() {
    }

    public byte[] convertASLToXML(JsonNode modelNode) {
        BpmnModel bpmnModel = bpmnASLConverter.convertToBpmnModel(modelNode);
        return bpmnXMLConverter.convertToXML(bpmnModel);
    }
}

package org.flowable.bpmn.converter;

import javax.xml.stream.XMLStreamWriter;

import org.flowable.bpmn.converter.util.BpmnXMLUtil;
import org.flowable.bpmn.model.AutoTask;
import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.BpmnModel;

/**
 * Writes an AutoTask as a serviceTask, with the element's own attributes such as flowable:returns.
 * Reading is left to ServiceTaskXMLConverter.
 */
public class AutoTaskXMLConverter extends ServiceTaskXMLConverter {

    @Override
    public Class<? extends BaseElement> getBpmnElementType() {
        return AutoTask.class;
    }

    @Override
    protected void writeAdditionalAttributes(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        super.writeAdditionalAttributes(element, model, xtw);
        BpmnXMLUtil.writeCustomAttributes(element.getAttributes().values(), xtw, defaultElementAttributes,
                defaultActivityAttributes, defaultServiceTaskAttributes);
    }
}

package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;
import java.util.Map;

import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.UserTask;
import org.flowable.editor.language.asl.converter.util.BpmnASLConverterUtil;

public class UserTaskASLConverter extends BaseBpmnASLConverter {

    /**
     * The two placeholders are joined with no separator. For example, process "order" and task
     * "approve" give ${orderapproveAssigneeService.getAssigneeList(execution)}.
     */
    private static final String ASSIGNEE_SERVICE_FORMAT = "${%s%sAssigneeService.getAssigneeList(execution)}";

    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_TASK_USER, UserTaskASLConverter.class);
    }

    @Override
    protected BaseElement convertASLToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
        UserTask task = new UserTask();

        convertAssignee(task, elementNode);

        // add destinationUrlMap as extension attribute.
        String destinationUrlMap = BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_USERTASK_DESTINATION_URL_MAP, elementNode);
        // An empty value is treated like a missing one, so no empty attribute is written.
        if (destinationUrlMap != null && !destinationUrlMap.isEmpty()) {
            task.addAttribute(BpmnASLConverterUtil.createExtensionAttribute(PROCESS_ASL_PROPERTY_USERTASK_DESTINATION_URL_MAP, destinationUrlMap));
        }

        // add return process variables as extension attribute.
        task.addAttribute(BpmnASLConverterUtil.getProcessVariablesAsExtensionAttribute(PROCESS_ASL_PROPERTY_RETURNS, elementNode));


        // add category for user tasks
        task.setCategory(getCategory());

        return task;
    }

    /**
     * Subclasses override this to set a category. The base version always sets an empty string.
     */
    public String getCategory() {
        //leave empty default implementation
        return "";
    }

    /**
     * Sets the candidate users to an expression that calls the assignee service bean
     * named after the main process id and the user task name.
     *
     * @param task
     * @param elementNode
     */
    public void convertAssignee(UserTask task, JsonNode elementNode) {
        // model must already hold a main process, or this throws a NullPointerException.
        String processId = model.getMainProcess().getId();
        String userTaskName = BpmnASLConverterUtil.getComponentName(elementNode);

        // An unnamed task gets a random UUID as its name, so the bean name differs on every
        // conversion.
        task.setCandidateUsers(Collections.singletonList(String.format(ASSIGNEE_SERVICE_FORMAT, processId, userTaskName)));
    }

}

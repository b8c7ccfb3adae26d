/*
 * Registers the InitiateTask type to a UserTaskASLConverter subclass whose getCategory returns the
 * initiate-task code of UserTaskSubType; everything else comes from the parent class.
 */
package org.flowable.editor.language.asl.converter;

import java.util.Map;

import org.flowable.bpmn.model.common.UserTaskSubType;

public class InitiateTaskASLConverter extends UserTaskASLConverter {
    public InitiateTaskASLConverter() {
    }

    /**
     * fillTypes only delegates to fillASLTypes.
     */
    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_TASK_INITIATE, InitiateTaskASLConverter.class);
    }

    public String getCategory() {
        return UserTaskSubType.INITIATE_TASK.getCode();
    }
}

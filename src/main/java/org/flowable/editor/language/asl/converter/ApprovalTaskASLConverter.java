/*
 * Registers the ApprovalTask type to a UserTaskASLConverter subclass whose getCategory returns the
 * approval-task code of UserTaskSubType; everything else comes from the parent class.
 */
package org.flowable.editor.language.asl.converter;

import java.util.Map;

import org.flowable.bpmn.model.common.UserTaskSubType;

public class ApprovalTaskASLConverter extends UserTaskASLConverter {
    public ApprovalTaskASLConverter() {
    }

    /**
     * fillTypes only delegates to fillASLTypes.
     */
    public static void fillTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        fillASLTypes(convertersToBpmnMap);
    }

    public static void fillASLTypes(Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap) {
        convertersToBpmnMap.put(PROCESS_ASL_TYPE_TASK_APPROVAL, ApprovalTaskASLConverter.class);
    }

    public String getCategory() {
        return UserTaskSubType.APPROVAL_TASK.getCode();
    }
}

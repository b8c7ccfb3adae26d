package org.flowable.bpmn.model.common;

/**
 * Kinds of user task. The code is set as the task's category.
 */
public enum UserTaskSubType {
    APPROVAL_TASK("ApprovalTask"),
    INITIATE_TASK("InitiateTask");

    private final String code;

    UserTaskSubType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

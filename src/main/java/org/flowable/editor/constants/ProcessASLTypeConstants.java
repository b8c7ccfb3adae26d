package org.flowable.editor.constants;

/**
 * Values of an element's "type" property. Each converter registers itself under one of them in
 * its fillASLTypes.
 */
public interface ProcessASLTypeConstants {
    String PROCESS_ASL_TYPE_EVENT_START_NONE = "StartNoneEvent";
    String PROCESS_ASL_TYPE_EVENT_END_NONE = "EndNoneEvent";
    String PROCESS_ASL_TYPE_TASK_USER = "UserTask";
    String PROCESS_ASL_TYPE_TASK_APPROVAL = "ApprovalTask";
    String PROCESS_ASL_TYPE_TASK_INITIATE = "InitiateTask";
    String PROCESS_ASL_TYPE_TASK_AUTO = "AutoTask";
    String PROCESS_ASL_TYPE_GATEWAY_EXCLUSIVE = "ExclusiveGateway";
    String PROCESS_ASL_TYPE_GATEWAY_INCLUSIVE = "InclusiveGateway";
    String PROCESS_ASL_TYPE_GATEWAY_PARALLEL = "ParallelGateway";
    String PROCESS_ASL_TYPE_SEQUENCE_FLOW = "SequenceFlow";
}

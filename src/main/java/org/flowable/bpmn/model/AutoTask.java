package org.flowable.bpmn.model;

/**
 * An automatic task: a service task that the ASL converter builds from an AutoTask element.
 * It is written to XML by AutoTaskXMLConverter.
 */
public class AutoTask extends ServiceTask {
}

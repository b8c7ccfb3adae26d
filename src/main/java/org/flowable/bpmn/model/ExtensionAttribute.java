package org.flowable.bpmn.model;

import java.util.Map;

/**
 * This project's own version of the flowable-bpmn-model class of the same name. It comes first on
 * the classpath and takes the library's place, because BpmnASLConverterUtil needs a valueMap that
 * the library's class lacks. It holds the members that this project and the flowable library call.
 * The XML writers write only the value; the valueMap is not written.
 */
public class ExtensionAttribute {

    protected String name;
    protected String value;
    protected String namespacePrefix;
    protected String namespace;
    protected Map<String, String> valueMap;

    public ExtensionAttribute() {
    }

    public ExtensionAttribute(String name) {
        this.name = name;
    }

    public ExtensionAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public void setNamespacePrefix(String namespacePrefix) {
        this.namespacePrefix = namespacePrefix;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Map<String, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }

    @Override
    public ExtensionAttribute clone() {
        ExtensionAttribute clone = new ExtensionAttribute(name, value);
        clone.setNamespacePrefix(namespacePrefix);
        clone.setNamespace(namespace);
        clone.setValueMap(valueMap);
        return clone;
    }
}

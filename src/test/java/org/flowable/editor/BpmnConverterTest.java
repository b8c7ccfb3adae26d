/*
 * Tests how an ASL model in JSON becomes a BPMN model and BPMN 2.0 XML. Helpers assemble the JSON
 * text: model wraps a header and element objects, shape gives a typed element fixed bounds, and
 * flow writes a sequence flow with two fixed waypoints and an optional raw flowValue. Each test
 * either calls BpmnASLConverter and inspects the returned model or its main Process, or calls
 * BpmnConverter for XML bytes and parses them with a namespace-aware DOM parser. Expected ids,
 * expressions and coordinates follow from the names each test picks and from the fixed numbers in
 * the helpers.
 */
package org.flowable.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.EndEvent;
import org.flowable.bpmn.model.GraphicInfo;
import org.flowable.bpmn.model.ParallelGateway;
import org.flowable.bpmn.model.Process;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.StartEvent;
import org.flowable.bpmn.model.UserTask;
import org.flowable.bpmn.model.common.UserTaskSubType;
import org.flowable.editor.language.asl.converter.BpmnASLConverter;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class BpmnConverterTest {

    /**
     * FLOWABLE is the namespace of the extension attributes checked here (params, returns,
     * destinationUrlMap); BPMN is the namespace of the standard process elements in the XML.
     */
    private static final String FLOWABLE = "http://flowable.org/bpmn";
    private static final String BPMN = "http://www.omg.org/spec/BPMN/20100524/MODEL";

    /**
     * The header is pasted in raw before the elements key, so it must be empty or end with a
     * comma; for example model("\"name\": \"p\",", a, b) yields {"name": "p","elements": [a,b]}.
     */
    private static JsonNode model(String header, String... elements) throws Exception {
        return new ObjectMapper().readTree("{" + header + "\"elements\": [" + String.join(",", elements) + "]}");
    }

    /**
     * extra is pasted in raw and must likewise be empty or end with a comma; every shape gets x
     * 10, y 20, width 30, height 40, which readsBoundsAndWaypoints expects back.
     */
    private static String shape(String type, String name, String extra) {
        return "{\"type\": \"" + type + "\", \"name\": \"" + name + "\", " + extra
                + "\"bounds\": {\"x\": 10, \"y\": 20, \"width\": 30, \"height\": 40}}";
    }

    /**
     * flowValue is inserted as raw JSON, so a string must carry its own quotes ("\"ok\"") while 5
     * stays a number; null leaves the key out; the waypoints are always (1,2) then (3,4).
     */
    private static String flow(String name, String source, String target, String flowValue) {
        return "{\"type\": \"SequenceFlow\", \"name\": \"" + name + "\", \"sourceRef\": \"" + source + "\", \"targetRef\": \""
                + target + "\"" + (flowValue == null ? "" : ", \"flowValue\": " + flowValue)
                + ", \"waypoints\": [{\"x\": 1, \"y\": 2}, {\"x\": 3, \"y\": 4}]}";
    }

    /**
     * Only the main process is returned; tests that need model-level data such as graphic info or
     * the target namespace call the converter themselves.
     */
    private static Process convert(JsonNode modelNode) {
        return new BpmnASLConverter().convertToBpmnModel(modelNode).getMainProcess();
    }

    private static String condition(Process process, String flowId) {
        return ((SequenceFlow) process.getFlowElement(flowId)).getConditionExpression();
    }

    /**
     * Namespace awareness is needed for getElementsByTagNameNS to match BPMN elements; the bpmndi
     * diagram elements are matched by their prefixed tag name instead.
     */
    private static Document xml(JsonNode modelNode) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        byte[] bytes = new BpmnConverter().convertASLToXML(modelNode);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    /**
     * item(0) is null when nothing matches, so first returns null rather than throwing.
     */
    private static Element first(Document document, String namespace, String tag) {
        return (Element) document.getElementsByTagNameNS(namespace, tag).item(0);
    }

    /**
     * Process name p and gateway name g give the condition ${p.g.outcome == "ok"}; f1 leaves a
     * start event and has no flowValue, so the only conditionExpression belongs to f2; three
     * shapes and two flows give three BPMNShape and two BPMNEdge elements.
     */
    @Test
    void convertsModelToBpmnXml() throws Exception {
        Document document = xml(model("\"name\": \"p\",",
                shape("StartNoneEvent", "s", ""), shape("ExclusiveGateway", "g", ""), shape("EndNoneEvent", "e", ""),
                flow("f1", "s", "g", null), flow("f2", "g", "e", "\"ok\"")));

        assertEquals("p", first(document, BPMN, "process").getAttribute("id"));
        assertEquals(1, document.getElementsByTagNameNS(BPMN, "startEvent").getLength());
        assertEquals(1, document.getElementsByTagNameNS(BPMN, "exclusiveGateway").getLength());
        assertEquals(1, document.getElementsByTagNameNS(BPMN, "endEvent").getLength());
        assertEquals(2, document.getElementsByTagNameNS(BPMN, "sequenceFlow").getLength());
        assertEquals("${p.g.outcome == \"ok\"}", first(document, BPMN, "conditionExpression").getTextContent());
        assertEquals(3, document.getElementsByTagName("bpmndi:BPMNShape").getLength());
        assertEquals(2, document.getElementsByTagName("bpmndi:BPMNEdge").getLength());
    }

    /**
     * The returns entries are flattened: typeAnnotation.typeName is moved up next to name, and the
     * list is written as the flowable:returns attribute of the serviceTask.
     */
    @Test
    void writesAutoTaskAsServiceTaskWithReturns() throws Exception {
        Document document = xml(model("\"name\": \"p\",", shape("AutoTask", "auto",
                "\"returns\": [{\"name\": \"r\", \"typeAnnotation\": {\"typeName\": \"String\"}}],")));

        Element serviceTask = first(document, BPMN, "serviceTask");
        assertEquals("auto", serviceTask.getAttribute("id"));
        assertEquals("[{\"name\":\"r\",\"typeName\":\"String\"}]", serviceTask.getAttributeNS(FLOWABLE, "returns"));
    }

    /**
     * The header name becomes the process id, title its name and description its documentation; an
     * empty typeAnnotation still keeps its returns entry, with typeName null.
     */
    @Test
    void readsProcessHeader() throws Exception {
        Process process = convert(model("\"name\": \"p\", \"title\": \"T\", \"description\": \"D\","
                + "\"params\": [{\"name\": \"a\", \"typeAnnotation\": {\"typeName\": \"Integer\"}}],"
                + "\"returns\": [{\"name\": \"b\", \"typeAnnotation\": {}}],", shape("EndNoneEvent", "e", "")));

        assertEquals("p", process.getId());
        assertEquals("T", process.getName());
        assertEquals("D", process.getDocumentation());
        assertTrue(process.isExecutable());
        assertEquals("[{\"name\":\"a\",\"typeName\":\"Integer\"}]", process.getAttributeValue(FLOWABLE, "params"));
        assertEquals("[{\"name\":\"b\",\"typeName\":null}]", process.getAttributeValue(FLOWABLE, "returns"));
    }

    /**
     * An empty namespace string falls back to "default"; a model with an empty elements array or
     * no keys at all produces no process.
     */
    @Test
    void namespaceDefaultsUnlessGivenAndEmptyModelHasNoProcess() throws Exception {
        BpmnASLConverter converter = new BpmnASLConverter();
        assertEquals("default", converter.convertToBpmnModel(model("\"name\": \"p\", \"namespace\": \"\",",
                shape("EndNoneEvent", "e", ""))).getTargetNamespace());
        assertEquals("urn:x", converter.convertToBpmnModel(model("\"name\": \"p\", \"namespace\": \"urn:x\",",
                shape("EndNoneEvent", "e", ""))).getTargetNamespace());

        BpmnModel empty = converter.convertToBpmnModel(model(""));
        assertTrue(empty.getProcesses().isEmpty());
        assertTrue(converter.convertToBpmnModel(new ObjectMapper().createObjectNode()).getProcesses().isEmpty());
    }

    /**
     * Bounds are stored under the element name s and waypoints under the flow name f, read back as
     * doubles.
     */
    @Test
    void readsBoundsAndWaypoints() throws Exception {
        BpmnModel bpmnModel = new BpmnASLConverter().convertToBpmnModel(model("\"name\": \"p\",",
                shape("StartNoneEvent", "s", ""), shape("EndNoneEvent", "e", ""), flow("f", "s", "e", null)));

        GraphicInfo bounds = bpmnModel.getGraphicInfo("s");
        assertEquals(List.of(10.0, 20.0, 30.0, 40.0), List.of(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
        List<GraphicInfo> points = bpmnModel.getFlowLocationGraphicInfo("f");
        assertEquals(List.of(1.0, 2.0, 3.0, 4.0), List.of(points.get(0).getX(), points.get(0).getY(), points.get(1).getX(), points.get(1).getY()));
    }

    /**
     * A start event always gets initiator system_initiator, and its title, not its name, becomes
     * the BPMN name.
     */
    @Test
    void convertsEventsAndFlowReferences() throws Exception {
        Process process = convert(model("\"name\": \"p\",",
                shape("StartNoneEvent", "s", "\"title\": \"Start\","), shape("EndNoneEvent", "e", ""), flow("f", "s", "e", null)));

        StartEvent start = (StartEvent) process.getFlowElement("s");
        assertEquals("system_initiator", start.getInitiator());
        assertEquals("Start", start.getName());
        assertTrue(process.getFlowElement("e") instanceof EndEvent);
        SequenceFlow flow = (SequenceFlow) process.getFlowElement("f");
        assertEquals("s", flow.getSourceRef());
        assertEquals("e", flow.getTargetRef());
    }

    /**
     * The candidate-user expression joins process name and task name: p and u give
     * puAssigneeService, p and a give paAssigneeService. A plain UserTask has an empty category,
     * while ApprovalTask and InitiateTask take their UserTaskSubType codes; a destinationUrlMap
     * given as an empty string adds no attribute.
     */
    @Test
    void convertsUserTaskKinds() throws Exception {
        Process process = convert(model("\"name\": \"p\",",
                shape("UserTask", "u", "\"destinationUrlMap\": {\"web\": \"/a\"},"
                        + "\"returns\": [{\"name\": \"r\", \"typeAnnotation\": {\"typeName\": \"String\"}}],"),
                shape("UserTask", "plain", "\"destinationUrlMap\": \"\","),
                shape("ApprovalTask", "a", ""), shape("InitiateTask", "i", "")));

        UserTask user = (UserTask) process.getFlowElement("u");
        assertEquals(List.of("${puAssigneeService.getAssigneeList(execution)}"), user.getCandidateUsers());
        assertEquals("{\"web\":\"/a\"}", user.getAttributeValue(FLOWABLE, "destinationUrlMap"));
        assertEquals("[{\"name\":\"r\",\"typeName\":\"String\"}]", user.getAttributeValue(FLOWABLE, "returns"));
        assertEquals("", user.getCategory());
        assertNull(process.getFlowElement("plain").getAttributeValue(FLOWABLE, "destinationUrlMap"));

        UserTask approval = (UserTask) process.getFlowElement("a");
        assertEquals(UserTaskSubType.APPROVAL_TASK.getCode(), approval.getCategory());
        assertEquals(List.of("${paAssigneeService.getAssigneeList(execution)}"), approval.getCandidateUsers());
        assertEquals(UserTaskSubType.INITIATE_TASK.getCode(), ((UserTask) process.getFlowElement("i")).getCategory());
    }

    /**
     * Quotes and backslashes in a string flowValue are escaped inside the EL literal, so say "hi"
     * \ bye becomes say \"hi\" \\ bye. A numeric value yields no condition. A gateway named with a
     * hyphen is kept, but its outgoing flow is dropped from the process.
     */
    @Test
    void exclusiveGatewayConditionsAreEscapedAndNeedIdentifiers() throws Exception {
        Process process = convert(model("\"name\": \"p\",",
                shape("ExclusiveGateway", "g", ""), shape("ExclusiveGateway", "bad-id", ""), shape("EndNoneEvent", "e", ""),
                flow("quoted", "g", "e", "\"say \\\"hi\\\" \\\\ bye\""), flow("numeric", "g", "e", "5"),
                flow("dropped", "bad-id", "e", "\"x\"")));

        assertEquals("${p.g.outcome == \"say \\\"hi\\\" \\\\ bye\"}", condition(process, "quoted"));
        assertNull(condition(process, "numeric"));
        assertNull(process.getFlowElement("dropped"));
        assertNotNull(process.getFlowElement("bad-id"));
    }

    /**
     * The gateway many has two outgoing flows, so each gets an outcomes.contains condition; one
     * has a single outgoing flow and gets none.
     */
    @Test
    void inclusiveGatewayConditionsOnlyWithSeveralFlows() throws Exception {
        Process process = convert(model("\"name\": \"p\",",
                shape("InclusiveGateway", "many", ""), shape("InclusiveGateway", "one", ""), shape("EndNoneEvent", "e", ""),
                flow("a", "many", "e", "\"A\""), flow("b", "many", "e", "\"B\""), flow("c", "one", "e", "\"C\"")));

        assertEquals("${p.many.outcomes.contains(\"A\")}", condition(process, "a"));
        assertEquals("${p.many.outcomes.contains(\"B\")}", condition(process, "b"));
        assertNull(condition(process, "c"));
    }

    /**
     * Flows out of a parallel gateway ignore flowValue.
     */
    @Test
    void parallelGatewayFlowsGetNoCondition() throws Exception {
        Process process = convert(model("\"name\": \"p\",",
                shape("ParallelGateway", "g", ""), shape("EndNoneEvent", "e", ""), flow("f", "g", "e", "\"A\"")));

        assertTrue(process.getFlowElement("g") instanceof ParallelGateway);
        assertNull(condition(process, "f"));
    }

    /**
     * An element of unknown type is skipped without error, and the other elements are still
     * converted.
     */
    @Test
    void unknownTypeIsSkipped() throws Exception {
        Process process = convert(model("\"name\": \"p\",", shape("Mystery", "m", ""), shape("EndNoneEvent", "e", "")));

        assertNull(process.getFlowElement("m"));
        assertNotNull(process.getFlowElement("e"));
    }

    /**
     * A params entry without a name, or a returns entry without a typeAnnotation, throws
     * IllegalArgumentException; an empty typeAnnotation is accepted, as readsProcessHeader shows.
     */
    @Test
    void processVariablesNeedNameAndTypeAnnotation() {
        assertThrows(IllegalArgumentException.class, () -> convert(model("\"name\": \"p\", \"params\": [{\"typeAnnotation\": {}}],",
                shape("EndNoneEvent", "e", ""))));
        assertThrows(IllegalArgumentException.class, () -> convert(model("\"name\": \"p\", \"returns\": [{\"name\": \"x\"}],",
                shape("EndNoneEvent", "e", ""))));
    }
}

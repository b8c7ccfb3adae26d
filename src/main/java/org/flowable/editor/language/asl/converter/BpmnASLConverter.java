/*
 * Converts a whole ASL JSON model into a BpmnModel with one executable process. convertToBpmnModel
 * first walks the elements array through readProcessDI, which records diagram geometry and fills
 * shapeMap with every element by name. It then creates the process and hands the same array to
 * processASLElements. That method picks a converter class by each element's type from the static
 * registry, and each converter adds its element to the process. shapeMap is complete before any
 * converter runs, so a sequence flow can look up its source wherever that source sits in the
 * array.
 */
package org.flowable.editor.language.asl.converter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.BaseElement;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.GraphicInfo;
import org.flowable.bpmn.model.Process;
import org.flowable.editor.constants.EditorASLConstants;
import org.flowable.editor.constants.ProcessASLTypeConstants;
import org.flowable.editor.language.asl.converter.util.BpmnASLConverterUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BpmnASLConverter implements EditorASLConstants, ProcessASLTypeConstants, ActivityProcessor {
    protected static final Logger LOGGER = LoggerFactory.getLogger(BpmnASLConverter.class);
    /**
     * Target namespace used unless the model supplies a non-empty namespace property.
     */
    public static final String NAMESPACE_DEFAULT = "default";
    /**
     * Static registry from type string to converter class, shared by all instances; a later put
     * under the same type replaces the earlier class.
     */
    protected static Map<String, Class<? extends BaseBpmnASLConverter>> convertersToBpmnMap = new HashMap<>();

    public BpmnASLConverter() {
    }

    public BpmnModel convertToBpmnModel(JsonNode modelNode) {
        BpmnModel bpmnModel = new BpmnModel();
        bpmnModel.setTargetNamespace(NAMESPACE_DEFAULT);
        Map<String, JsonNode> shapeMap = new HashMap<>();
        Map<String, JsonNode> edgeMap = new HashMap<>();
        // Offsets of zero mean the bounds are stored exactly as given in the JSON.
        this.readProcessDI(modelNode, 0, 0, shapeMap, edgeMap, bpmnModel);
        ArrayNode shapesArrayNode = (ArrayNode) modelNode.get(PROCESS_ASL_PROPERTY_ELEMENTS);
        // A missing or empty elements array returns a model that has its namespace set but no
        // process.
        if (shapesArrayNode != null && shapesArrayNode.size() != 0) {
            Process process = new Process();
            // The process is added before elements are converted, so a converter that reads the
            // model's main process finds it.
            bpmnModel.getProcesses().add(process);
            // The process id comes from "name" and its display name from "title".
            process.setId(BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_NAME, modelNode));
            process.setName(BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_TITLE, modelNode));
            process.setDocumentation(BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_DESCRIPTION, modelNode));
            String namespace = BpmnASLConverterUtil.getValueAsString(PROCESS_ASL_PROPERTY_NAMESPACE, modelNode);
            if (StringUtils.isNotEmpty(namespace)) {
                bpmnModel.setTargetNamespace(namespace);
            }

            process.setExecutable(true);
            process.addAttribute(BpmnASLConverterUtil.getProcessVariablesAsExtensionAttribute(PROCESS_ASL_PROPERTY_RETURNS, modelNode));
            process.addAttribute(BpmnASLConverterUtil.getProcessVariablesAsExtensionAttribute(PROCESS_ASL_PROPERTY_PARAMS, modelNode));
            this.processASLElements(shapesArrayNode, modelNode, process, shapeMap, bpmnModel);
        }

        return bpmnModel;
    }

    /**
     * Each element gets a new converter instance because converters keep the model and processor
     * in fields. A type with no registered class, or any exception during conversion, is logged,
     * that element is skipped, and the loop continues.
     */
    public void processASLElements(JsonNode shapesArrayNode, JsonNode modelNode, BaseElement parentElement, Map<String, JsonNode> shapeMap, BpmnModel bpmnModel) {
        for (JsonNode shapeNode : shapesArrayNode) {
            String componentType = BpmnASLConverterUtil.getComponentType(shapeNode);
            Class<? extends BaseBpmnASLConverter> converter = convertersToBpmnMap.get(componentType);

            try {
                BaseBpmnASLConverter aslConverter = converter.newInstance();
                aslConverter.convertToBpmnModel(shapeNode, modelNode, this, parentElement, shapeMap, bpmnModel);
            } catch (Exception e) {
                LOGGER.error("Error converting {}", componentType, e);
            }
        }

    }

    /**
     * Sequence flows store their waypoints as a flow graphic list. Every other element gets a
     * GraphicInfo from its bounds, with x and y shifted by parentX and parentY; for example,
     * bounds x 40 and y 60 with offsets 10 and 20 give 50 and 80, while width and height are
     * copied unshifted. Every element, flows included, goes into shapeMap under its component
     * name, and a later duplicate name replaces the earlier node.
     */
    private void readProcessDI(JsonNode objectNode, double parentX, double parentY, Map<String, JsonNode> shapeMap, Map<String, JsonNode> edgeMap, BpmnModel bpmnModel) {
        JsonNode shapesArrayNode = objectNode.get(PROCESS_ASL_PROPERTY_ELEMENTS);
        if (shapesArrayNode != null) {
            for (JsonNode shapeNode : shapesArrayNode) {
                String componentName = BpmnASLConverterUtil.getComponentName(shapeNode);
                String componentType = BpmnASLConverterUtil.getComponentType(shapeNode);
                if (PROCESS_ASL_TYPE_SEQUENCE_FLOW.equals(componentType)) {
                    JsonNode waypointsNode = BpmnASLConverterUtil.getValueNode(PROCESS_ASL_PROPERTY_WAYPOINTS, shapeNode);
                    List<GraphicInfo> edgeList = new ArrayList<>();

                    for (JsonNode waypointNode : waypointsNode) {
                        double x = waypointNode.get(PROCESS_ASL_PROPERTY_WAYPOINT_X).asDouble();
                        double y = waypointNode.get(PROCESS_ASL_PROPERTY_WAYPOINT_Y).asDouble();
                        // Waypoints are stored without the parent offset.
                        edgeList.add(this.createGraphicInfo(x, y));
                    }

                    bpmnModel.addFlowGraphicInfoList(componentName, edgeList);
                } else {
                    GraphicInfo graphicInfo = new GraphicInfo();
                    JsonNode boundsNode = BpmnASLConverterUtil.getValueNode(PROCESS_ASL_PROPERTY_BOUNDS, shapeNode);
                    graphicInfo.setX(boundsNode.get(PROCESS_ASL_PROPERTY_BOUNDS_X).asDouble() + parentX);
                    graphicInfo.setY(boundsNode.get(PROCESS_ASL_PROPERTY_BOUNDS_Y).asDouble() + parentY);
                    graphicInfo.setWidth(boundsNode.get(PROCESS_ASL_PROPERTY_BOUNDS_WIDTH).asDouble());
                    graphicInfo.setHeight(boundsNode.get(PROCESS_ASL_PROPERTY_BOUNDS_HEIGHT).asDouble());
                    bpmnModel.addGraphicInfo(componentName, graphicInfo);
                }

                shapeMap.put(componentName, shapeNode);
            }
        }
    }

    private GraphicInfo createGraphicInfo(double x, double y) {
        GraphicInfo graphicInfo = new GraphicInfo();
        graphicInfo.setX(x);
        graphicInfo.setY(y);
        return graphicInfo;
    }

    static {
        // Registration runs once when the class loads, before any conversion; ExclusiveGateway is
        // registered through fillASLTypes, which does the same as its fillTypes.
        StartEventASLConverter.fillTypes(convertersToBpmnMap);
        EndEventASLConverter.fillTypes(convertersToBpmnMap);
        UserTaskASLConverter.fillTypes(convertersToBpmnMap);
        ApprovalTaskASLConverter.fillTypes(convertersToBpmnMap);
        InitiateTaskASLConverter.fillTypes(convertersToBpmnMap);
        AutoTaskASLConverter.fillTypes(convertersToBpmnMap);
        ExclusiveGatewayASLConverter.fillASLTypes(convertersToBpmnMap);
        ParallelGatewayAslConverter.fillTypes(convertersToBpmnMap);
        InclusiveGatewayASLConverter.fillTypes(convertersToBpmnMap);
        SequenceFlowASLConverter.fillTypes(convertersToBpmnMap);
    }
}

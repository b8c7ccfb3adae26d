/*
 * Holds the JSON property names that the ASL converters read from the model and its elements, plus
 * fixed outcome values and the default namespace. Converter classes implement this interface so
 * they can use the names unqualified.
 */
package org.flowable.editor.constants;

public interface EditorASLConstants {
    /**
     * Array of element nodes on the model; readProcessDI and processASLElements both iterate it.
     */
    String PROCESS_ASL_PROPERTY_ELEMENTS = "elements";

    String PROCESS_ASL_PROPERTY_ID = "id";
    String PROCESS_ASL_PROPERTY_NAME = "name";
    String PROCESS_ASL_PROPERTY_TITLE = "title";
    String PROCESS_ASL_PROPERTY_DESCRIPTION = "description";
    String PROCESS_ASL_PROPERTY_NAMESPACE = "namespace";
    String PROCESS_ASL_PROPERTY_TYPE = "type";
    String PROCESS_ASL_PROPERTY_SOURCE_REF = "sourceRef";
    String PROCESS_ASL_PROPERTY_TARGET_REF = "targetRef";

    String PROCESS_ASL_PROPERTY_BOUNDS = "bounds";
    String PROCESS_ASL_PROPERTY_BOUNDS_X = "x";
    String PROCESS_ASL_PROPERTY_BOUNDS_Y = "y";
    String PROCESS_ASL_PROPERTY_BOUNDS_WIDTH = "width";
    String PROCESS_ASL_PROPERTY_BOUNDS_HEIGHT = "height";

    String PROCESS_ASL_PROPERTY_WAYPOINTS = "waypoints";
    /**
     * Waypoint coordinates use the same keys "x" and "y" as bounds, but they are read from each
     * entry of the waypoints array.
     */
    String PROCESS_ASL_PROPERTY_WAYPOINT_X = "x";
    String PROCESS_ASL_PROPERTY_WAYPOINT_Y = "y";

    String PROCESS_ASL_PROPERTY_USERTASK_DESTINATION_URL = "destinationUrl";
    String PROCESS_ASL_PROPERTY_USERTASK_DESTINATION_URL_MAP = "destinationUrlMap";
    String PROCESS_ASL_PROPERTY_USERTASK_SUBTYPE = "subType";
    String PROCESS_ASL_PROPERTY_PARAMS = "params";
    String PROCESS_ASL_PROPERTY_RETURNS = "returns";
    String PROCESS_ASL_PROPERTY_TYPE_ANNOTATION = "typeAnnotation";
    String PROCESS_ASL_PROPERTY_TYPE_NAME = "typeName";

    /**
     * Text value on a sequence flow that becomes the compared outcome in its gateway condition
     * expression.
     */
    String PROCESS_ASL_PROPERTY_FLOW_VALUE = "flowValue";
    String PROCESS_ASL_PROPERTY_VALUE_YES = "Yes";
    String PROCESS_ASL_PROPERTY_VALUE_NO = "No";
    String DEFAULT_NAMESPACE = "http://flowable.org/bpmn";
    String DEFAULT_NAMESPACE_PREFIX = "flowable";
}

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.flowable.editor.BpmnConverter;

/**
 * Reads the ASL model JSON file named on the command line and prints its BPMN 2.0 XML.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        byte[] xml = new BpmnConverter().convertASLToXML(new ObjectMapper().readTree(new File(args[0])));
        System.out.println(new String(xml, StandardCharsets.UTF_8));
    }
}

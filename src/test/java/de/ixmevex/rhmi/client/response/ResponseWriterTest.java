/*
 * Checks RHMI response writing. An empty response for an HMISDK vehicle must be an empty JSON
 * object labelled as JSON. Both XMLResponseWriter and ResponseRenderer must carry three Unicode
 * compatibility characters through unchanged in XML that still parses.
 */
package de.ixmevex.rhmi.client.response;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import de.ixmevex.rhmi.client.response.node.DictionaryNode;
import de.ixmevex.rhmi.client.response.node.ResponseRenderer;
import de.ixmevex.rhmi.client.vehicle.Vehicle;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseWriterTest {

    @Test
    public void anHmisdkHeadUnitGetsJsonLabelledAsJson() throws Exception {
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject().put("rHMIVersion", "2.0").put("vin", "STANDIN0000000001")
                .put("revision", "1").put("platform", "HMISDK").put("hmiBase", "MIB2Evo").put("lan", "en_US"));
        RHMIResponse response = ResponseWriter.createEmptyResponse(vehicle);
        // The body is decoded as UTF-8 and must be exactly {}.
        assertEquals("{}", new String(response.getContent(), "UTF-8"));
        assertEquals(RHMIResponse.MIME_TYPE_TEXT_JSON, response.getContentType());
    }

    @Test
    public void xmlKeepsCompatibilityCharactersAndStaysWellFormed() throws Exception {
        // A data update with one raw tag; parsing the output must give back the same three
        // characters, so they were neither normalised nor allowed to break the XML.
        RHMIResponse response = new XMLResponseWriter().begin().beginDataUpdate()
                .emitRawTagWithValue("value", "\uFF1C\uFB01\uFF06").endDataUpdate().end().toResponse();
        assertEquals("\uFF1C\uFB01\uFF06", textOf(response.getContent()));

        DictionaryNode data = DictionaryNode.rootNode();
        data.add("value", "\uFF1C\uFB01\uFF06");
        // trim drops any whitespace around the rendered value, so that only the value itself is
        // compared.
        assertEquals("\uFF1C\uFB01\uFF06", textOf(ResponseRenderer.render(data, false).getBytes("UTF-8")).trim());
    }

    /**
     * Parses the bytes as XML and returns all text of the root element; a malformed document
     * throws and fails the test.
     */
    private static String textOf(byte[] pXml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(pXml))
                .getDocumentElement().getTextContent();
    }
}

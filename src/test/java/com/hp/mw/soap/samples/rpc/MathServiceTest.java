/*
 * Drives MathService and DateService on the shared embedded server by posting hand-built SOAP-RPC
 * envelopes and matching the raw response text. The helpers are layered: math builds the call
 * element from parameter triples, post wraps any call in ENV and the closing tags, and
 * EngineServer.post sends the result as text/xml. Results are checked as exact substrings, so the
 * server's serialization must match character for character. Faults go through assertFault, which
 * checks the content type, the envelope, the start of the fault code and the fault string.
 */
package com.hp.mw.soap.samples.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

import com.hp.mwlabs.soap.EngineServer;

/**
 * SOAP-RPC to Java classes through the web application (MathService, DateService), and the
 * faults of a call that cannot be made.
 */
public class MathServiceTest {

    /**
     * Opens the envelope and Body without closing them, so each call given to post must be one
     * body fragment. It also declares the xsi and xsd prefixes that typed parameters use.
     */
    static final String ENV = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
        + " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\""
        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
        + " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body>";

    /** Posts a call of MathService; params are name, xsi type (null for none), value triples. */
    private static EngineServer.Answer math(String method, String... params) throws Exception {
        StringBuilder call = new StringBuilder("<m:" + method + " xmlns:m=\"urn:MathService\">");
        // Parameters are read three at a time, and a count that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException. For example, ("num1", "int", "2") becomes <num1
        // xsi:type="xsd:int">2</num1>, and a null type gives plain <num1>2</num1>. Values are not
        // XML-escaped.
        for (int i = 0; i < params.length; i += 3)
            call.append("<" + params[i] + (params[i + 1] == null ? "" : " xsi:type=\"xsd:" + params[i + 1] + "\"")
                + ">" + params[i + 2] + "</" + params[i] + ">");
        return post("MathService", call + "</m:" + method + ">");
    }

    static EngineServer.Answer post(String service, String call) throws Exception {
        return EngineServer.post("/services/" + service, "text/xml", ENV + call + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    private static void assertReturn(String xsiType, String value, EngineServer.Answer a) {
        // The status is checked first, with the body as the message, so a fault's text shows when
        // the call fails.
        assertEquals(a.body, 200, a.status);
        assertTrue(a.body, a.body.contains("<return xsi:type=\"xsd:" + xsiType + "\">" + value + "</return>"));
    }

    @Test
    public void eachAddOverloadAndSubtract() throws Exception {
        assertReturn("int", "5", math("add", "num1", "int", "2", "num2", "int", "3"));
        // Three arguments reach the three-parameter overload: 1 + 2 + 3 = 6.
        assertReturn("int", "6", math("add", "num1", "int", "1", "num2", "int", "2", "num3", "int", "3"));
        // Two xsd:string arguments to add still yield an xsd:int return of 5.
        assertReturn("int", "5", math("add", "s1", "string", "2", "s2", "string", "3"));
        assertReturn("int", "2", math("subtract", "num1", "int", "5", "num2", "int", "3"));
    }

    @Test
    public void saddOverloadIsPickedByXsiTypeOverTheWsdlPartTypes() throws Exception {
        // the WSDL gives sadd's parts as strings; the xsi:types choose the overload
        assertReturn("string", "int    + String", math("sadd", "s1", "int", "1", "s2", "string", "2"));
        // The returned string spells out the chosen overload's parameter types with padding
        // spaces, including trailing ones, which must match exactly.
        assertReturn("string", "String + int    + int   ",
            math("sadd", "s1", "string", "1", "s2", "int", "2", "s3", "int", "3"));
        // untyped parameters take the WSDL part types, an unknown xsi:type too
        assertReturn("string", "String + String", math("sadd", "s1", null, "1", "s2", null, "2"));
        assertReturn("int", "5", math("add", "num1", null, "2", "num2", "frob", "3"));
    }

    @Test
    public void dateServiceGivesNow() throws Exception {
        EngineServer.Answer a = post("DateService", "<m:getDate xmlns:m=\"urn:DateService\"/>");
        // The regex replaces the whole body with the captured date text. If there is no match, the
        // body stays unchanged and the parse below throws.
        String date = a.body.replaceAll("(?s).*<return xsi:type=\"xsd:string\">([^<]*)</return>.*", "$1");
        // The pattern follows java.util.Date.toString. Locale.US lets day and month names parse
        // whatever the default locale is.
        long at = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date).getTime();
        // Allows up to 60 seconds between the server's time and the test's clock.
        assertTrue(a.body, Math.abs(at - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void prettyPrintedRequestWorksAsACompactOne() throws Exception {
        // Sends the same add call with an XML declaration, indentation, an empty Header, a
        // comment, a charset parameter and no encodingStyle.
        assertReturn("int", "5", EngineServer.post("/services/MathService", "text/xml; charset=utf-8",
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"
            + "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
            + "  <SOAP-ENV:Header>\n  </SOAP-ENV:Header>\n  <SOAP-ENV:Body>\n    <!-- a call -->\n"
            + "    <m:add xmlns:m=\"urn:MathService\">\n      <num1 xsi:type=\"xsd:int\">2</num1>\n"
            + "      <num2 xsi:type=\"xsd:int\">3</num2>\n    </m:add>\n  </SOAP-ENV:Body>\n</SOAP-ENV:Envelope>\n"));
    }

    private static void assertFault(String code, String cause, EngineServer.Answer a) {
        assertTrue(a.contentType, a.contentType.startsWith("text/xml"));
        assertTrue(a.body, a.body.contains("Envelope") && a.body.contains(":Fault>"));
        // This is a prefix match, so "Server" also accepts "Server.SoapBody".
        assertTrue(a.body, a.body.contains("<faultcode>" + code));
        assertTrue(a.body, a.body.replaceAll("(?s).*<faultstring>(.*)</faultstring>.*", "$1").contains(cause));
    }

    @Test
    public void everyFailureIsAFaultNamingItsCause() throws Exception {
        assertFault("Server", "Service is not supported", post("NoSuchService", "<m:add xmlns:m=\"urn:x\"/>"));
        // A body that is not XML still gets a SOAP fault, whose string mentions the envelope.
        assertFault("Server", "envelope", EngineServer.post("/services/MathService", "text/xml", "not xml"));
        // The rejected content type is named in the fault string.
        assertFault("Server", "application/json", EngineServer.post("/services/MathService", "application/json", "{}"));
        // An operation the service lacks is a SoapBody fault naming it.
        assertFault("Server.SoapBody", "multiply", math("multiply", "num1", "int", "2", "num2", "int", "3"));
        assertFault("Server.SoapBody", "Cannot convert to int: abc", math("add", "num1", "int", "abc", "num2", "int", "3"));
        // An empty Body counts as a request with no call.
        assertFault("Server.SoapBody", "holds no call", post("MathService", ""));
    }
}

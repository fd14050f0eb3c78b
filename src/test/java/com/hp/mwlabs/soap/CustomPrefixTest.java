/*
 * Starts two private EngineServer instances whose SOAPInbox servlet is given use-custom-prefix,
 * one of them also response-prefix env, and compares their answers with the shared default server.
 * Every request uses an envelope prefixed soapenv, so the prefix of the answer shows which rule
 * the inbox applied. Both private servers are started once per class and stopped after it.
 */
package com.hp.mwlabs.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With use-custom-prefix the response and the fault take the request envelope's prefix, or
 * response-prefix where given; without it they keep the default prefix.
 */
public class CustomPrefixTest {

    private static EngineServer fromRequest;
    private static EngineServer fromParam;

    @BeforeClass
    public static void start() throws Exception {
        fromRequest = new EngineServer("use-custom-prefix", "true");
        fromParam = new EngineServer("use-custom-prefix", "true", "response-prefix", "env");
    }

    @AfterClass
    public static void stop() throws Exception {
        fromRequest.stop();
        fromParam.stop();
    }

    /** Posts op(2,3) to MathService in an envelope prefixed soapenv and returns the answer. */
    private static EngineServer.Answer call(EngineServer server, String op) throws Exception {
        // The request uses single quotes, while assertPrefixed expects double quotes, so the
        // answer is the server's own serialization and not an echo.
        String body = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'"
            + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
            + "<soapenv:Body><m:" + op + " xmlns:m='urn:MathService'><num1 xsi:type='xsd:int'>2</num1>"
            + "<num2 xsi:type='xsd:int'>3</num2></m:" + op + "></soapenv:Body></soapenv:Envelope>";
        // A null server means the shared instance, which runs with default init parameters.
        return server == null ? EngineServer.post("/services/MathService", "text/xml", body)
            : server.request("POST", "/services/MathService", "text/xml", body.getBytes("UTF-8"));
    }

    private static void assertPrefixed(String p, EngineServer.Answer a, String content) {
        // The answer must start directly with the envelope, with no XML declaration, declaring
        // only the envelope namespace, then an empty Header and the Body.
        assertTrue(a.body, a.body.startsWith("<" + p + ":Envelope xmlns:" + p + "=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                                             + "<" + p + ":Header/><" + p + ":Body>"));
        assertTrue(a.body, a.body.contains(content) && a.body.endsWith("</" + p + ":Body></" + p + ":Envelope>"));
    }

    @Test
    public void responseAndFaultTakeTheRequestPrefix() throws Exception {
        assertPrefixed("soapenv", call(fromRequest, "add"), ">5</return>");
        EngineServer.Answer a = call(fromRequest, "nosuch");
        // A fault for an unknown operation comes with HTTP status 500.
        assertEquals(500, a.status);
        assertPrefixed("soapenv", a, "<soapenv:Fault><faultcode>");
    }

    @Test
    public void responsePrefixWins() throws Exception {
        assertPrefixed("env", call(fromParam, "add"), ">5</return>");
        assertPrefixed("env", call(fromParam, "nosuch"), "<env:Fault><faultcode>");
    }

    @Test
    public void withoutTheParamTheDefaultPrefixStays() throws Exception {
        // Without the parameter, the request's soapenv prefix is not copied.
        assertPrefixed("SOAP-ENV", call(null, "add"), ">5</return>");
    }
}

/*
 * Sends GET requests to the shared server's /services path and checks what the inbox returns for
 * each kind of name: a .wsdl name, a static resource, a bare service name, and names it refuses.
 * Refusals come back as SOAP Client faults with status 200. assertClientFault checks the status,
 * the fault code in unprefixed or prefixed form, and a piece of the reason.
 */
package com.hp.mwlabs.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The inbox's GET requests: WSDL, resources and the discovery page, and their faults.
 */
public class InboxGetTest {

    private static void assertClientFault(EngineServer.Answer a, String reason) {
        // Faults for GET come with status 200, unlike the 500 that CustomPrefixTest expects for a
        // POST fault.
        assertEquals(200, a.status);
        // This accepts either <faultcode>Client< or a qualified code ending in :Client<.
        assertTrue(a.body, a.body.contains("faultcode>Client<") || a.body.contains(":Client<"));
        assertTrue(a.body, a.body.contains(reason));
    }

    @Test
    public void wsdlOfAServiceAndOfOneBelowAConfigPath() throws Exception {
        EngineServer.Answer a = EngineServer.get("/services/MathService.wsdl");
        assertEquals(200, a.status);
        assertTrue(a.contentType, a.contentType.startsWith("text/xml"));
        assertTrue(a.body, a.body.contains("definitions") && a.body.contains("MathService"));

        // The WSDL of a service named below a configuration path, doc/.
        a = EngineServer.get("/services/doc/EchoDocument.wsdl");
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("EchoDocument"));
    }

    @Test
    public void unknownWsdlIsAFault() throws Exception {
        assertClientFault(EngineServer.get("/services/Nope.wsdl"), "Cannot acquire RequestDispatcher.");
    }

    @Test
    public void resourcesComeWithTheirContentType() throws Exception {
        EngineServer.Answer a = EngineServer.get("/services/soap.css");
        // A charset parameter is stripped before comparing.
        assertEquals("text/css", a.contentType.replaceAll(";.*", ""));
        assertTrue(a.body, a.body.contains("font-family"));
        // The GIF type must match exactly, with no parameters.
        assertEquals("image/gif", EngineServer.get("/services/soap.gif").contentType);
    }

    @Test
    public void aResourceNameWithAParentReferenceIsRefused() throws Exception {
        // %5C is an encoded backslash. The test only requires that the stylesheet's content does
        // not come back, so any status passes.
        EngineServer.Answer a = EngineServer.get("/services/..%5Csoap.css");
        assertTrue(a.body, !a.body.contains("font-family"));
    }

    @Test
    public void discoveryPageOrItsFaults() throws Exception {
        EngineServer.Answer a = EngineServer.get("/services/MathService");
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("<h1>MathService</h1>"));

        // A known service without a client form, the .disco name and an unhandled extension each
        // get their own reason.
        assertClientFault(EngineServer.get("/services/DateService"), "Client form for the service is not supported");
        assertClientFault(EngineServer.get("/services/Default.disco"), "Default.disco service is not supported");
        assertClientFault(EngineServer.get("/services/X.txt"), "Get method not supported.");
    }
}

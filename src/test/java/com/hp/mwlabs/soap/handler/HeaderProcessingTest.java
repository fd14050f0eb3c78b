/*
 * Posts SOAP calls carrying header blocks to the shared server and checks, in the response text,
 * which blocks were echoed, which were dropped and when a MustUnderstand fault appears. block
 * builds one header element that declares its own urn:echo and urn:other prefixes, a
 * SOAP-ENV:actor and an optional mustUnderstand flag. call wraps the header and body in a SOAP 1.1
 * envelope. Which actors and block names count as processed comes from the web application's
 * header configuration.
 */
package com.hp.mwlabs.soap.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.soap.EngineServer;

import org.junit.Test;

/**
 * Header blocks through the jaxm-Header dispatcher with WEB-INF/header-config.xml: the echo group,
 * the MustUnderstand fault and the DateService override.
 */
public class HeaderProcessingTest {

    /**
     * The SOAP 1.1 actor URI that targets the next receiver.
     */
    private static final String NEXT = "http://schemas.xmlsoap.org/soap/actor/next";
    /**
     * The parameters are named a and b rather than num1 and num2, and the expected sum is still 5.
     */
    private static final String ADD =
        "<m:add xmlns:m='urn:MathService'><a xsi:type='xsd:int'>2</a><b xsi:type='xsd:int'>3</b></m:add>";

    private static String block(String name, String actor, boolean mustUnderstand, String text) {
        // Each block declares both prefixes itself so it parses on its own. Text is inserted
        // unescaped.
        return "<" + name + " xmlns:e='urn:echo' xmlns:x='urn:other' SOAP-ENV:actor='" + actor + "'"
            + (mustUnderstand ? " SOAP-ENV:mustUnderstand='1'>" : ">") + text + "</" + name + ">";
    }

    private static EngineServer.Answer call(String service, String header, String body) throws Exception {
        return EngineServer.post("/services/" + service, "text/xml",
            "<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
            + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
            + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>"
            + "<SOAP-ENV:Header>" + header + "</SOAP-ENV:Header><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    @Test
    public void blocksForTheConfiguredActorAndNextAreEchoedOthersLeftAlone() throws Exception {
        // the engine pass runs first, so the "next" pass must still see the groups
        EngineServer.Answer a = call("MathService",
            block("e:Echo", "http://localhost/soap/actor/engine", false, "mine")
            + block("e:Echo", NEXT, true, "hi")
            + block("e:Echo", "http://example.org/other", false, "theirs"), ADD);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains(">5</return>"));
        assertTrue(a.body, a.body.contains(">mine</e:Echo>") && a.body.contains(">hi</e:Echo>"));
        // A block for another actor is neither echoed nor faulted.
        assertFalse(a.body, a.body.contains("theirs"));
    }

    @Test
    public void unclaimedBlockFaultsOnlyWhenItMustBeUnderstood() throws Exception {
        EngineServer.Answer a = call("MathService", block("x:Auth", NEXT, true, "k"), ADD);
        // The fault actor is taken from the unclaimed block's actor.
        assertTrue(a.body, a.body.contains("<faultcode>MustUnderstand</faultcode>"));
        assertTrue(a.body, a.body.contains("<faultactor>" + NEXT + "</faultactor>"));
        // The Misunderstood entry uses the SOAP 1.2 faults namespace and names the block by its
        // qualified name.
        assertTrue(a.body, a.body.matches("(?s).*<f:Misunderstood [^>]*xmlns:f=\"http://www.w3.org/2001/09/soap-faults\"[^>]*qname=\"x:Auth\".*"));

        // The same block without mustUnderstand is dropped silently, not echoed.
        a = call("MathService", block("x:Auth", NEXT, false, "k"), ADD);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains(">5</return>") && !a.body.contains("Auth"));
    }

    @Test
    public void aServiceEntryReplacesTheGlobalActorAndGroups() throws Exception {
        EngineServer.Answer a = call("DateService",
            block("e:DateEcho", "http://localhost/soap/actor/date", false, "d")
            + block("e:Echo", "http://localhost/soap/actor/date", false, "globalGroup")
            + block("e:Echo", "http://localhost/soap/actor/engine", false, "globalActor"),
            "<m:getDate xmlns:m='urn:DateService'/>");
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains(">d</e:DateEcho>") && a.body.contains("getDateResponse"));
        // "global" covers both the globalGroup and globalActor texts, so neither block may be
        // echoed under DateService.
        assertFalse(a.body, a.body.contains("global"));

        // the override stays with DateService
        a = call("MathService", block("e:DateEcho", NEXT, true, "d"), ADD);
        // Under MathService, DateEcho belongs to no group, so the mustUnderstand block faults.
        assertTrue(a.body, a.body.contains("<faultcode>MustUnderstand</faultcode>"));
    }
}

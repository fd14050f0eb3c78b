/*
 * Calls add on EJB-backed services through the shared server and checks the result or the fault
 * text. It then builds a ServiceConfiguration directly from an Avalon configuration tree to check
 * its EJB getters. The three service paths differ only in deployment: EJBMathService resolves,
 * test/EJBUnbound looks up a JNDI name that is not bound, and test/EJBNoHome names a home class
 * the fault reports as not found.
 */
package com.hp.mwlabs.soap.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.soap.EngineServer;

import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.apache.cocoon.processing.soap.config.ServiceConfiguration;

import org.junit.Test;

/**
 * SOAP-RPC to the EJB stand-in: JNDI lookup of the home, narrow, create and the call, and the
 * faults of an unbound name and of a missing home class.
 */
public class SOAPMessageRPCEjbHandlerTest {

    private static EngineServer.Answer add(String service) throws Exception {
        // The service path may contain a slash. The call's namespace stays urn:EJBMathService for
        // every path.
        return EngineServer.post("/services/" + service, "text/xml",
            "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'"
            + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
            + "<soapenv:Body><m:add xmlns:m='urn:EJBMathService'><num1 xsi:type='xsd:int'>2</num1>"
            + "<num2 xsi:type='xsd:int'>3</num2></m:add></soapenv:Body></soapenv:Envelope>");
    }

    @Test
    public void addThroughTheHomeFoundInJndiOrAFaultNamingWhatIsMissing() throws Exception {
        EngineServer.Answer a = add("EJBMathService");
        assertEquals(a.body, 200, a.status);
        assertTrue(a.body, a.body.contains("<return xsi:type=\"xsd:int\">5</return>"));

        // an unbound name, a missing home class
        a = add("test/EJBUnbound");
        assertEquals(500, a.status);
        // Only the start of the fault string is fixed: the looked-up name followed by the
        // exception's class name.
        assertTrue(a.body, a.body.contains("<faultstring>EJB lookup of java:comp/env/ejb/Nothing failed: "
                                           + "javax.naming.NameNotFoundException"));

        a = add("test/EJBNoHome");
        assertEquals(500, a.status);
        assertTrue(a.body, a.body.contains("<faultstring>EJB home class com.hp.mw.soap.samples.ejb.NoSuchHome not found<"));
    }

    @Test
    public void ejbParamsOfAWebserviceWithoutParamsAreNull() throws Exception {
        // A service element whose webservice child has no parameters at all, so both EJB getters
        // return null instead of throwing.
        DefaultConfiguration service = new DefaultConfiguration("service");
        service.addChild(new DefaultConfiguration("webservice"));
        ServiceConfiguration config = new ServiceConfiguration(service);
        assertNull(config.getEJBType());
        assertNull(config.getHome());
    }
}

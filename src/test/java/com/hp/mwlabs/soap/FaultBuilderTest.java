/*
 * Exercises FaultBuilder directly, without the server. Each case creates an empty message from the
 * default SAAJ MessageFactory, lets FaultBuilder write a fault for a given throwable into it, and
 * reads back the code, string, actor, detail and header through the SAAJ API. The one-argument
 * build uses SOAP version 1.2 and returns only the fault. The two-argument build returns the whole
 * message, so the header can be checked as well.
 */
package com.hp.mwlabs.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.soap.DetailEntry;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.SoapFaultException;
import org.junit.Test;

/**
 * SoapFaultException codes, minor codes, actors and details as FaultBuilder writes them.
 */
public class FaultBuilderTest {

    private static SOAPFault build(Throwable e) throws Exception {
        return build(e, "1.2").getSOAPBody().getFault();
    }

    private static SOAPMessage build(Throwable e, String soapVersion) throws Exception {
        SOAPMessage m = MessageFactory.newInstance().createMessage();
        new FaultBuilder(soapVersion).build(e, m);
        return m;
    }

    @Test
    public void misunderstoodHeaderIsWrittenUnderSoap12Only() throws Exception {
        // A header that the receiver did not understand is registered on the exception, and only
        // FaultBuilder's version setting decides whether it is written.
        SoapFaultException e = new SoapFaultException("MustUnderstand");
        e.addMisunderstoodHeader("Auth", "x", "urn:x");
        assertTrue(build(e, "1.2").getSOAPHeader().getChildElements().hasNext());
        SOAPHeader header = build(e, "1.1").getSOAPHeader();
        // Under 1.1 the header may be absent or present but empty; both are accepted.
        assertTrue(header == null || !header.getChildElements().hasNext());
    }

    @Test
    public void headerFaultKeepsMinorCodeAndActorWithoutDetail() throws Exception {
        SoapFaultException e = new SoapFaultException(new IllegalStateException("bad block"), "urn:actor");
        e.setMinorCode("SoapHeader");
        SOAPFault f = build(e);
        // The minor code is appended to Server after a dot.
        assertEquals("Server.SoapHeader", f.getFaultCode());
        // The fault string is the cause's message, without its class name.
        assertEquals("bad block", f.getFaultString());
        assertEquals("urn:actor", f.getFaultActor());
        // With an actor and no detail, the fault has no detail element at all.
        assertNull(f.getDetail());
    }

    @Test
    public void bodyFaultCarriesItsMessageAsDetail() throws Exception {
        SoapFaultException e = new SoapFaultException(new Exception("Cannot convert to int: abc"), true);
        e.setMinorCode("SoapBody");
        SOAPFault f = build(e);
        assertEquals("Server.SoapBody", f.getFaultCode());
        assertNull(f.getFaultActor());
        // The detail holds a faultdetail entry whose first child is a message element carrying the
        // exception text.
        DetailEntry entry = f.getDetail().getDetailEntries().next();
        assertEquals("faultdetail", entry.getElementName().getLocalName());
        SOAPElement message = (SOAPElement) entry.getChildElements().next();
        assertEquals("message", message.getElementName().getLocalName());
        assertEquals("Cannot convert to int: abc", message.getValue());
    }

    @Test
    public void otherExceptionsAreServerAndUnsupportedOnesClient() throws Exception {
        SOAPFault f = build(new java.io.IOException("no such file"));
        assertEquals("Server", f.getFaultCode());
        // For an ordinary exception the fault string is its toString, with the class name before
        // the message.
        assertEquals("java.io.IOException: no such file", f.getFaultString());
        f = build(new NotSupportedException("Get method not supported."));
        // NotSupportedException maps to Client, with its bare message and no detail.
        assertEquals("Client", f.getFaultCode());
        assertEquals("Get method not supported.", f.getFaultString());
        assertFalse(f.hasDetail());
    }
}

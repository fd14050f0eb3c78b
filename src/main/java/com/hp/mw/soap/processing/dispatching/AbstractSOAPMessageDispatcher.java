/*
 * Dispatcher stage that routes the current request and then either runs the next stage, when the
 * content handler is itself a Processor, or generates a report. Any failure reaches the caller as
 * a SoapFaultException. One that is already of that type passes through unchanged. Any other
 * exception is wrapped and, where the SOAP part type is known, tagged with a minor code saying
 * whether the body or a header was being handled.
 */
package com.hp.mw.soap.processing.dispatching;

import com.hp.mw.soap.processing.Processor;

import org.apache.cocoon.processing.dispatching.AbstractSOAPDispatcher;
import org.apache.cocoon.processing.soap.SoapFaultException;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public abstract class AbstractSOAPMessageDispatcher extends AbstractSOAPDispatcher implements Processor
{
    //JAXM Specific
    String m_adapterPrefix = "jaxm-";

    /**
     * Supplies the adapter name prefix, which is 'jaxm-' unless a subclass changes the field.
     */
    protected String getAdapterNamePrefix() {
        return m_adapterPrefix;
    }

    public void process()
    throws Exception
    {
        try
        {
            // Dispatch runs first; the next stage or the report follows only if dispatch returns
            // without throwing.
            dispatch(getRequest());
            // With no content handler, nothing runs after dispatch.
            if (contentHandler != null)
            {
                // A Processor handler continues the chain, so a series of stages runs with each
                // one calling the next stage's process.
                if (contentHandler instanceof Processor)
                {
                    Processor next = (Processor) contentHandler;
                    next.process();
                }
                else
                    generateReport();
            }
        }
        catch (Exception e)
        {
            // Faults raised further down, including those from a later stage's process, are
            // rethrown as they are so their codes are kept.
            if (e instanceof SoapFaultException) {
                if (getLogger().isDebugEnabled())
                    getLogger().debug("AbstractSOAPMessageDispatcher: rethrowing original exception");
                throw (SoapFaultException) e;
            }
            else {
                if (getLogger().isDebugEnabled()) getLogger().debug("AbstractSOAPMessageDispatcher: creating SoapFaultException");
                // soapType stays null when getSoapType returns null, and the plain wrap at the end
                // then applies, with no minor code.
                String soapType = null;
                SoapFaultException fault = null;
                /*
                 If exception occurs while streaming the SOAP Body, then its
                 fault-code must be <SoapBody>, to signify that.
                 if SOAP Header, then <SoapHeader>
                */
                if ((soapType = getSoapType()) != null)
                {
                    //marker for final minor code
                    if ( isBodyType() ) {
                        // isBodyType is tested before the header comparison, and only this branch
                        // passes true to the constructor. For example, an exception while
                        // streaming a header becomes a fault with minor code SoapHeader.
                        fault = new SoapFaultException(e, true);
                        fault.setMinorCode("SoapBody");
                    }
                    else if (soapType.equals(SOAP_HEADER)) {
                        fault = new SoapFaultException(e);
                        fault.setMinorCode("SoapHeader");
                    }
                    else {
                        // Any other SOAP part type gets a wrapped fault with no minor code.
                        fault = new SoapFaultException(e);
                    }
                    throw fault;
                }
                else
                    throw new SoapFaultException(e);
            }
        }
    }

    /**
     * required methods of ContentHandler.
     * We don't want any of the SAX event to trickle down from the Dispatcher to the Handlers - so we can ignore them all.
     */
    public final void characters(char ch[], int start, int length)
    throws SAXException {}

    public final void endDocument()
    throws SAXException {}
    public final void endElement(String uri, String loc, String raw)
    throws SAXException {}
    public final void endPrefixMapping(String prefix) {}
    public final void ignorableWhitespace(char ch[], int start, int length)
    throws SAXException {}
    public final void processingInstruction(String target, String data)
    throws SAXException {}
    public final void setDocumentLocator(Locator locator) {}
    public final void skippedEntity(String name)
    throws SAXException {}
    public final void startDocument()
    throws SAXException {}
    public final void startElement(String namespaceURI, String localName, String qName, Attributes attr)
    throws SAXException {}
    public final void startPrefixMapping(String prefix, String uri)
    throws SAXException {}

    /**
     * These comment, CDATA, DTD and entity callbacks are also empty and final, so no subclass can
     * make them pass events on.
     */
    public final void comment(char[] ch, int start, int length)
    throws SAXException {}

    public final void endCDATA()
    throws SAXException {}

    public final void endDTD()
    throws SAXException {}

    public final void endEntity(String name)
    throws SAXException {}

    public final void startCDATA()
    throws SAXException {}

    public final void startDTD(String name, String publicId, String systemId)
    throws SAXException {}

    public final void startEntity(String name)
    throws SAXException {}
}

/*
 * Echoes request header blocks into the response. As a header element processor it receives the
 * group of header elements mapped to it, makes sure the outgoing envelope has a header, and adds a
 * new header element with the same name for each one, filled through SOAPMessageUtils. As a fault
 * listener it only prints the fault event to standard output.
 */
package com.hp.mwlabs.soap.handler;

import com.hp.mw.soap.handler.HeaderElementProcessor;
import com.hp.mwlabs.soap.SOAPMessageUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.SoapFaultEvent;
import org.apache.cocoon.processing.soap.SoapFaultEventListener;
import org.apache.cocoon.processing.soap.SoapFaultException;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

public class SOAPHeaderEchoProcessor
    implements HeaderElementProcessor,
               SoapFaultEventListener {
    public void onFault(SoapFaultEvent soapFaultEvent) throws Exception {
         System.out.println("SOAPHeaderEchoProcessor-> Now in onFault method");
         System.out.println("SOAPHeaderEchoProcessor-> "+soapFaultEvent );


    }
    public void processHeaderGroup(ArrayList hdrElements,
                                   SOAPMessage in,
                                   SOAPMessage out,
                                   WebServiceContext webServiceContext) throws SoapFaultException {
        SOAPHeader oHeader = null;
        SOAPHeaderElement oSOAPHeaderElement = null;
        Name elementName = null;
        Iterator hdrElementIt = null;

        try {
            hdrElementIt = hdrElements.iterator();
            // The response envelope may not have a header yet, so one is created before any
            // element is added to it.
            oHeader = out.getSOAPPart().getEnvelope().getHeader();
            if(oHeader == null) {
                oHeader = out.getSOAPPart().getEnvelope().addHeader();
            }
            while (hdrElementIt.hasNext()) {
                SOAPHeaderElement ele = (SOAPHeaderElement) hdrElementIt.next();
                elementName = ele.getElementName();
                // The new element takes the source element's full Name, so prefix, local name and
                // namespace URI carry over to the response.
                oSOAPHeaderElement = oHeader.addHeaderElement( elementName );
                SOAPMessageUtils.copySOAPElement( ele, oSOAPHeaderElement, true );
            }
        } catch (Exception ex) {
            // Any failure becomes a SoapFaultException carrying only the original message text.
            // This includes a list entry that is not a SOAPHeaderElement.
            throw new SoapFaultException("SOAPMessageEchoProcessor: Exception in header block processing. Message: " +
                                         ex.getMessage());
        }

    }
}

/*
 * Contract for code that handles a group of SOAP header blocks for a request and response pair,
 * using the service context and signalling problems with SoapFaultException.
 */
package com.hp.mw.soap.handler;

import java.util.ArrayList;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.SoapFaultException;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

public interface HeaderElementProcessor{
    /**
     * process an array list (group) of SOAP Header Blocks
     */
    void processHeaderGroup(ArrayList desiredHeaderElements,
                            SOAPMessage request,
                            SOAPMessage response,
                            WebServiceContext serviceContext)
                            throws SoapFaultException;
}

/*
 * Contract for a handler that first receives its service context and then turns a SOAP request
 * message into a response message.
 */
package com.hp.mw.soap.handler;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.config.WebServiceContext;

public interface SOAPMessageHandler {
    public WebServiceContext getWebServiceContext();

    public void processMessage(SOAPMessage input, SOAPMessage output) throws Exception;

    public void setWebServiceContext(WebServiceContext context) throws Exception;

}

/*
 * Handles a SOAP request by passing the current web service context and the request's input and
 * output SOAPMessage attributes to a SOAPMessageRPCJavaHandler. One handler is created per adapter
 * instance and reused across requests. The context is set on the handler before processMessage
 * runs.
 */
package com.hp.mwlabs.soap.adapter;

import com.hp.mwlabs.soap.config.ConfigConstants;
import com.hp.mwlabs.soap.handler.SOAPMessageRPCJavaHandler;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.soap.adapter.AbstractSOAPWrapper;

public class SOAPMessageRPCJavaAdapter
                        extends AbstractSOAPWrapper {

  public final static String CLASS = SOAPMessageRPCJavaAdapter.class.getName();

  SOAPMessageRPCJavaHandler m_javaHandler;


  public SOAPMessageRPCJavaAdapter() {
    m_javaHandler = new SOAPMessageRPCJavaHandler();
  }

  public void      processRequest() throws Exception {

    m_javaHandler.setWebServiceContext(this.getWebServiceContext());

    HttpRequest request = super.getRequest();
    SOAPMessage             in = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_INPUT);
    SOAPMessage            out = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_OUTPUT);
    m_javaHandler.processMessage(in, out);
  }
}

/*
 * Handles a SOAP request by handing it to a SOAPMessageRPCEjbHandler, one created per adapter
 * instance. getConfigWrapper overrides the superclass hook to return an EJBAdapterConfig, and
 * processRequest casts the servicedescriptor configuration to that type. processRequest then
 * stores it in the web service context under CONFIGURATION, runs the handler on the request's
 * input and output messages, and removes the entry.
 */
package com.hp.mwlabs.soap.adapter;

import com.hp.mwlabs.soap.config.ConfigConstants;
import com.hp.mwlabs.soap.handler.SOAPMessageRPCEjbHandler;

import javax.xml.soap.SOAPMessage;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.soap.adapter.AbstractSOAPWrapper;
import org.apache.cocoon.processing.soap.adapter.EJBAdapterConfig;

public class SOAPMessageRPCEjbAdapter
                        extends AbstractSOAPWrapper {

  public final static String CLASS = SOAPMessageRPCEjbAdapter.class.getName();

  SOAPMessageRPCEjbHandler   m_ejbHandler;


  public SOAPMessageRPCEjbAdapter() {
    m_ejbHandler = new SOAPMessageRPCEjbHandler();
  }

  protected Configuration getConfigWrapper(Configuration conf) {
    return(new EJBAdapterConfig(conf));
  }

  public void      processRequest() throws Exception {

    EJBAdapterConfig conf = (EJBAdapterConfig)getConfiguration(ConfigConstants.CONFIG_LOOKUP);
    // The entry is put before the handler runs and removed after it returns normally; if
    // processMessage throws, the configuration stays in the context.
    this.getWebServiceContext().put(ConfigConstants.CONFIGURATION, conf);

    m_ejbHandler.setWebServiceContext(this.getWebServiceContext());

    HttpRequest request = super.getRequest();
    SOAPMessage             in = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_INPUT);
    SOAPMessage            out = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_OUTPUT);
    m_ejbHandler.processMessage(in, out);

    this.getWebServiceContext().remove(ConfigConstants.CONFIGURATION);
  }
}

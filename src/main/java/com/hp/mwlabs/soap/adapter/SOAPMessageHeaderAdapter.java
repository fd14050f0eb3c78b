/*
 * Passes a SOAP request to a SOAPMessageHeaderHandler together with a header configuration parsed
 * from an XML file. getHeaderAdapterConfig reads the file location from the "value" attribute of
 * the servicedescriptor child of the component configuration. It resolves that location through
 * the URLFactory component and unmarshals the file with Castor into a HeaderAdapter, cached per
 * adapter instance. processRequest puts the parsed HeaderAdapter into the web service context
 * under SOAP_HDR_CONFIG, runs the handler on the request's input and output messages, and removes
 * the entry again.
 */
package com.hp.mwlabs.soap.adapter;

import com.hp.mwlabs.soap.config.ConfigConstants;
import com.hp.mwlabs.soap.config.header.HeaderAdapter;
import com.hp.mwlabs.soap.handler.SOAPMessageHeaderHandler;

import java.io.InputStreamReader;
import java.net.URL;

import javax.xml.soap.SOAPMessage;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.cocoon.components.url.URLFactory;
import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.soap.SoapFaultException;
import org.apache.cocoon.processing.soap.adapter.AbstractSOAPWrapper;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

public class SOAPMessageHeaderAdapter
                        extends AbstractSOAPWrapper {

  /**
   * One handler per adapter instance, created in the constructor and reused for every request this
   * adapter serves.
   */
  SOAPMessageHeaderHandler m_headerHandler;
  HeaderAdapter            m_adapterConfig = null;


  public SOAPMessageHeaderAdapter() {
    m_headerHandler = new SOAPMessageHeaderHandler();
  }

  protected HeaderAdapter  getHeaderAdapterConfig()  throws Exception {
    Configuration child = null;
    String        configURL = null;
    URLFactory    urlFactory = null;
    URL           resource = null;

    // resolve the static config information
    if (m_adapterConfig == null) {
      // Loading happens only while nothing is cached; a failed load leaves the field null, so the
      // next request tries again.
      try {
        urlFactory = (URLFactory)m_manager.lookup(URLFactory.ROLE);

        child = m_configuration.getChild(ConfigConstants.CONFIG_LOOKUP);
        configURL = child.getAttribute("value");

        resource = urlFactory.getURL(configURL);
        InputStreamReader reader = new InputStreamReader(resource.openStream());
        try {
          m_adapterConfig = HeaderAdapter.unmarshal(reader);
        } finally {
          reader.close();
        }
      } catch (Exception e) {
        // The stack trace goes to stderr only at debug level, while the fault message always
        // carries the original exception's message.
        if (this.getLogger().isDebugEnabled())
          e.printStackTrace(System.err);
        throw new SoapFaultException("SOAPMessageHeaderAdapter: ERROR Loading Header Configuration: " +
                                        e.getMessage());
      }
    }
    return(m_adapterConfig);
  }

  public void      processRequest() throws Exception {
    WebServiceContext context = null;

    HttpRequest request = super.getRequest();
    SOAPMessage  in = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_INPUT);
    SOAPMessage out = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_OUTPUT);
    context = this.getWebServiceContext();

    /*
     * get Header Adapter Configuration
     */
    HeaderAdapter config = getHeaderAdapterConfig();
    if (config == null) {
      throw new SoapFaultException("SOAPMessageHeaderAdapter: ERROR Loading Header Configuration",
                                   context.getSOAPActor());
    } else {
      context.put(ConfigConstants.SOAP_HDR_CONFIG, config);
      m_headerHandler.setWebServiceContext(context);
      m_headerHandler.processMessage(in, out);
      // Runs only after processMessage returns normally; if processMessage throws, the
      // SOAP_HDR_CONFIG entry stays in the context.
      context.remove(ConfigConstants.SOAP_HDR_CONFIG);
    }
  }

}

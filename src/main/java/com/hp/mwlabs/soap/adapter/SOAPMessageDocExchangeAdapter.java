/*
 * Runs a SOAP request through a handler class named in the service configuration. processRequest
 * reads the input and output SOAPMessage objects from request attributes and looks up the class
 * name under the "lookup-name" parameter. getDocumentHandler then supplies the handler, creating
 * it by reflection on first use and keeping it in a static map shared by all adapter instances.
 * Every failure along the way, including a missing parameter, reaches the caller as a
 * SoapFaultException carrying the context's SOAP actor.
 */
package com.hp.mwlabs.soap.adapter;

import com.hp.mw.soap.handler.SOAPMessageHandler;
import com.hp.mwlabs.soap.config.ConfigConstants;

import java.util.HashMap;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.soap.SoapFaultException;
import org.apache.cocoon.processing.soap.adapter.AbstractSOAPWrapper;
import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

public class SOAPMessageDocExchangeAdapter
                        extends AbstractSOAPWrapper {

  public static final String SOAP_MSG_DOC_HANDLER = "lookup-name";

  /**
   * Maps each class name to the single handler instance created for it; because the map is static,
   * every adapter in the JVM shares one handler per class name.
   */
  private static HashMap m_handlers = new HashMap();

  /**
   * Returns null only when className is null; otherwise it returns the cached or newly created
   * handler, or throws.
   */
  protected SOAPMessageHandler getDocumentHandler(String className) throws Exception {
    SOAPMessageHandler handler = null;
    Class    instanceClass = null;
    Object   instance = null;

    if (className != null) {
      synchronized(m_handlers) {
        handler = (SOAPMessageHandler)m_handlers.get(className);
      }
      if (handler == null) {
        try {
          // Class.forName and newInstance need a loadable class with an accessible no-argument
          // constructor; any load or construction error is printed to stderr and rethrown as a
          // plain Exception naming the class.
          instanceClass = Class.forName(className);
          if (instanceClass != null)
            instance = instanceClass.newInstance();
        } catch (Exception ce) {
          ce.printStackTrace(System.err);
          throw new Exception("SOAPMessageDocExchangeAdapter:  Error loading class '" +
                                className + "': " + ce.getMessage());
        }
        // A null instance also fails this test, so any load that yields no object ends in the same
        // exception.
        if (instance instanceof SOAPMessageHandler) {
          handler = (SOAPMessageHandler)instance;
          synchronized(m_handlers) {
            m_handlers.put(className, handler);
          }
        } else
          throw new Exception("SOAPMessageDocExchangeAdapter:  Class '" +
                                className + "' is not an instance of SOAPMessageHandler!!");
      }
    }
    return(handler);
  }

  public void    processRequest() throws Exception {
    WebServiceContext webServiceContext = null;
    WebServiceConfig  webServiceConfig = null;
    String docHandlerClassName = null;
    SOAPMessageHandler docHandler = null;

    webServiceContext  = this.getWebServiceContext();
    webServiceConfig   = this.getWebServiceConfig();

    HttpRequest request = super.getRequest();
    SOAPMessage in = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_INPUT);
    SOAPMessage out = (SOAPMessage)request.getAttribute(ConfigConstants.SOAP_MSG_OUTPUT);

    // Each service's own configuration names its handler, so different services can use different
    // handler classes.
    docHandlerClassName = webServiceConfig.getParamValue(SOAP_MSG_DOC_HANDLER);
    if (docHandlerClassName != null) {
      try {
        docHandler = getDocumentHandler(docHandlerClassName);
        // The handler is shared, so its context is set and used under its lock.
        synchronized (docHandler) {
          docHandler.setWebServiceContext(webServiceContext);
          docHandler.processMessage(in, out);
        }
      } catch (Exception e) {
        // Wraps every failure from loading or running the handler, including a class that is not a
        // SOAPMessageHandler, so callers only ever see SOAP faults.
        throw new SoapFaultException(e, webServiceContext.getSOAPActor());
      }
    } else
      throw new SoapFaultException("SOAPMessageDocExchangeAdapter: No handler registered for service " +
                                                webServiceConfig.getName(), webServiceContext.getSOAPActor());
  }
}

/*
 * Base for SOAP message handlers that holds a debug flag, the service context, and the service
 * config taken from that context. Setting the context immediately triggers initialize, so a
 * handler is configured as soon as it receives its context. A null context, or a context without a
 * config, makes setWebServiceContext throw.
 */
package com.hp.mw.soap.handler;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

public abstract class AbstractSOAPMessageHandler implements SOAPMessageHandler {
    private boolean m_debug  = false; /* false is default */

    private WebServiceConfig m_webServiceConfig = null;

    private  WebServiceContext m_serviceContext = null;

    protected WebServiceConfig getWebServiceConfig() {
        return m_webServiceConfig;
    }

    public WebServiceContext getWebServiceContext() {
        return m_serviceContext;
    }

    /**
     * Subclasses that override this must call super.initialize before they use
     * getWebServiceConfig, as the RPC handler does.
     */
    public void initialize() throws Exception {

        WebServiceConfig config = null ;
        if (m_serviceContext != null) {
            config = m_serviceContext.getWebServiceConfig();
            if (config != null) {
                setWebServiceConfig(config);
                return;
            }
            throw new Exception ("No configuration for the service" );
        }
        throw new Exception ("No context for the service" );
    }

    public boolean isDebug() {
        return m_debug;
    }

    /**
     * process incoming SOAP message
     */
    public abstract void processMessage(SOAPMessage input, SOAPMessage output) throws Exception;


    public void setDebug(boolean val) {
        m_debug = val;
    }

    protected void setWebServiceConfig(WebServiceConfig config){
        m_webServiceConfig = config;
    }

    public void setWebServiceContext(WebServiceContext context) throws Exception {
        // Stored before initialize runs, so the context stays set even if initialize then throws.
        m_serviceContext = context;
        initialize();
    }
}

// end class AbstractSOAPMessageHandler

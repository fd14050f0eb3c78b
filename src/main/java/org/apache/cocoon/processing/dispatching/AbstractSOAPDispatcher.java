package org.apache.cocoon.processing.dispatching;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.SourceResolver;
import org.apache.cocoon.processing.soap.config.RPCProxy;
import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.config.WebServiceContext;
import org.apache.cocoon.processing.soap.config.service.ServiceDescriptor;
import org.apache.cocoon.util.ConfigurationReader;
import org.apache.cocoon.util.RPCLogger;
import org.xml.sax.SAXException;

/**
 * <p><code>setup</code> reads the service and WSDL configurations and
 * makes them available to all subclasses through the
 * <code>WebServiceContext</code>.</p>
 *
 */
public abstract class AbstractSOAPDispatcher
        extends AbstractDispatcher {

    /** the name of the class */
    public final static String CLASS = AbstractSOAPDispatcher.class.getName();
    /**
     * Base path from the sitemap; setup appends ".xml" for the service descriptor and ".wsdl" for
     * the WSDL configuration.
     */
    public final static String SERVICE_CONFIG = "serviceconfig";
    public static final String SOAP_BODY = "SoapBody";
    public static final String SOAP_HEADER = "SoapHeader";

    protected String m_soapType = null;

    /**
     * All four caches are static and shared across instances, keyed by descriptor path.
     */
    private static Map m_webServiceConfigCache = Collections.synchronizedMap(new HashMap());
    private static Map m_serviceConfigCache = Collections.synchronizedMap(new HashMap());
    private static Map m_serviceDescriptorCache = Collections.synchronizedMap(new HashMap());
    private static Map m_WSDLConfigCache = Collections.synchronizedMap(new HashMap());
    private WebServiceContext m_webServiceContext = null;


    /**
     * Get the service context
     *
     * @return the current WebServiceContext
     */
    public WebServiceContext getContext() {
        return m_webServiceContext;
    }

    /**
     * give the type of SOAP that we are using
     *
     * @return the name of the SOAP type
     */
    protected String getSoapType() {
        return m_soapType;
    }

    /**
     * notify the subclass if this is a body soap method
     *
     * @return true or false
     */
    protected boolean isBodyType() {
        // Only an exact match with SOAP_BODY counts; null or any other type, including
        // SOAP_HEADER, yields false.
        if (m_soapType != null && m_soapType.equals(SOAP_BODY)) {
            return true;
        } else {
            return false;
        }
    }

    /**
    *   helper method to create a configuration
    */

    private Configuration readConfiguration(String file) throws ConfigurationException {
        ConfigurationReader aConfReader = new ConfigurationReader();

        if (this.getLogger().isDebugEnabled())
            this.getLogger().debug("ConfigurationReader: " + aConfReader);

        return aConfReader.read(super.m_manager, file);
    }

    /**
     * acquire and make the combined configuration available to subclasses
     *
     * @param s_config the service descriptor
     * @param w_config the wsdl descriptor
     * @exception ConfigurationException if an error occurs
     */
    private void serviceSetup(String s_config, String w_config) throws ConfigurationException {
        Configuration wsdlConfiguration = null;
        WebServiceConfig webServiceConfig = null;
        ServiceDescriptor serviceDescriptor = null;


        m_webServiceContext = new WebServiceContext();

        String configPath = null;
		// This read happens outside the lock, so two callers can both find no entry and both parse
		// the descriptor; the later put wins.
		serviceDescriptor = (ServiceDescriptor) m_serviceDescriptorCache.get(s_config);

        if (serviceDescriptor == null) {
            synchronized (m_serviceDescriptorCache) {

                if (this.getLogger().isDebugEnabled())
                    this.getLogger().debug("AbstractSOAPDispatcher: new ServiceDescriptor " + s_config);


                org.apache.cocoon.components.source.SourceHandler sourceHandler = null;
                org.apache.cocoon.environment.Source resource = null;
                try {
                    sourceHandler = (org.apache.cocoon.components.source.SourceHandler)
                                    super.m_manager.lookup("org.apache.cocoon.components.source.SourceHandler");
                    // A null base URL is passed, so s_config is resolved without a base.
                    resource = sourceHandler.getSource(null, s_config);
					
					// configPath is only set when the descriptor is parsed here; on a cache hit it
					// stays null when it is passed to WebServiceConfig.
					configPath  = resource.getSystemId();
					java.io.InputStreamReader reader = new java.io.InputStreamReader(resource.getInputStream());
                    try {
                        serviceDescriptor = ServiceDescriptor.unmarshal(reader);
                    } finally {
                        reader.close();
                    }
                    m_serviceDescriptorCache.put(s_config, serviceDescriptor);
                } catch (Exception e) {
                    this.getLogger().error("The service config <" + s_config + "> is not available: " + e);
                    throw new ConfigurationException("AbstractSOAPDispatcher: Service configuration error");
                } finally {
                    // The resource is recycled and the handler released even when parsing fails.
                    if (resource != null) {
                        resource.recycle();
                    }
                    if (sourceHandler != null)
                        super.m_manager.release(sourceHandler);
                }

                // end of synchronized block
            }
            // end of 'if servicedescriptor == null'
        }

        m_webServiceContext.setServiceDescriptor(serviceDescriptor);

        wsdlConfiguration = (Configuration) m_WSDLConfigCache.get(w_config);

        if (wsdlConfiguration == null) {
            synchronized (m_WSDLConfigCache) {

                try {

                    wsdlConfiguration = readConfiguration(w_config);
                    m_WSDLConfigCache.put(w_config, wsdlConfiguration);

                } catch (Exception e) {
                    this.getLogger().error("The WSDL<" + w_config + "> is not available: " + e);
                    throw new ConfigurationException("AbstractSOAPDispatcher: wsdl configuration error");
                }
            }
        }

            // The WSDL definition comes from a request attribute, not from w_config, and is set on
            // the context before the null check below.
            Definition definition =  (Definition)super.m_request.getAttribute(RPCProxy.WSDL);
            m_webServiceContext.setWSDL(definition);

        // A null read result is cached above, so later calls keep failing on the same path without
        // reading the file again.
        if (wsdlConfiguration == null) {
            throw new ConfigurationException("AbstractSOAPDispatcher: WSDL is not found: " + w_config);
        }

        // now read the combo configuration
        webServiceConfig = (WebServiceConfig) m_webServiceConfigCache.get(s_config);
        if (webServiceConfig == null) {
            synchronized (m_webServiceConfigCache) {
                if (this.getLogger().isDebugEnabled())
                    this.getLogger().debug("AbstractSOAPDispatcher: new combo configuration ");

                try {
                    webServiceConfig = new WebServiceConfig(configPath,
                                                            wsdlConfiguration,
                                                            serviceDescriptor,
															definition);
															
                    m_webServiceConfigCache.put(s_config, webServiceConfig);
                } catch (Exception e) {
                    this.getLogger().error("The combo configuration not avalilable for " + s_config);
                    throw new ConfigurationException("AbstractSOAPDispatcher: combo configuration error");
                }
            }
        }

        m_webServiceContext.setWebServiceConfig(webServiceConfig);
        // The logger is copied into the context only when the request carries one.
        RPCLogger logger = (RPCLogger)super.m_request.getAttribute("RPCLOGGER");
        if (logger != null)
            m_webServiceContext.put("RPCLOGGER",logger);

        // The context is published on the request so later components can read it.
        super.m_request.setAttribute(RPCProxy.WEB_SERVICE_CONTEXT, m_webServiceContext);
    }

    /**
     * allow subclass to set their soap type
     *
     * @param s the string indicating the type of soap in use
     */
    protected void setSoapType(String s) {
        m_soapType = s;
    }

    /**
     * Derives the service and WSDL configuration paths from the
     * service config parameter and sets up the web service context.
     *
     * @param resolver the source resolver
     * @param objectModel the object model
     * @param source the source
     * @param par the sitemap parameters
     * @exception ProcessingException if an error occurs
     * @exception SAXException if an error occurs
     * @exception IOException if an error occurs
     */
    public void setup(final SourceResolver resolver, final Map objectModel,
                      final String source, final Parameters par)
            throws ProcessingException, SAXException, IOException {
        super.setup(resolver, objectModel, source, par);
        String w_config = null;
        String s_config = par.getParameter(SERVICE_CONFIG, null);
        if (s_config != null) {
            // For example, "svc/foo" becomes "svc/foo.wsdl" and "svc/foo.xml"; both are derived
            // from the parameter value before it is reassigned.
            w_config = s_config + ".wsdl";
            s_config = s_config + ".xml";
        }

        if (this.getLogger().isDebugEnabled()) {
            this.getLogger().debug("AbstractSOAPDispatcher setup: SERVICE CONFIG PATH " + s_config);
            this.getLogger().debug("AbstractSOAPDispatcher setup: WSDL CONFIG PATH " + w_config);
        }
        try {

            if (s_config != null) {
                serviceSetup(s_config, w_config);
            } else {
                // The message is written at error level but only when debug logging is enabled.
                if (this.getLogger().isDebugEnabled())
                    this.getLogger().error("AbstractSOAPDispatcher setup: service configuration is not found.");
                throw new SAXException("AbstractSOAPDispatcher setup: service configuration is not found.");
            }
        } catch (ConfigurationException ce) {
            if (this.getLogger().isDebugEnabled())
                this.getLogger().debug("AbstractSOAPDispatcher: setup: " + ce.getMessage());
            throw new SAXException(ce);
        }

    }
}

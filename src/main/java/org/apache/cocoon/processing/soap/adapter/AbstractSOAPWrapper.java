package org.apache.cocoon.processing.soap.adapter;

import org.apache.avalon.framework.component.ComponentException;
import org.apache.avalon.framework.component.ComponentManager;
import org.apache.avalon.framework.component.Composable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.logger.AbstractLogEnabled;
import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.adapting.Adapter;
import org.apache.cocoon.processing.soap.config.RPCProxy;
import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.config.WebServiceContext;
import org.apache.cocoon.util.ConfigurationReader;

/**
 * Base of the SOAP adapters: keeps the component manager, the adapter's own
 * component configuration and the current request, and gives subclasses the
 * web service context that the dispatcher published on the request.
 */
public abstract class AbstractSOAPWrapper extends AbstractLogEnabled
        implements Adapter, Composable, Configurable {

    /**
     * Set by compose and configure. getConfiguration needs both.
     */
    protected ComponentManager m_manager = null;

    protected Configuration m_configuration = null;

    private HttpRequest m_request = null;

    public void compose(ComponentManager manager) throws ComponentException {
        m_manager = manager;
    }

    public void configure(Configuration conf) throws ConfigurationException {
        m_configuration = conf;
    }

    public void setRequest(HttpRequest request) {
        m_request = request;
    }

    public HttpRequest getRequest() {
        return m_request;
    }

    public WebServiceContext getWebServiceContext() {
        // setRequest must have been called, and the dispatcher must have stored the context on the
        // request, before this is used.
        return (WebServiceContext) m_request.getAttribute(RPCProxy.WEB_SERVICE_CONTEXT);
    }

    public WebServiceConfig getWebServiceConfig() {
        return getWebServiceContext().getWebServiceConfig();
    }

    /**
     * Reads the file named by the <code>value</code> attribute of the child
     * <code>name</code> of this adapter's configuration and wraps it.
     */
    public Configuration getConfiguration(String name) throws Exception {
        // The value attribute is required. Avalon's getChild gives an empty child when the name is
        // absent, and getAttribute without a default then throws ConfigurationException.
        String location = m_configuration.getChild(name).getAttribute("value");
        // The file is read again on each call; nothing is cached.
        return getConfigWrapper(new ConfigurationReader().read(m_manager, location));
    }

    /**
     * Hook for subclasses that give the configuration a typed wrapper.
     */
    protected Configuration getConfigWrapper(Configuration conf) {
        // By default the configuration is returned unchanged.
        return conf;
    }

    public abstract void processRequest() throws Exception;
}

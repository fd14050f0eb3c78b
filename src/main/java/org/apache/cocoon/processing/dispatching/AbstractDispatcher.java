package org.apache.cocoon.processing.dispatching;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.avalon.excalibur.pool.Poolable;
import org.apache.avalon.framework.activity.Disposable;
import org.apache.avalon.framework.component.ComponentException;
import org.apache.avalon.framework.component.ComponentManager;
import org.apache.avalon.framework.component.Composable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.logger.AbstractLoggable;
import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.SourceResolver;
import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.adapting.Adapter;
import org.apache.cocoon.sitemap.SitemapComponentSelector;
import org.apache.cocoon.transformation.AbstractTransformer;
import org.apache.cocoon.util.ConfigurationReader;
import org.apache.cocoon.xml.dom.DOMStreamer;
import org.apache.avalon.framework.logger.Logger;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * <p><code>setup</code> provides an entry point for methods to use
 * <code>getRequest()</code> thereby making it available to all subclasses.</p>
 */
public abstract class AbstractDispatcher
        extends AbstractTransformer
        implements Composable, Disposable, Poolable, Dispatcher {


    /** the name of the class */
    public final static String CLASS
            = AbstractDispatcher.class.getName();



    /**
     * Sitemap parameter naming the descriptor that setup loads through getConfiguration; when it
     * is absent, setup leaves m_configuration unchanged.
     */
    public final static String SERVICES_DESCRIPTOR = "servicedescriptor";

    /** ComponentManager */
    protected ComponentManager m_manager = null;

    /** object model. */
    protected Map m_objectModel = null;

    /** adapter */
    protected Adapter m_adapter = null;

    /** properties of the Cocoon engine */
    protected Properties m_default_properties = null;

    /** source */
    protected String m_source = null;

    /** SitemapComponentSelector for Adapter components */
    protected SitemapComponentSelector m_adapterSelector = null;

    /** configurations cached by descriptor path */
    private static Map configurations = new HashMap();
    /**
     * Descriptor configuration loaded by the last setup that named one; it can carry over from an
     * earlier setup because it is not cleared when the parameter is missing.
     */
    protected Configuration m_configuration = null;
    /**
     * Role of m_adapter; getAdapter compares it with the current role to decide whether the held
     * adapter can be reused.
     */
    protected String m_adapterRole = null;
    /**
     * Replaced on every setup from the "request" entry of the object model, so it is only valid
     * for the request being processed.
     */
    protected HttpRequest m_request;


    /**
     * <code>compose</code> supports
     * <code>Composable</code> by caching the
     * <code>ComponentManager</code> and looking up the adapter selector.
     */

    public void compose(ComponentManager manager) throws ComponentException {
        // The manager is needed again later to read descriptors and to release the selector in
        // dispose.
        m_manager = manager;
        // Looking up the selector only once keeps a second compose call from acquiring a second
        // selector that would never be released.
        if (m_adapterSelector == null) {
            m_adapterSelector = (SitemapComponentSelector) m_manager.lookup("org.apache.cocoon.processing.adapting.AdapterSelector");
        }
    }

    /**
     * <code>dispatch</code> provides an entry point after
     * <code>setup</code>. A <code>HttpRequest</code> is passed in.
     *
     * @exception Exception if an error occurs
     */

    public void dispatch(final HttpRequest request) throws Exception {
        getLogger().debug("AbstractDispatcher:dispatch ");
        // This is null when getAdapterRole returns null, so the next call then fails with a
        // NullPointerException that is logged and rethrown below.
        Adapter adapter = getAdapter();
        try {
            adapter.setRequest(request);
            adapter.processRequest();
        } catch (Exception e) {
            getLogger().debug("AbstractDispatcher:dispatch " + e.getMessage());
            // The exception is logged and then rethrown unchanged, so callers still see the
            // original type.
            e.printStackTrace(System.err);
            throw e;
        }
    }


    /**
     * dispose the object
     */
    public void dispose() {
        getLogger().debug("AbstractDispatcher:dispose ");

        // The adapter goes back to the selector that produced it, so this must happen before the
        // selector itself is released.
        if (m_adapter != null) {
            m_adapterSelector.release(m_adapter);
            m_adapter = null;
        }
        // If compose never ran, m_manager is null here and dispose throws.
        m_manager.release(m_adapterSelector);
        m_adapterSelector = null;
    }



    /**
     * used for testing
     *
     */
    public void generateReport() throws Exception {
    }

    /**
     * <code>getAdapter</code> returns the associated
     * <code>Adapter</code> component.
     *
     * @return an <code>Adapter</code> value
     * @exception Exception if an error occurs
     */
    public Adapter getAdapter() throws Exception {
        final String adapter_role = getAdapterRole();
        if (adapter_role != null) {
            // Reuse requires both the same role and a live adapter; a role change releases the old
            // adapter before selecting a new one.
            if (adapter_role.equals(m_adapterRole) && m_adapter != null) {
                // we have not changed anything reuse
            } else {
                // the role has changed or there is no adapter yet
                getLogger().debug("AbstractDispatcher:getAdapter new adapter");
                if (m_adapter != null) {
                    m_adapterSelector.release(m_adapter);
                    m_adapter = null;
                }

                // The role is recorded only after select succeeds, so a failed select leaves
                // m_adapter null and the next call tries again.
                m_adapter = (Adapter) m_adapterSelector.select(adapter_role);
                m_adapterRole = adapter_role;
            }
            return m_adapter;
        } else {
            // A null role yields no adapter and leaves any held adapter and its role untouched.
            return null;
        }
    }

    /** 
     * Return the role of the adapter used by this
     * <code>AbstractDispatcher</code>.
     *
     * @return the adapter role
     * @exception Exception if an error occurs
     */
    public abstract String getAdapterRole() throws Exception;

    /**
     * <code>getConfiguration</code> returns a cached version of the runtime
     * configuration.
     *
     * @param descriptorPath the path of the descriptor
     * @return the configuration
     */
    protected Configuration getConfiguration(String descriptorPath) throws ConfigurationException {
        Configuration conf = null;

        // A null path is rejected up front, so it is never used as a cache key.
        if (descriptorPath == null) {
            throw new ConfigurationException("The descriptor is not set!");
        } else {
            // The cache is static and shared by every instance, so both the lookup and the load
            // happen under one lock; two callers never read the same descriptor twice.
            synchronized (AbstractDispatcher.configurations) {
                conf = (Configuration) configurations.get(descriptorPath);
                getLogger().debug("descriptor " + descriptorPath);
                if (conf == null) {
                    ConfigurationReader aConfReader = new ConfigurationReader();
                    conf = aConfReader.read(this.m_manager, descriptorPath);
                    // A null result is not cached, so a missing descriptor is read again on each
                    // call.
                    if (conf != null)
                        configurations.put(descriptorPath, conf);
                }
            }
        }
        return conf;
    }


    /**
     * get the current HttpRequest, the one passed in via setup. Subclasses
     * need to be made aware that the request can be lost. Thresholds they need
     * to use should not be cached in this object.
     *
     * @return an <code>HttpRequest</code> value
     */
    public HttpRequest getRequest() {
        return this.m_request;
    }




    /**
     * Get the logger for this object.
     *
     * @return a <code>Logger</code> value
     */
    public final Logger getTheLogger() {
        return this.getLogger();
    }


    /**
     * <code>setAdapter</code> initializes the
     * <code>Dispatcher</code> with an explicit
     * <code>Adapter</code> component, releasing the previous one.
     *
     * @param ap an <code>Adapter</code> value
     */
    public void setAdapter(final Adapter ap) {
        // The previous adapter is always handed back to the selector, even when ap is a component
        // the selector did not produce.
        if (m_adapter != null) {
            m_adapterSelector.release(m_adapter);
            m_adapter = null;
        }
        m_adapter = ap;
    }

    /**
     * <code>setRequest</code> sets the <code>HttpRequest</code> object.
     * When a request is made it always runs through the same transformation
     * engine but the request is set using this method to use <code>dispatch</code>
     * to handle the work.
     *
     * @param req a <code>HttpRequest</code> value
     */
    public void setRequest(final HttpRequest req) {
        m_request = req;
    }

    /**
     * Stores the object model, source and request and loads the
     * configuration named by the service descriptor parameter.
     *
     * @param resolver the source resolver
     * @param objectModel the object model
     * @param source the source
     * @param par the sitemap parameters
     */
    public void setup(final SourceResolver resolver, final Map objectModel,
                      final String source, final Parameters par)
            throws ProcessingException, SAXException, IOException {
        m_objectModel = objectModel;
        // A fresh Properties object is created on every setup, so properties never leak from one
        // pooled use to the next.
        if (m_default_properties != null) {
            m_default_properties = null;
        }
        m_default_properties = new Properties();
        m_source = source;
        getLogger().debug("AbstractDispatcher setup");
        // The cast requires the object model's "request" entry to be an HttpRequest; any other
        // type throws ClassCastException here.
        setRequest((HttpRequest) objectModel.get(ObjectModelHelper.REQUEST_OBJECT));

        final String dispatcher_config = par.getParameter(SERVICES_DESCRIPTOR, null);



        try {

            if (dispatcher_config != null) {
                m_configuration = getConfiguration(dispatcher_config);
            }
        } catch (ConfigurationException ce) {
            getLogger().debug("AbstractDispatcher: setup: " + ce.getMessage());
            // ConfigurationException is wrapped in a SAXException because setup may only throw the
            // exceptions it declares.
            throw new SAXException(ce);
        }

    }

    /**
     * The node is read from the request passed in, not from the one stored by setup.
     */
    protected void streamDOM(final HttpRequest request,
                             final String nodeName) throws SAXException {

        Node node = null;

        if (nodeName != null) {
            // The attribute must hold a DOM Node; the cast fails for any other type.
            node = (Node) request.getAttribute(nodeName);
        } else {
            getLogger().error("AbstractDispatcher: no request attribute name specified");
        }

        // Missing nodes are only logged, so downstream handlers receive no events and no exception
        // is raised.
        if (node != null) {
            getLogger().debug("AbstractDispatcher: start streaming");
            DOMStreamer streamer = new DOMStreamer(this.contentHandler,this.lexicalHandler);
            streamer.stream(node);
         } else {
            getLogger().error("AbstractDispatcher: no Document in request");
         }

    }



}

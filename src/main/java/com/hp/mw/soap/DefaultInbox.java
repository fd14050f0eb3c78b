/*
 * Abstract servlet base that stores the servlet context during init and then hands the rest of
 * setup to the subclass's doInit hook. It also offers helpers to resolve a configuration resource
 * through that context and to log errors. The debug flag starts false and controls extra context
 * logging, so the init and config-file messages appear only if a subclass turns debug on during
 * doInit.
 */
package com.hp.mw.soap;

import java.net.URL;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class DefaultInbox extends HttpServlet  {
    protected URL m_urlConfig = null;

    protected ServletContext m_servletContext = null;

    protected HashMap m_FaultCodeToReasonMap = new HashMap();

    protected boolean m_debug = false;

    protected static final String m_defaultErrorMessage = "Unknown Error";

    protected static final String POST_PIPELINE = "postPipeline";

    protected static final String  GET_PIPELINE = "getPipeline";

    protected static final String  DEFAULT_DISCO_PIPELINE = "defaultdiscoPipeline";

    protected static final String  WSDL_PIPELINE = "wsdlPipeline";

    protected static final String  COCOON_DISPATCH = "cocoonDispatch";

    protected static final String  RPC_LOG_DIR = "rpcLogDir";

    protected abstract void doInit(ServletConfig config)
        throws ServletException ;

    /**
     * Resolves the name against the servlet context. A null name and any exception from the lookup
     * are both logged and rethrown as a ServletException. When no resource matches, getResource
     * returns null without throwing, and that null is passed back to the caller unchanged.
     */
    protected URL getConfigFile(String configFileName) throws ServletException {

        try {
            // Thrown here so the catch below logs and wraps it the same way as a failed lookup.
            if (configFileName  == null)
                throw new Exception("Required servlet configuration resource not specified");

            if ( isDebug())
                getServletContext().log("Using configuration file: " + configFileName );

            return m_servletContext.getResource(configFileName);

        } catch (Exception me) {
            getServletContext().log("Required servlet configuration resource not accesible. Exception " + me.getMessage());
            throw new ServletException("Required servlet configuration resource not accesible " + me.getMessage());
        }
    }


    /**
    * Gets the servlet info
    */
    public String getServletInfo() {
        return "Inboxt Servlet";
    }

    /**
     * Logs the given exception
     */
    protected void handleException(HttpServletRequest req,
                                   HttpServletResponse resp,
                                   Throwable ex
                                   ) throws ServletException, java.io.IOException {
        // Only logs the error and writes nothing to the response, so a subclass that wants to
        // reply to the client must override this.
        getServletContext().log( "Error", ex);
    }
    /**
     * Performs further initialization
     */
    public void init(ServletConfig config)
        throws ServletException {
        // Must run first so that getServletContext and the inherited config are usable in the
        // steps below.
        super.init(config);
        // Set before doInit because getConfigFile reads this field, and a subclass would normally
        // call it from doInit.
        m_servletContext = config.getServletContext();
        doInit(config);
         if ( isDebug()) getServletContext().log("Inbox: init");
    }

    public boolean isDebug() {
        return m_debug;
    }

    public void setDebug(boolean b) {
        m_debug = b;
    }
}

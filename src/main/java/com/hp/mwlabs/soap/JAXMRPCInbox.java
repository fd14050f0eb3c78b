/*
 * Servlet layer over RPCInbox that hands SAAJ messages to the shared RPC processing. Before
 * delegating each POST, it stores fresh empty request, response and fault SOAPMessages as request
 * attributes under RPCProxy keys, plus custom-prefix settings when the init parameters enable
 * them. One static MessageFactory, created in doInit before the superclass initialises, backs
 * every message. Any Throwable from doPost is turned into a SOAP 1.2 fault by FaultBuilder and
 * written to the response. If building or writing fails, a plain fault string is written instead.
 */
package com.hp.mwlabs.soap;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.config.RPCProxy;
import org.apache.cocoon.util.RPCLogger;

/**
 * RPC inbox servlet that prepares JAXM request, response and fault
 * messages for each incoming request and writes SOAP faults on errors.
 */

public class JAXMRPCInbox extends RPCInbox

{
    // These are values in servlet-init parameters.
    protected static final String RESPONSE_PREFIX = "response-prefix";
    protected static final String USE_CUSTOM_PREFIX = "use-custom-prefix";

    /**
     * Set only by readConfig, when the use-custom-prefix init parameter is "true".
     */
    boolean m_useCustomPrefix = false;
    String  m_SoapResponsePrefix =  null;
    
    /**
     * Shared by all instances; it stays null until doInit calls setSOAPMessageFactory.
     */
    private  static MessageFactory m_factory = null;

    private void createSOAPOutputs(HttpServletRequest req)
        throws ServletException
    {
        try
        {
            if(isDebug())
                getServletContext().log("JAXMRPCInbox:createSOAPResponse begin");
            
            SOAPMessage response = m_factory.createMessage();
            // The fault message is prepared up front so handleException can fill and send it.
            SOAPMessage fault = m_factory.createMessage();

            req.setAttribute(RPCProxy.SOAP_MESSAGE_OUT, response);
            req.setAttribute(RPCProxy.SOAP_MESSAGE_FAULT, fault);

            if(useCustomPrefix())
            {
                // The attribute holds the string "true", not a Boolean.
                req.setAttribute(RPCProxy.USE_CUSTOM_PREFIX, Boolean.TRUE.toString());
                // The template attribute is set only when a response-prefix init parameter was
                // supplied.
                if(m_SoapResponsePrefix != null)
                    req.setAttribute(RPCProxy.MESSAGE_USE_TEMPLATE, m_SoapResponsePrefix);
            }              
        }
        catch(SOAPException se)
        {
           if(isDebug())
               getServletContext().log("JAXMRPCInbox:createSOAPResponse error " + se.getMessage());
           // The reason text is looked up by the key "106" in m_FaultCodeToReasonMap.
           throw new ServletException((String) m_FaultCodeToReasonMap.get("106"), se);
        }
    }

    private void createSOAPRequest(HttpServletRequest req)
        throws ServletException
    {
       if(isDebug())
           getServletContext().log("JAXMRPCInbox:createSOAPRequest begin");

       try
       {
            SOAPMessage request = m_factory.createMessage();

           req.setAttribute(RPCProxy.SOAP_MESSAGE_IN, request);
       }
       catch(Throwable e)
       {
           if(isDebug())
               getServletContext().log("JAXMRPCInbox:createSOAPRequest error " + e.getMessage());
           throw new ServletException((String) m_FaultCodeToReasonMap.get("106"), e); 
       }
    }

    /**
     * Is called when the servlet is first initiated.
     */
    protected void doInit(ServletConfig config)
        throws ServletException
    {
        try
        {
            if(isDebug())
                getServletContext().log("JAXMRPCInbox: doInit begin");

            // The factory is created before the superclass initialisation runs. Any failure is
            // rewrapped with the reason under key "107".
            setSOAPMessageFactory();

            super.doInit(config);
            if(isDebug())
                getServletContext().log("JAXMRPCInbox:End init");
        }
        catch(Throwable e)
        {
            throw new ServletException((String) m_FaultCodeToReasonMap.get("107"), e);
        }
    }

        
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        try
        {
            if(isDebug())
                getServletContext().log("JAXMRPCInbox:doPost begin");

            // Request logging happens only when a log directory is configured. The logger is also
            // stored under "RPCLOGGER" for later stages.
            if ( m_rpcLogDir != null ) {
                RPCLogger rpcLogger = new RPCLogger(m_rpcLogDir);
                rpcLogger.log(req);
                req.setAttribute("RPCLOGGER",rpcLogger);
            }

            // The messages must be attached before super.doPost, which runs the processing that
            // reads them.
            setupSOAPMessages(req);
            super.doPost(req, resp);
        }
        catch(Throwable e)
        {
            // The fault is written to the client before the error is logged.
            handleException(req, resp, e);
            getServletContext().log("Error exception", e);
        }
    }

    protected void handleException(HttpServletRequest req, HttpServletResponse resp, Throwable ex)
        throws ServletException, IOException
    {
        // Failures are reported as 500, except NotSupportedException, which is answered with 200.
        int status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

        if (isDebug())
            getServletContext().log("Error", ex);

        try
        {
           resp.setContentType(CONTENT_XML);

           if (ex instanceof NotSupportedException)
               status = HttpServletResponse.SC_OK;

           resp.setStatus(status);

           // Reuses the fault message from setupSOAPMessages; a new one is created when setup
           // failed before storing it.
           SOAPMessage fault = (SOAPMessage)req.getAttribute(RPCProxy.SOAP_MESSAGE_FAULT);

           if (fault ==  null)
                fault = m_factory.createMessage();

          if (fault!= null)
          {
              getServletContext().log("FAULT: send from SOAPMessage");

              // Version "1.2" makes isSoap12 true, enabling the misunderstood-header path.
              FaultBuilder faultBuilder = new FaultBuilder("1.2");
              faultBuilder.build(ex, fault);
              fault.writeTo(resp.getOutputStream());
          }
          else
          {
              String faultString = createFaultString(ex.getMessage());

              if (isDebug())
                  getServletContext().log("FAULT: " + faultString);

              resp.getWriter().println(faultString);
          }
       }
       catch(Exception e)
       {
            getServletContext().log("Error sending fault", e);
            // Fallback when building or writing the SOAP fault fails: a plain fault string made
            // from the original exception's message.
            String faultString = createFaultString(ex.getMessage());
            try
            {
                resp.getWriter().println(faultString);
            }
            catch (IllegalStateException ise)
            {
                // getWriter throws IllegalStateException once getOutputStream was obtained, for
                // example by fault.writeTo, so the stream is used instead.
                resp.getOutputStream().println(faultString);
            }
       }
    }

    protected void readConfig(ServletConfig config)
        throws ServletException
    {
        try
        {
            super.readConfig(config);

            String param = config.getInitParameter(USE_CUSTOM_PREFIX);

            if(isDebug())
                getServletContext().log(USE_CUSTOM_PREFIX + " " + param);
           
            // Matched case-insensitively; response-prefix is read only when the flag is on.
            if(param!= null && param.compareToIgnoreCase("true") == 0)
            {
                   m_useCustomPrefix = true;
                   m_SoapResponsePrefix = config.getInitParameter(RESPONSE_PREFIX);
            }
       
            if(isDebug())
                getServletContext().log(RESPONSE_PREFIX + m_SoapResponsePrefix);
        } 
        catch(Throwable e) {
            throw new ServletException("108", e);
        }
    }

    private static void setSOAPMessageFactory()
        throws Exception
    {
        // Created once and then reused by every later instance.
        if(m_factory == null)
            m_factory = MessageFactory.newInstance();
    }

    protected void setupSOAPMessages(HttpServletRequest req)
        throws ServletException
    {
        // Outputs are created before the request message; either failure raises ServletException.
        createSOAPOutputs(req);
        createSOAPRequest(req);
    }


    protected boolean useCustomPrefix()
    {
        return m_useCustomPrefix;
    }
}

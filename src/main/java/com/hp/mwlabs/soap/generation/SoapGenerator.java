package com.hp.mwlabs.soap.generation;

import com.hp.mw.soap.processing.Processor;
import com.hp.mwlabs.soap.FaultBuilder;
import com.hp.mwlabs.xml.soap.SOAPPartImpl;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import javax.mail.internet.InternetHeaders;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.SourceResolver;
import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.generation.LoaderGenerator;
import org.apache.cocoon.processing.soap.SoapFaultException;
import org.apache.cocoon.processing.soap.config.RPCProxy;
import org.apache.cocoon.util.loaders.LoaderException;
import org.apache.cocoon.util.loaders.MimeLoader;
import org.apache.cocoon.util.loaders.XMLLoader;
import org.xml.sax.SAXException;

/**
 * Loads the request SOAPMessage from the attributes of the HttpRequest and fills it from the loaded request body. All exceptions
 * from Cocoon components are caught and turned into a SOAPFault stored on the request.
 */
public class SoapGenerator extends LoaderGenerator {

  public static final String CLASS = SoapGenerator.class.getName();

  /**
   * Static and shared by all generators; it is created lazily by the first constructor and used to
   * build fault messages.
   */
  private static MessageFactory m_factory = null;

  public static final String xml= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  public static final String xmlns = " xmlns:";
  public static final String equals = "=";
  public static final String envelope = "Envelope";
  public static final String gt = ">";
  public static final String lt = "<";
  public static final String colon = ":";
  public static final String gtlt = "></";

  /**
   * Dummy MimeHeaders instance.
   */
  private static MimeHeaders m_dummyHeaders = new MimeHeaders();

  /**
   * Dummy response strings.
   */
  private static String m_dummyMimeHeader = "------=_Part_0_6901394.1002744456207\nContent-Type: text/xml\n\n";
  private static String m_dummyHeader = "Content-Type: text/xml\n\n";
  private static String m_dummySoap = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body></SOAP-ENV:Body></SOAP-ENV:Envelope>";
  private static String m_dummyMimeEnd = "------=_Part_0_6901394.1002744456207--";
  /**
   * The template envelope framed by the MIME boundary start and end markers.
   */
  private static String m_dummyMimeResponse = m_dummyMimeHeader + m_dummySoap + m_dummyMimeEnd;  

  /** Version of SOAP currently being processed. */
  private String m_soapVersion = "1.2";


  /**
   * Default constructor.
   */
  public SoapGenerator() throws Exception {
    super();
    // Ensures the shared factory exists before handleException can call createMessage on it.
    setSOAPMessageFactory();
  }

  //-----------------------------
  // Methods
  //-----------------------------
  /**
   * Set-up using the attributes from the HTTPRequest.
   */
  private void configSOAPMessage() throws Exception {
    if (getLogger().isDebugEnabled()) {
      getLogger().debug("soap generator configuring response SOAPMessage");
    }

    // All three messages must be placed on the request beforehand; if any is missing, a
    // SoapFaultException is thrown.
    SOAPMessage request = (SOAPMessage) m_request.getAttribute(RPCProxy.SOAP_MESSAGE_IN);
    SOAPMessage response = (SOAPMessage) m_request.getAttribute(RPCProxy.SOAP_MESSAGE_OUT);
	  SOAPMessage fault = (SOAPMessage) m_request.getAttribute(RPCProxy.SOAP_MESSAGE_FAULT);
				
    if (getLogger().isDebugEnabled()) {
	getLogger().debug("soap generator req= "+request+" res= "+response);
    }
    if ((request != null) && (response != null) && (fault != null)) {
      try {
        // A plain XML body goes straight into the SOAP part. Anything else is assumed to be a
        // MimeLoader, and the cast fails otherwise.
        if (m_loader instanceof XMLLoader) {
          XMLLoader ld = (XMLLoader) m_loader;
          request.getSOAPPart().addMimeHeader("Content-Type",m_contentType);
          request.getSOAPPart().setContent(
                        new StreamSource(ld.getInputStream()));
        } else {
          MimeLoader ld = (MimeLoader) m_loader;
          request.getMimeHeaders().addHeader("Content-Type",m_contentType);
          int i=0;
          InternetHeaders ih = null;
          // Walks parts from index 0 until getPartHeaders returns null; part 0 is the envelope and
          // every later part becomes an attachment.
          while ((ih=ld.getPartHeaders(i)) != null) {
            Enumeration e = ih.getAllHeaders();
            if (i == 0) { // first part is the envelope
              javax.mail.Header temp;
              while (e.hasMoreElements()) {
                temp = (javax.mail.Header)e.nextElement();
                request.getSOAPPart().addMimeHeader(temp.getName(),
                                                    temp.getValue());
              }
              request.getSOAPPart().setContent(
                        new StreamSource(ld.getInputStream(0)));
            } else { // Next part is an attachment
              AttachmentPart ap = request.createAttachmentPart();
              // The attachment is added before its headers and content are set, so it depends on
              // keeping the same reference.
              request.addAttachmentPart(ap);
              javax.mail.Header temp;
              while (e.hasMoreElements()) {
                temp = (javax.mail.Header)e.nextElement();
                ap.addMimeHeader(temp.getName(), temp.getValue());
              }
              // The content type passed here comes from the Content-Type header copied just above;
              // raw content takes the part's bytes whatever the type (setContent wants a String for text/plain).
              ap.setRawContent(ld.getInputStream(i), ap.getContentType());
            }
            i++;
          }
        }
        // Runs only after the request is fully loaded, because the prefix may be read from the
        // request envelope.
        copyPrefix(request, response, fault);
      }
      catch (SOAPException se) {
        if (getLogger().isDebugEnabled()) {
           getLogger().debug("soap generator configuring request SOAPMessage failed");
        }
        throw new SoapFaultException(se);
      }
      catch (LoaderException le) {
        if (getLogger().isDebugEnabled()) {
           getLogger().debug("loader generated exception");
        }
        throw new SoapFaultException(le);
      }
      catch (Throwable e) {
        if (getLogger().isDebugEnabled()) {
           getLogger().debug("loader generated exception");
        }
        throw new SoapFaultException(e);
      }
    }
    else {
      throw new SoapFaultException("Cannot access the request SOAPMessage.");
    }
    if (getLogger().isDebugEnabled()) {
      getLogger().debug("soap generator configuring request SOAPMessage succeeded");
    }
  }

  private void copyPrefix(SOAPMessage request, SOAPMessage response, SOAPMessage fault) throws Exception {
    String prefix = null;
    SOAPBody aBody = null;
    SOAPEnvelope evResp = null;
    SOAPEnvelope evFault = null;
    String version = null;
    StreamSource source = null;
    int i = 0;
    String useCustomPrefix = (String)m_request.getAttribute(RPCProxy.USE_CUSTOM_PREFIX);
    // The prefix is copied only when USE_CUSTOM_PREFIX is present and not "false"; any other value
    // turns copying on.
    if ((useCustomPrefix == null) || (useCustomPrefix.equals("false"))) {
      if (getLogger().isDebugEnabled()) {
         getLogger().debug("No prefix copy");
      }
      return;
    }

    // An explicit template prefix takes precedence over the prefix of the request envelope.
    prefix = (String)m_request.getAttribute(RPCProxy.MESSAGE_USE_TEMPLATE);

    if (prefix == null) {       
       SOAPEnvelope evReq = request.getSOAPPart().getEnvelope();
       Name envName = evReq.getElementName() ;

       if (getLogger().isDebugEnabled()) {
          getLogger().debug("copyPrefix envName "+envName.getLocalName()+" "+ envName.getPrefix() +" "+ envName.getURI() );
       }
       prefix = envName.getPrefix();
    }

   SOAPPart part = response.getSOAPPart();
   SOAPPart partfault = fault.getSOAPPart();
   // Only the response part is type-checked; the fault part is cast to SOAPPartImpl on the
   // assumption that it matches.
   if (part instanceof SOAPPartImpl) {
     SOAPPartImpl ourPart = ((SOAPPartImpl)part);
     // Asks the implementation for an envelope using the chosen prefix, so the response and the
     // fault carry the request's prefix.
     evResp = ourPart.getEnvelope(prefix);
     SOAPPartImpl ourPartFault = ((SOAPPartImpl)partfault);
     evFault = ourPartFault.getEnvelope(prefix);
   }
   else {
     evResp = response.getSOAPPart().getEnvelope();
     evFault = fault.getSOAPPart().getEnvelope();
   }
   
   aBody = evResp.getBody();
   // Makes sure the response envelope has a body. The fault envelope is not given one here.
   if (aBody == null) {
     if (getLogger().isDebugEnabled()) {
        getLogger().debug("copyPrefix body is null ");
     }
     evResp.addBody();
   }

    return;
  }

  /**
   * Invokes the next Processor in the pipeline, or starts the document on the content handler.
   */
  public void generate() throws IOException, SAXException, ProcessingException {
    try {
      if (contentHandler != null) {
        // A Processor next in the pipeline is driven directly; any other handler only gets
        // startDocument.
        if (contentHandler instanceof Processor) {
          Processor next = (Processor)contentHandler;
          if (getLogger().isDebugEnabled()) {
            getLogger().debug("SoapGenerator: Invoking process method on the next Processor!!");
          }
          next.process();
        }
        else {
	        contentHandler.startDocument();
        }
      }
    }
    catch(Throwable e) {
      /*
       * The next part is done on each node of the pipeline; each node
       * catch the exception thrown by the preceeding node,
       * sets properly the 'attributes' properties and rethrows the
       * exception
       */
       try {
         // Errors from fault building are swallowed, so the ProcessingException below is always
         // the one thrown.
         handleException(e);
       } catch (Exception exc) {
       }
  	   throw new ProcessingException("SoapGenerator: Error in SOAPMessage pipeline->" + e.getMessage());
    }
  }

  /**
   * Returns the SOAP version currently being processed.
   *
   * @return SOAP version string.
   */
  protected String getSoapVersion() {
    return m_soapVersion;
  }

  public void handleException(Throwable e) throws Exception {
    // Falls back to the object model when setup failed before m_request was set.
    if (m_request == null) {
      m_request = (HttpRequest) objectModel.get(ObjectModelHelper.REQUEST_OBJECT);
    }
    if (m_request != null) {
      SOAPMessage fault = (SOAPMessage) m_request.getAttribute(RPCProxy.SOAP_MESSAGE_FAULT);
      if (fault == null) {
        // A fault message is created when none is stored, so the attribute set below is never
        // null.
        fault = m_factory.createMessage();
      }
      if (fault != null) {
        if (getLogger().isDebugEnabled()) {
	         getLogger().debug("Handle Exception fault= "+fault);
        }
        // Marks the request as faulted and stores the fault before building it, so later pipeline
        // nodes can find it.
        m_request.setAttribute(RPCProxy.FAULT,"true");
        m_request.setAttribute(RPCProxy.SOAP_MESSAGE_FAULT,fault);
        FaultBuilder faultBuilder = new FaultBuilder(getSoapVersion());
        faultBuilder.build(e, fault);
      } else {
        if (getLogger().isDebugEnabled()) {
	  getLogger().debug("Response is null");
        }

      }
    }

  }

  /**
   * Check whether the SOAP version currently being processed is version 1.2.
   *
   * @return True if SOAP version 1.2 is currently being processed.
   */
  protected boolean isSoap12()
  {
    boolean rc = false;
                                                                                                                                              
    // Any version other than exactly "1.2", including null, counts as not SOAP 1.2.
    if (m_soapVersion != null && m_soapVersion.equals("1.2"))
    {
      rc = true;
    }
                                                                                                                                              
    return rc;
  }

  /**
   * The check and the assignment are not synchronized, so concurrent first constructions may each
   * create a factory, and the last one is kept.
   */
  private static void setSOAPMessageFactory() throws Exception {
    if (m_factory == null) {
      m_factory = MessageFactory.newInstance();
    }
  }

  /**
   * Sets the version of SOAP currently being processed.
   *
   * @param soapVersion Version of the SOAP being processed; either SOAP 1.1 or SOAP 1.2
   */
  protected void setSoapVersion(String soapVersion)
  {
    m_soapVersion = soapVersion;
  }

  /**
   * Prepares the generator and loads the request SOAPMessage from the attributes of the HTTPRequest.
   *
   * @param resolver Passed on to the parent setup.
   * @param objectModel Passed on to the parent setup.
   * @param src Passed on to the parent setup.
   * @param par Passed on to the parent setup.
   * 
   * @exception ProcessingException Thrown if any error occurs while setting up; a SOAPFault is built first.
   * @exception SAXException Declared by the generator contract.
   * @exception IOException Declared by the generator contract.
   */
  public void setup(SourceResolver resolver, Map objectModel, String src,
                    Parameters par)
  throws ProcessingException, SAXException, IOException {
        try {
	        super.setup(resolver, objectModel, src, par);
	        configSOAPMessage();
        }
        catch(Throwable e) {
	  /*
  	   * The next part is done on each node of the pipeline; each node
  	   * catch the exception thrown by the preceeding node,
  	   * sets properly the 'attributes' properties and rethrows the
  	   * exception
  	   */
	        try {
	          // Builds the SOAPFault before rethrowing; a failure there is ignored so the original
	          // error is still reported.
	          handleException(e);
	        } catch (Throwable exc) {
	        }
  	        throw new ProcessingException("SoapGenerator: Error in SOAPMessage pipeline->" + e.getMessage());
      }
  }

}

package com.hp.mwlabs.soap.serialization;

import com.hp.mw.soap.processing.Processor;
import com.hp.mwlabs.soap.FaultBuilder;

import java.util.Map;

import javax.xml.soap.SOAPMessage;

import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Request;
import org.apache.cocoon.environment.SourceResolver;
import org.apache.cocoon.processing.soap.config.RPCProxy;
import org.apache.cocoon.serialization.AbstractSerializer;
import org.apache.cocoon.sitemap.SitemapModelComponent;
import org.xml.sax.SAXException;

/**
 * Last stage of the SOAP pipelines. Driven as a Processor it writes the
 * response SOAPMessage; at the end of the error pipeline it writes the fault
 * message, building it from the pipeline's exception when no stage did.
 */
public class SOAPMessageSerializer extends AbstractSerializer
    implements Processor, SitemapModelComponent {

  private Map m_objectModel = null;

  public void setup(SourceResolver resolver, Map objectModel, String src, Parameters par) {
    // The object model is kept because endDocument reads both the request and the pipeline's
    // throwable from it.
    m_objectModel = objectModel;
  }

  public void process() throws Exception {
    write((SOAPMessage) getRequest().getAttribute(RPCProxy.SOAP_MESSAGE_OUT));
  }

  public void endDocument() throws SAXException {
    try {
      Request request = getRequest();
      SOAPMessage fault = (SOAPMessage) request.getAttribute(RPCProxy.SOAP_MESSAGE_FAULT);
      // Only the String "true" counts, so a Boolean attribute would not match. If a stage already
      // set it, the stored fault is written as is. Otherwise it is first filled from the
      // throwable.
      if (!"true".equals(request.getAttribute(RPCProxy.FAULT)))
        new FaultBuilder("1.2").build(ObjectModelHelper.getThrowable(m_objectModel), fault);
      write(fault);
    } catch (Exception e) {
      // Wrapped because endDocument may only throw SAXException.
      throw new SAXException(e);
    }
  }

  public String getMimeType() {
    return "text/xml";
  }

  private Request getRequest() {
    return ObjectModelHelper.getRequest(m_objectModel);
  }

  private void write(SOAPMessage message) throws Exception {
    message.writeTo(output);
    // Flushed so all bytes reach the output before the pipeline ends.
    output.flush();
  }
}

package com.hp.mw.soap.samples.doc;

import com.hp.mw.soap.handler.SOAPMessageHandler;
import com.hp.mwlabs.soap.SOAPMessageUtils;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

/**
 * Handler that copies every body element of the incoming message into the outgoing body, so the
 * reply echoes the request body.
 */
public class EchoDocument implements SOAPMessageHandler {
	private WebServiceConfig m_webServiceConfig = null;


	private WebServiceContext m_serviceContext = null;

	protected WebServiceConfig getWebServiceConfig() {
		return m_webServiceConfig;
	}

	public WebServiceContext getWebServiceContext() {
		return m_serviceContext;
	}

	/**
	 * Requires a context that carries a config; either being null throws, so a handler without
	 * both never gets configured.
	 */
	protected void initialize() throws Exception {
		WebServiceConfig config = null;
		if (m_serviceContext != null) {
			config = m_serviceContext.getWebServiceConfig();
			if (config != null) {
				setWebServiceConfig(config);
			} else {
				throw new Exception("No configuration for the service");
			}
		} else {
			throw new Exception("No context for the service");
		}
	}

	/**
	 * Each element child of the input body (the text between them is skipped) becomes a new body
	 * element with the same name in the output body, and its content is then copied in. Any
	 * failure is rethrown with only the original message text, so the cause's stack trace is lost.
	 */
	public void processMessage(SOAPMessage in, SOAPMessage out)
			throws Exception {
		SOAPBody bodyIn = null;

		SOAPBody bodyOut = null;

		SOAPBodyElement bodyElementOut = null;

		Name eleName = null;

		Iterator it = null;

		try {

			bodyIn = in.getSOAPPart().getEnvelope().getBody();

			it = bodyIn.getChildElements();
			bodyOut = out.getSOAPPart().getEnvelope().getBody();
			// A new body is added only when the output envelope has none, so an existing body is
			// reused and appended to.
			if (bodyOut == null) {
				bodyOut = out.getSOAPPart().getEnvelope().addBody();
			}
			while (it.hasNext()) {
				// add a body element with the given name to this body
				Object child = it.next();
				if (!(child instanceof SOAPBodyElement))
					continue; // SAAJ returns the text between the body elements too
				SOAPBodyElement ele = (SOAPBodyElement) child;
				eleName = ele.getElementName();
				bodyElementOut = bodyOut.addBodyElement(eleName);
				eleName = bodyElementOut.getElementName();
				SOAPMessageUtils.copySOAPElement(ele, bodyElementOut, true);

			}
		} catch (Exception e) {
			throw new Exception(
					"SOAPMessageEchoProcessor: Exception in header block "
							+ "processing. Message: " + e.getMessage());
		}
	}

	protected void setWebServiceConfig(WebServiceConfig config) {
		m_webServiceConfig = config;
	}

	/**
	 * The context is stored before initialize runs, because initialize reads it; a context without
	 * a config still stays set when the exception is thrown.
	 */
	public void setWebServiceContext(WebServiceContext ctx) throws Exception {
		m_serviceContext = ctx;
		initialize();
	}
}

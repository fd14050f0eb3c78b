/*
 * Carries the fault, request and response SOAPMessages plus the service context to a
 * SoapFaultEventListener; dispatch hands the event to one listener by calling its onFault.
 */
package org.apache.cocoon.processing.soap;

import java.util.EventObject;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.config.WebServiceContext;

/** <p>Event indicating SOAP Fault</p>
 */
public class SoapFaultEvent extends EventObject{

	protected SOAPMessage m_faultMessage=null,
		m_inMessage=null,m_outMessage=null;

	protected WebServiceContext m_serviceContext=null;

	public SoapFaultEvent(
        SOAPMessage fault,
        SOAPMessage in,
        SOAPMessage out,
        WebServiceContext context){

        // The fault message is the event source, so EventObject rejects a null fault with
        // IllegalArgumentException.
        super(fault);

        m_faultMessage = fault;

        m_inMessage = in;

        m_outMessage = out;

        m_serviceContext = context;

    }

  public void dispatch(SoapFaultEventListener sl) throws Exception{
	sl.onFault(this);
  }

	public SOAPMessage getFaultMessage(){
		return m_faultMessage;
	}

  public SOAPMessage getInputMessage(){
    return m_inMessage;
  }

  public SOAPMessage getOutputMessage(){
    return m_outMessage;
  }

	/**
	 * Relies on the fault message, which the constructor requires to be non-null.
	 */
	public String toString(){
  	return m_faultMessage.toString();
	}

}

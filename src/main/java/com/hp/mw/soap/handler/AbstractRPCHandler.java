/*
 * Handles SOAP RPC requests for one service. initialize reads the lookup name and the
 * WSDL-validation flag from the service config. processMessage converts the JAXM request envelope
 * to DOM, finds its Body element and builds a SoapRPCBody from it. It passes that body to the
 * subclass's doWork and writes the returned body into the JAXM response. Along the way it records
 * the operation name in the shared service context and copies encoding styles from the request to
 * the response.
 */
package com.hp.mw.soap.handler;

import com.hp.mwlabs.soap.DOMJAXMConversion;

import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.SoapNS;
import org.apache.cocoon.processing.soap.SoapRPCBody;
import org.apache.cocoon.util.RPCLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Dispatches incoming SOAP RPC messages to the respective Java class/methods.
 *
 */
public abstract class AbstractRPCHandler extends AbstractSOAPMessageHandler
{
    /**
     * Filled from the service config in initialize; false until then.
     */
    private boolean m_needWSDLValidation = false;

    /**
     * The name that a Java subclass passes to getTarget; null until initialize succeeds.
     */
    private String m_lookupName = null;

    abstract SoapRPCBody doWork(SoapRPCBody body) throws Exception ;



    public String getLookupName() {
        return m_lookupName;
    }

    public  boolean getWSDLValidation(){
        return m_needWSDLValidation;
    }

    /**
     * super.initialize must run first, because getWebServiceConfig is null until it does. A config
     * with no lookup name makes setup fail with an exception.
     */
    public void initialize() throws Exception
    {
        super.initialize();
        String className = getWebServiceContext().getWebServiceConfig().getLookUpName();
        if ( className == null) {
            throw new Exception("Service has no class");
        }
        setLookupName(className);
        setWSDLValidation(super.getWebServiceConfig().isWSDLValidation());
    }
       /**
     * main entry method
     */
    public void processMessage(SOAPMessage input, SOAPMessage output) throws Exception
    {
        try {

            Node bodyNode = null;
            String nodeName = "";

            SoapNS soapNS = new SoapNS();
            //Convert JAXM request to DOM
            Node envNode = DOMJAXMConversion.JAXMSOAPElement2DOMNode(input.getSOAPPart().getEnvelope(), soapNS);
            //Extract body. TODO: handle headers

            bodyNode = envNode.getFirstChild(); //should be Body node here
            // getLocalName returns null for DOM nodes created without namespace support. In that
            // case the prefix is stripped from the qualified name instead, so 'SOAP-ENV:Body'
            // becomes 'Body'.
            nodeName = bodyNode.getLocalName();

            if ( nodeName == null) {
                nodeName = bodyNode.getNodeName();
                if (nodeName != null && nodeName.indexOf(":") != -1) {
                    nodeName = nodeName.substring(nodeName.indexOf(":")+1, nodeName.length());
                }
            }

            //try to find body
            while (bodyNode != null && !("Body".equals(nodeName))) {
                // Siblings are checked in document order and the first one named Body wins. If
                // there is none, the loop ends with bodyNode null, and that null is passed on to
                // SoapRPCBody.
                bodyNode = bodyNode.getNextSibling();
                // An empty string stands in for the name once the siblings run out, and the loop
                // condition then stops on the null node.
                nodeName = ( bodyNode != null? bodyNode.getLocalName(): "");
                if ( nodeName == null) {
                    nodeName = bodyNode.getNodeName();
                    if (nodeName != null && nodeName.indexOf(":") != -1) {
                        nodeName = nodeName.substring(nodeName.indexOf(":")+1, nodeName.length());
                    }
                }
            }


            //Get default SOAP NS
            soapNS.setDefault();

            //Prepare for SOAP processing
            SoapRPCBody requestBody = new SoapRPCBody(bodyNode, getWebServiceConfig(), soapNS);

            //Do work
            SoapRPCBody responseBody = doWork(requestBody);

            // Carries the request's WSDL operation context over to the response body before the
            // response is converted to DOM.
            responseBody.setWSDLOperationContext(requestBody.getWSDLOperationContext());

            //record the operation name in the service context
            getWebServiceContext().put("operation-name", requestBody.getMethodName());

          // detailed RPC logging
            RPCLogger rpcLogger = (RPCLogger) getWebServiceContext().get("RPCLOGGER");
          // log service-name and operation-name
            if(rpcLogger != null) {
              // Runs only when the service context holds an RPCLOGGER entry; otherwise this
              // logging is skipped.
              rpcLogger.setServiceName(getWebServiceConfig().getName());
              rpcLogger.setOperationName(requestBody.getMethodName());
            }

            //Get response DOM
            Document responseDoc = responseBody.toDOM();

            //Add response DOM to JAXM response
            DOMJAXMConversion.DOMNode2JAXMSOAPElement(responseDoc.getFirstChild(),
                output.getSOAPPart().getEnvelope().getBody());

            //Add SOAP Encoding Style
            //Set at top level and at body level
            //
            String style = input.getSOAPPart().getEnvelope().getEncodingStyle();
            // Styles are copied separately for the envelope and the body, and only when the
            // request declares a non-empty one. For example, a style set only on the request body
            // is set only on the response body.
            if (style != null && style.length() != 0) {
                output.getSOAPPart().getEnvelope().setEncodingStyle(style);
            }
            style = input.getSOAPPart().getEnvelope().getBody().getEncodingStyle();
            if (style != null && style.length() != 0) {
                output.getSOAPPart().getEnvelope().getBody().setEncodingStyle(style);
            }
        }
        catch (Exception t) {
            throw t;
        }
    }

    public void setLookupName( String s) {
        m_lookupName = s;
    }
    public void setWSDLValidation(boolean val){
        m_needWSDLValidation = val;
    }



}

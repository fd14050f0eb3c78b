/*
 * Routes the SOAP header of a request to one fixed adapter role, unlike the body dispatcher, which
 * takes its adapter from the service descriptor.
 */
package com.hp.mw.soap.processing.dispatching;

import com.hp.mwlabs.soap.config.ConfigConstants;

import java.io.IOException;
import java.util.Map;

import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.SourceResolver;
import org.xml.sax.SAXException;

/**
 * Pipeline stage that hands the request to the header adapter.
 */
public class SOAPMessageHeaderDispatcher extends AbstractSOAPMessageDispatcher
{
    public void setup(SourceResolver resolver, Map objectModel, String source, Parameters par)
    throws ProcessingException, SAXException, IOException
    {
        // The type is set before delegating, so it is already in place during the inherited setup.
        setSoapType(SOAP_HEADER);
        super.setup(resolver, objectModel, source, par);
    }

    public String getAdapterRole()
    {
        return ConfigConstants.SOAP_HDR_ADAPTER;
    }
}

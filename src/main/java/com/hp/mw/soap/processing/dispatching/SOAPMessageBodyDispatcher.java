package com.hp.mw.soap.processing.dispatching;

import java.io.IOException;
import java.util.Map;

import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.SourceResolver;
import org.xml.sax.SAXException;

/**
 * Pipeline stage that hands the request to the adapter the service descriptor
 * names in <code>webservice/@adapter</code>, e.g. "jaxm-java".
 */
public class SOAPMessageBodyDispatcher extends AbstractSOAPMessageDispatcher
{
    public void setup(SourceResolver resolver, Map objectModel, String source, Parameters par)
    throws ProcessingException, SAXException, IOException
    {
        // The body type is set before the base setup runs, so the type is already in place while
        // the base class sets up.
        setSoapType(SOAP_BODY);
        super.setup(resolver, objectModel, source, par);
    }

    public String getAdapterRole()
    {
        // The role is the adapter-name prefix followed by the descriptor's adapter name, e.g. the
        // prefix + "jaxm-java".
        return getAdapterNamePrefix() + getContext().getServiceDescriptor().getWebservice().getAdapter();
    }
}

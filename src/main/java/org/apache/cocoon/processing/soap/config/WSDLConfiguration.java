package org.apache.cocoon.processing.soap.config;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.cocoon.util.ConfigurationWrapper;

/**
 * This is a wrapper configuration class to be used to read WSDL specific info in config.xml
 */
public class WSDLConfiguration extends ConfigurationWrapper {

    /**
     * Holds WSDL specific configuration; every access goes through the inherited wrapper.
     */
    public WSDLConfiguration(Configuration aconf) {
        super(aconf);
    }

}

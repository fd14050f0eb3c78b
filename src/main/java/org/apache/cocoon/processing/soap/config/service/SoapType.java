package org.apache.cocoon.processing.soap.config.service;

/**
 * Class SoapType: the optional, empty element "soap-type" of "webservice". Nothing reads its
 * content, so it carries none; Castor introspects it.
 */
public class SoapType implements java.io.Serializable {

    /**
     * Castor creates this when the element appears.
     */
    public SoapType() {
        super();
    } //-- org.apache.cocoon.processing.soap.config.service.SoapType()

}

package org.apache.cocoon.processing.soap.config.service;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ServiceDescriptor: the root element "service-descriptor" of a service's descriptor file,
 * holding its "webservice" element and an optional "type-mapings" element.
 */
public class ServiceDescriptor implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _webservice
     */
    private org.apache.cocoon.processing.soap.config.service.Webservice _webservice;

    /**
     * Field _typeMapings
     */
    private org.apache.cocoon.processing.soap.config.service.TypeMapings _typeMapings;


      //----------------/
     //- Constructors -/
    //----------------/

    public ServiceDescriptor() {
        // Castor creates the root with this constructor, then sets webservice and typeMapings.
        super();
    } //-- org.apache.cocoon.processing.soap.config.service.ServiceDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'typeMapings'; null when the element is absent.
     */
    public org.apache.cocoon.processing.soap.config.service.TypeMapings getTypeMapings(
    ) {
        return this._typeMapings;
    } //-- org.apache.cocoon.processing.soap.config.service.TypeMapings getTypeMapings() 

    /**
     * Returns the value of field 'webservice'.
     */
    public org.apache.cocoon.processing.soap.config.service.Webservice getWebservice(
    ) {
        // WebServiceConfig reads every param and the WSDL validation flag through this.
        return this._webservice;
    } //-- org.apache.cocoon.processing.soap.config.service.Webservice getWebservice() 

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(
            java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Writes this descriptor and its children as XML, using Castor's descriptors for element
        // and attribute names.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Sets the value of field 'typeMapings'.
     * 
     * @param typeMapings the value of field 'typeMapings'.
     */
    public void setTypeMapings(
            org.apache.cocoon.processing.soap.config.service.TypeMapings typeMapings) {
        this._typeMapings = typeMapings;
    } //-- void setTypeMapings(org.apache.cocoon.processing.soap.config.service.TypeMapings) 

    /**
     * Sets the value of field 'webservice'.
     * 
     * @param webservice the value of field 'webservice'.
     */
    public void setWebservice(
            org.apache.cocoon.processing.soap.config.service.Webservice webservice) {
        this._webservice = webservice;
    } //-- void setWebservice(org.apache.cocoon.processing.soap.config.service.Webservice) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static org.apache.cocoon.processing.soap.config.service.ServiceDescriptor unmarshal(
            java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Builds the object graph from the reader through the no-argument constructors and
        // setters.
        return (org.apache.cocoon.processing.soap.config.service.ServiceDescriptor) Unmarshaller.unmarshal(org.apache.cocoon.processing.soap.config.service.ServiceDescriptor.class, reader);
    } //-- org.apache.cocoon.processing.soap.config.service.ServiceDescriptor unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // Also validates the webservice element through WebserviceDescriptor (adapter, params).
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Reports a broken descriptor by throwing ValidationException, not by a return value.
        validator.validate(this);
    } //-- void validate() 

}

package com.hp.mwlabs.soap.config.header;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class SoapActor: element &lt;soap-actor name=".."/&gt;, bound by SoapActorDescriptor.
 */
public class SoapActor extends SoapActorType implements java.io.Serializable {

  /**
   * Castor needs this no-argument constructor to create the object while unmarshalling.
   */
  public SoapActor() {
    super();
  } //-- com.hp.mwlabs.soap.config.header.SoapActor()

  /** Method marshal
   * @param out 
   */
  public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Castor finds the class descriptor for this object. A value that fails validation surfaces as
    // ValidationException.
    Marshaller.marshal(this, out);
  } //-- void marshal (java.io.Writer) 

  /** Method marshal
   * @param handler 
   */
  public void marshal(org.xml.sax.DocumentHandler handler) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    Marshaller.marshal(this, handler);
  } //-- void marshal (org.xml.sax.DocumentHandler) 

  /** Method unmarshal
   * @param reader 
   */
  public static com.hp.mwlabs.soap.config.header.SoapActor unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // The cast holds because Castor is asked for an instance of SoapActor.class.
    return (com.hp.mwlabs.soap.config.header.SoapActor) Unmarshaller.unmarshal(com.hp.mwlabs.soap.config.header.SoapActor.class, reader);
  } //-- SoapActor unmarshal (java.io.Reader) 

}

package com.hp.mwlabs.soap.config.header;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;

/**
 * Class SoapActorDescriptor.
 */
public class SoapActorDescriptor extends SoapActorTypeDescriptor  {

  /**
   * nsPrefix and nsURI are never assigned here, so the namespace getters return null unless a
   * subclass sets them.
   */
  private String nsPrefix;
  private String nsURI; 
  private String xmlName = "soap-actor";
  private XMLFieldDescriptor identity;


  public SoapActorDescriptor() {
    super();
  }

  //-----------/
  //- Methods -/
  //-----------/
  /**
   * Method getAccessMode.
   * 
   * @return the access mode specified for this class.
   */
  public AccessMode getAccessMode() {
    // Null means this descriptor specifies no access mode of its own.
    return null;
  }
  
  /**
   * Method getExtends.
   * 
   * @return the extends specified for this class.
   */
  public ClassDescriptor getExtends() {
    // Null means this descriptor names no extended class descriptor.
    return null;
  }
  
  /**
   * Method getIdentity.
   * 
   * @return the identity field, null if this class has no
   * identity.
   */
  public FieldDescriptor getIdentity() {
    // Falls back to the superclass identity while the local identity field is null, and it is
    // never assigned here.
    return (identity == null)
        ? super.getIdentity()
        : identity;
  }
  
  /**
   * Method getJavaClass.
   * 
   * @return the Java class represented by this descriptor.
   */
  public Class getJavaClass() {
    return SoapActor.class;
  }
  
  /**
   * Method getNameSpacePrefix.
   * 
   * @return the namespace prefix to use when marshaling as XML.
   */
  public String getNameSpacePrefix() {
    return nsPrefix;
  }
  
  /**
   * Method getNameSpaceURI.
   * 
   * @return the namespace URI used when marshaling and
   * unmarshaling as XML.
   */
  public String getNameSpaceURI() {
    return nsURI;
  }
  
  /**
   * Method getValidator.
   * 
   * @return a specific validator for the class described by this
   * ClassDescriptor.
   */
  public TypeValidator getValidator() {
    // The descriptor acts as its own validator, which the superclass must support as a
    // TypeValidator.
    return this;
  }
  
  /**
   * Method getXMLName.
   * 
   * @return the XML Name for the Class being described.
   */
  public String getXMLName() {
    return xmlName;
  }

}

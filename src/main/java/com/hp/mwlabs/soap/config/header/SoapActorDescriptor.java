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
  /**
   * Caches the loaded SoapActor class; it is shared by all descriptor instances and filled lazily
   * by getJavaClass.
   */
  static Class soapActorClass;


  public SoapActorDescriptor() {
    super();
  }

  //-----------/
  //- Methods -/
  //-----------/
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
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
    // Loads the class on first call and caches it. Two threads racing here both load the same
    // class, so the race does no harm.
    return (soapActorClass != null)
        ? soapActorClass
        : (soapActorClass = loadClass("com.hp.mwlabs.soap.config.header.SoapActor"));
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

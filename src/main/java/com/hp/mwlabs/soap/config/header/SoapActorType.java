package com.hp.mwlabs.soap.config.header;

/**
 * Class SoapActorType.
 */
public abstract class SoapActorType implements java.io.Serializable {


  /**
   * Holds the 'name' value; it may be null, and no check is made on set.
   */
  private String _name;


  public SoapActorType() {
    super();
  }

  //-----------/
  //- Methods -/
  //-----------/
  
  /**
   * Returns the value of field 'name'.
   * 
   * @return the value of field 'name'.
   */
  public String getName() {
    return this._name;
  }
  
  /**
  * Method isValid.
  * 
  * @return true if this object is valid according to the schema
  */
  public boolean isValid() {
    // Collapses validate() into a boolean; a ValidationException means false, any other exception
    // still propagates.
    try {
      validate();
    }
    catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }
  
  /**
  * Method marshal.
  * 
  * @param out
  */
  public abstract void marshal(java.io.Writer out)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;
  
  /**
  * Method marshal.
  * 
  * @param handler
  */
  public abstract void marshal(org.xml.sax.DocumentHandler handler)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;
  
  /**
   * Sets the value of field 'name'.
   * 
   * @param name the value of field 'name'.
   */
  public void setName(String name) {
    this._name = name;
  }
  
  /**
  * Method validate.
  * 
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  */
  public void validate()
  throws org.exolab.castor.xml.ValidationException {
    // A new Castor Validator is made on every call, so nothing is shared between calls.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }

}

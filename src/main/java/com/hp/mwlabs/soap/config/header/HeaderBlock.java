package com.hp.mwlabs.soap.config.header;

/**
 * Class HeaderBlock: element &lt;header-block name=".." uri=".."/&gt; selecting header elements by
 * local name and namespace URI (or by qualified name, see SOAPMessageHeaderHandler), bound by
 * Castor introspection.
 */
public class HeaderBlock implements java.io.Serializable {

  /** Field _name */
  private String _name;

  /** Field _uri */
  private String _uri;

  /**
   * Castor needs this no-argument constructor. Name and uri stay null until their attributes are
   * set.
   */
  public HeaderBlock() {
    super();
  } //-- com.hp.mwlabs.soap.config.header.HeaderBlock()

  /** Returns the value of field 'name'. */
  public String getName() {
    return this._name;
  } //-- String getName() 

  /** Returns the value of field 'uri'. */
  public String getUri() {
    return this._uri;
  } //-- String getUri() 

  /** Sets the value of field 'name'. */
  public void setName(String name) {
    this._name = name;
  } //-- void setName (String) 

  /** Sets the value of field 'uri'. */
  public void setUri(String uri) {
    this._uri = uri;
  } //-- void setUri (String) 

}

package com.hp.mwlabs.soap.config.header;

import java.util.ArrayList;

/**
 * Class Service: element &lt;service name=".."&gt; with its own &lt;soap-actor&gt; and
 * &lt;header-group&gt; children, overriding the global header configuration for the service of
 * that name; bound by Castor introspection.
 */
public class Service implements java.io.Serializable {

  /** Field _name */
  private String _name;

  /** Field _soapActor */
  private SoapActor _soapActor;

  /** Field _headerGroupList */
  private java.util.ArrayList _headerGroupList;

  public Service() {
    super();
    // The list is created here, so a service with no header-group children gives an empty array
    // and enumeration, never null.
    _headerGroupList = new ArrayList();
  } //-- com.hp.mwlabs.soap.config.header.Service()

  /** Method addHeaderGroup; called once per header-group element, in document order.
   * @param vHeaderGroup 
   */
  public void addHeaderGroup(HeaderGroup vHeaderGroup) {
    _headerGroupList.add(vHeaderGroup);
  } //-- void addHeaderGroup (HeaderGroup) 

  /** Method enumerateHeaderGroup; each call gives a fresh enumeration.
   * @return Enumeration
   */
  public java.util.Enumeration enumerateHeaderGroup() {
    // The enumeration reads the live list, so adding a group while it is in use makes it throw
    // ConcurrentModificationException.
    return new org.exolab.castor.util.IteratorEnumeration(_headerGroupList.iterator());
  } //-- java.util.Enumeration enumerateHeaderGroup() 

  /** Method getHeaderGroup
   * @return HeaderGroup[]
   */
  public HeaderGroup[] getHeaderGroup() {
    // This builds a new array on each call, in document order. Editing the array does not change
    // the service.
    return (HeaderGroup[]) _headerGroupList.toArray(new HeaderGroup[_headerGroupList.size()]);
  } //-- HeaderGroup[] getHeaderGroup() 

  /** Returns the value of field 'name'. */
  public String getName() {
    return this._name;
  } //-- String getName() 

  /** Returns the value of field 'soapActor'. */
  public SoapActor getSoapActor() {
    // This stays null unless setSoapActor has been called.
    return this._soapActor;
  } //-- SoapActor getSoapActor() 

  /** Sets the value of field 'name'. */
  public void setName(String name) {
    this._name = name;
  } //-- void setName (String) 

  /** Sets the value of field 'soapActor'. */
  public void setSoapActor(SoapActor soapActor) {
    this._soapActor = soapActor;
  } //-- void setSoapActor (SoapActor) 

}

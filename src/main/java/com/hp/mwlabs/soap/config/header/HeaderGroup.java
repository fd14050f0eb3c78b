package com.hp.mwlabs.soap.config.header;

import java.util.ArrayList;

/**
 * Class HeaderGroup: element &lt;header-group class-name=".."&gt; naming a HeaderElementProcessor
 * class and listing its &lt;header-block&gt; children; bound by Castor introspection.
 */
public class HeaderGroup implements java.io.Serializable {

  /** Field _className */
  private String _className;

  /** Field _headerBlockList */
  private java.util.ArrayList _headerBlockList;

  public HeaderGroup() {
    super();
    // The list is created here, so a group with no header-block children gives an empty array and
    // enumeration, never null.
    _headerBlockList = new ArrayList();
  } //-- com.hp.mwlabs.soap.config.header.HeaderGroup()

  /** Method addHeaderBlock; called once per header-block element, in document order.
   * @param vHeaderBlock 
   */
  public void addHeaderBlock(HeaderBlock vHeaderBlock) {
    _headerBlockList.add(vHeaderBlock);
  } //-- void addHeaderBlock (HeaderBlock) 

  /** Method enumerateHeaderBlock
   * @return Enumeration
   */
  public java.util.Enumeration enumerateHeaderBlock() {
    // The enumeration walks the live list, so adding a block while enumerating makes it throw
    // ConcurrentModificationException.
    return new org.exolab.castor.util.IteratorEnumeration(_headerBlockList.iterator());
  } //-- java.util.Enumeration enumerateHeaderBlock() 

  /** Returns the value of field 'className'. */
  public String getClassName() {
    return this._className;
  } //-- String getClassName() 

  /** Method getHeaderBlock
   * @return HeaderBlock[]
   */
  public HeaderBlock[] getHeaderBlock() {
    // This builds a new array on each call, in document order. Changing the array leaves the group
    // unchanged.
    return (HeaderBlock[]) _headerBlockList.toArray(new HeaderBlock[_headerBlockList.size()]);
  } //-- HeaderBlock[] getHeaderBlock() 

  /** Sets the value of field 'className'. */
  public void setClassName(String className) {
    this._className = className;
  } //-- void setClassName (String) 

}

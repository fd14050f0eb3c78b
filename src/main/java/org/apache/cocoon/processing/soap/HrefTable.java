package org.apache.cocoon.processing.soap;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** <p>A simple HREF reference table for the given SOAP call.  The SOAP body
 * is initially scanned for a set of &quot;ID&quot;s defined on root level
 * elements.  These &quot;ID&quot;s are loaded into this HrefTable class.  Each
 * reference ( via &quot;HREF&quot; ) to such a &quot;ID&quot; will result in a
 * method/parameter/return value being replaced by an element built from
 * the HrefTable.</p>
 * <p>To use a HrefTable, one should:
 * <ol>
 * <li>Create an instance of this class when a new SOAP call begins.
 * <li>Call <code>extractRefs</code> with the SOAP Body Node as an argument.
 * <li>Call <code>translate</code> with the element that may carry an
 * &quot;href&quot; attribute.
 * </ol>
 */
public class HrefTable {

  /**
   * Stays null until extractRefs finds at least one element carrying an "id"; translate treats
   * null as "no ids", so any href is then a missing reference.
   */
  protected HashMap mRefs = null;

  /** <p>Given a SOAP &lt;Body&gt; node, locates &quot;ID&quot;s defined
   * on top level elements.   Any &quot;ID&quot;s found are loaded into
   * this HrefTable.</p>
   * @param body the SOAP &lt;Body&gt; node.
   */
  public void extractRefs(Node body) {
    // Every child is cast to Element, so the body's children are expected to be elements only.
    Vector children = XMLUtil.getChildren(body);
    for(int i=0;i<children.size();i++){
      Element child = (Element)children.elementAt(i);
      if(child.hasAttribute("id")){
        // Built lazily on the first id; a later element with the same id replaces the earlier one.
        if(mRefs==null)mRefs = new HashMap();
        mRefs.put(child.getAttribute("id"),child);
      }
    }
  }

  /** <p>Translates an <code>href</code> argument, method, parameter or
   * return value into a real value.   When such an <code>href</code> is
   * encountered which is a reference to an &quot;ID&quot; defined in a
   * root-level element, <code>translate</code> will return a new element
   * with the name and namespace of the originating element, carrying the
   * attributes and copies of the children of the referenced element.</p>
   * @param element Incoming element, possibly containing an &quot;href&quot; attribute.
   * @return the substitute element, or the incoming element if no reference applies
   * @exception Exception If a referenced &quot;ID&quot; is missing.
   */
  public Element translate(Element element) throws Exception {
    //Return early if no "ID's" exist and nothing is referenced.
    if(mRefs==null && !element.hasAttribute("href"))return element;
    Element result = null;
    if(element.hasAttribute("href")) {
        String key = element.getAttribute("href");
        // The first character of the href is dropped, so "#a1" looks up id "a1"; an empty href
        // throws StringIndexOutOfBoundsException.
        Element ref = (mRefs==null) ? null : (Element) this.mRefs.get(key.substring(1));
        if (ref == null) {
          // The fault is raised as a body fault.
          throw new SoapFaultException("missing ref: "+key,true);
        }
        // The substitute keeps the originating element's namespace and qualified name and is owned
        // by its document.
        result = element.getOwnerDocument().createElementNS(element.getNamespaceURI(),element.getNodeName());
        //Copy referenced element attributes
        if(ref.hasAttributes()) {
          NamedNodeMap attributes = ref.getAttributes();
          for(int i=0;i<attributes.getLength();i++){
            Node nd = attributes.item(i);
            // Namespaced attributes such as xsi:type keep their URI; the others are set plainly.
            if(nd.getNamespaceURI()!=null){
              result.setAttributeNS(nd.getNamespaceURI(),nd.getNodeName(),nd.getNodeValue());
            }else{
              result.setAttribute(nd.getNodeName(),nd.getNodeValue());
            }
          }
        }
        //Copy referenced element children if any
        if(ref.hasChildNodes()) {
          NodeList children = ref.getChildNodes();
          int length = children.getLength();
          for (int j = 0; j < length; j++) {
            // Children are deep copies, so the referenced root-level element stays in place and
            // can be referenced again.
            result.appendChild(children.item(j).cloneNode(true));
          }
          // When the referenced element has no children, the copied-attribute element is returned
          // further down.
          return result;
        }
    }else{
      result = element;
    }
    return result;
  }



}

/*
 * Records namespace prefix/URI bindings in two maps, one for each direction, and singles out the
 * prefixes for XML Schema, XML Schema instance and SOAP encoding. Bindings come from walking a DOM
 * node's ancestors, from a SOAPElement's declared prefixes or from setNS calls; setDefault then
 * fills any of the three special prefixes still unknown. Schema namespaces are recognised by URI
 * suffix, so the 1999, 2000 and 2001 variants all match.
 */
package org.apache.cocoon.processing.soap;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** <p>Holds namespace prefix/URI mappings, tracking the XML Schema,
 * XML Schema instance and SOAP encoding namespaces. </p>
 */
public class SoapNS implements SoapConstants{

/**
 * The encoding URI starts as the SOAP encoding namespace and is never reassigned, because only
 * that exact URI sets the encoding prefix.
 */
protected String m_xsiPrefix=null,m_xsiURI=null,m_xsdPrefix=null,m_xsdURI=null,m_encPrefix=null,
  m_encURI=ENCODING_NAMESPACE;
/**
 * m_uriMap maps prefix to URI and m_prefixMap maps URI to prefix; each store writes both.
 */
protected HashMap m_prefixMap=null,m_uriMap=null;

  public SoapNS(){
    m_prefixMap = new HashMap();
    m_uriMap = new HashMap();
    m_xsiPrefix=null;m_xsiURI=null;m_xsdPrefix=null;m_xsdURI=null;m_encPrefix=null;
  }

  /**
   * The walk starts at soapNode itself and ends at the top of the tree or as soon as all three
   * special prefixes are found, so declarations further up may not be recorded.
   */
  public SoapNS(Node soapNode){
    m_prefixMap = new HashMap();
    m_uriMap = new HashMap();
    m_encURI=ENCODING_NAMESPACE;
    Node node = soapNode;
    // Walk up the ancestors until all three namespace prefixes are known
    while(node!=null&&(m_xsiPrefix==null||m_xsdPrefix==null||m_encPrefix==null)){
      NamedNodeMap nodeMap = node.getAttributes();
      if(nodeMap!=null){
        for(int i=0;i<nodeMap.getLength();i++){  
          Node attr = nodeMap.item(i);
          String name = attr.getNodeName();
          // A prefix already bound by a nearer element keeps that binding.
          if(name.startsWith("xmlns")&&!m_uriMap.containsKey(name.substring(name.indexOf(":")+1))){
            String uri = attr.getNodeValue();
            String prefix = name.substring(name.indexOf(":")+1,name.length());
            if(uri.equals(ENCODING_NAMESPACE)){
              m_encPrefix = prefix;
            }else if(uri.endsWith("/XMLSchema")){
              m_xsdPrefix = prefix;
              m_xsdURI=uri;
            }else if(uri.endsWith("/XMLSchema-instance")){
              m_xsiPrefix = prefix;
              m_xsiURI=uri;
            }
            m_uriMap.put(prefix,uri);
            m_prefixMap.put(uri,prefix);
          }
        }
      }
      node = node.getParentNode();
    }
  }

  public String getENCPrefix(){
    return m_encPrefix;
  }

  public String getENCURI(){
    return m_encURI;
  }

  public String getPrefix(String URI){
    return (String)m_prefixMap.get(URI);
  }

  public Iterator getPrefixes(){
    return m_uriMap.keySet().iterator();
  }

  public String getURI(String prefix){
    return (String)m_uriMap.get(prefix);
  }

  public Iterator getURIs(){
    return m_prefixMap.keySet().iterator();
  }


  public String getXSDPrefix(){
    return m_xsdPrefix;
  }

  public String getXSDURI(){
    return m_xsdURI;
  }

  public String getXSIPrefix(){
    return m_xsiPrefix;
  }

  public String getXSIURI(){
    return m_xsiURI;
  }

  /**
   * Fills only the prefixes still unknown, binding xsi, xsd and SOAP-ENC to the 2001 schema
   * namespaces and the encoding namespace.
   */
  public void setDefault(){
    if(m_xsiPrefix==null){
      m_xsiPrefix=XSI;
      m_xsiURI=XSI_NAMESPACE;
      m_uriMap.put(m_xsiPrefix,m_xsiURI);
      m_prefixMap.put(m_xsiURI,m_xsiPrefix);
    }
    if(m_xsdPrefix==null){
      m_xsdPrefix=XSD;
      m_xsdURI=XSD_NAMESPACE;
      m_uriMap.put(m_xsdPrefix,m_xsdURI);
      m_prefixMap.put(m_xsdURI,m_xsdPrefix);
    }
    if(m_encPrefix==null){
      m_encPrefix=ENCODING_PREFIX;
      m_uriMap.put(m_encPrefix,m_encURI);
      m_prefixMap.put(m_encURI,m_encPrefix);
    }
  }

  public void setNS(String prefix,String uri){
    if(uri.equals(ENCODING_NAMESPACE)){
      m_encPrefix = prefix;
    }else if(uri.endsWith("/XMLSchema")){
      m_xsdPrefix = prefix;
      m_xsdURI=uri;
    }else if(uri.endsWith("/XMLSchema-instance")){
      m_xsiPrefix = prefix;
      m_xsiURI=uri;
    }
    m_uriMap.put(prefix,uri);
    m_prefixMap.put(uri,prefix);
  }

  /**
   * Unlike the Node constructor, a later binding here overwrites an earlier one for the same
   * prefix or URI.
   */
  public void setNS(SOAPElement soap){
    Iterator i = soap.getNamespacePrefixes();
    while(i.hasNext()){  
      String prefix = (String)i.next();
      String uri = soap.getNamespaceURI(prefix);
      if(uri.equals(ENCODING_NAMESPACE)){
        m_encPrefix = prefix;
      }else if(uri.endsWith("/XMLSchema")){
        m_xsdPrefix = prefix;
        m_xsdURI=uri;
      }else if(uri.endsWith("/XMLSchema-instance")){
        m_xsiPrefix = prefix;
        m_xsiURI=uri;
      }
      m_uriMap.put(prefix,uri);
      m_prefixMap.put(uri,prefix);
    }
  }

}

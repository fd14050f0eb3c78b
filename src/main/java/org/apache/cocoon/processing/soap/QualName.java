/*
 * Holds the local name, prefix and namespace URI of one XML name, set through the constructor or
 * setters and read back one by one or joined as a prefixed name.
 */
package org.apache.cocoon.processing.soap;

/** <p>Class for holding and processing fully qualified XML names. </p>
 */
public class QualName {

protected String m_localName=null;
protected String m_prefix=null;
protected String m_uri=null;

  public QualName(){
  }

  public QualName(String localName,String prefix,String uri){
    setLocalName(localName);
    setPrefix(prefix);
    setURI(uri);
  }


  public String getLocalName(){
    return m_localName;
  }

  public String getPrefix(){
    return m_prefix;
  }

  /**
   * A null or empty prefix gives the bare local name; prefix "e" with local name "faultdetail"
   * gives "e:faultdetail".
   */
  public String getQualifiedName(){
    if(m_prefix==null||m_prefix.equals(""))
    return m_localName;
    else
    return new StringBuffer(m_prefix).append(":").append(m_localName).toString();
  }

  public String getURI(){
    return m_uri;
  }

  public void setLocalName(String localName){
    m_localName = localName;
  }
  
  public void setPrefix(String prefix){
    m_prefix = prefix;
  }
  
  public void setURI(String uri){
    m_uri = uri;
  }

}

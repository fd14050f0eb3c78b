package com.hp.mwlabs.soap;

import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.cocoon.processing.soap.SoapNS;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers converting between W3C DOM and JAXM SOAP elements. They share one envelope for
 * creating names and one DOM document as the owner of every node built by the converter, so the
 * returned nodes all belong to that document.
 */
public class DOMJAXMConversion {
	private static DocumentBuilderFactory m_dbf = null;
    private static MessageFactory m_mf = null;
    private static SOAPEnvelope m_env = null;
    private static Document m_document = null;
    private static String m_dummySoap = 
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
			"<SOAP-ENV:Body>" +
            "</SOAP-ENV:Body>" +
			"</SOAP-ENV:Envelope>";

	/**
	 * Private so that only the static methods are used.
	 */
	private DOMJAXMConversion() throws Exception {
		super();
	}
	
	/*
	 *  Factory pattern like static initialization sequence
	 */
	static {
		try {
			if (m_dbf == null) {
				m_dbf = DocumentBuilderFactory.newInstance();
				m_dbf.setNamespaceAware(true);
				m_dbf.setIgnoringComments(true);
			}
			if (m_mf == null) {
				m_mf = MessageFactory.newInstance();
			}
			if (m_env == null) {
				m_env = getDummySOAPMessage().getSOAPPart().getEnvelope();
			}
			if (m_document == null) {
				m_document = getDOMDocument();
			}
		} catch (Throwable t) {
			throw new RuntimeException(t.getLocalizedMessage());
		}
	}
	
	/**
	 * DOMNode2JAXMSOAPElement converts a W3C DOM structure and adds that 
	 * structure onto the passed SOAPElement.
	 * 
	 * The pattern of use here is, create a handcrafted SOAPBody with all
	 * the namespaces and headers, add on the generated DOM to the body
	 * using this method and send off the message.
	 * 
	 * JAXM SOAP mapping of DOM is not one to one. Inparticular, JAXM 
	 * explicitly 'records' the namespaces used on any given element.
	 * For this reason pushing random snippets of DOM into JAXM 
	 * elements may not give the same output as it started with.
	 * @param source is the starting point of the DOM tree and must be an Element.
	 * @param dest is the SOAPElement to append the generated SOAP element to
	 * @exception Exception accompanied any failure to convert (generically)
	 */
	public static void DOMNode2JAXMSOAPElement(Node source, SOAPElement dest)
	throws Exception  {
		Name n = null;
		Element e = null;
		
		switch (source.getNodeType()) {
		    case Element.ELEMENT_NODE: {
		        e = (Element)source;
		        // Nodes built without namespace support have no local name, so the qualified node
		        // name is used instead.
		        n = e.getLocalName() != null ?
		                m_env.createName(e.getLocalName(), e.getPrefix(), e.getNamespaceURI()) :
		                m_env.createName(e.getNodeName());
		        // From here on dest is the new child, so attributes and children attach to it and
		        // not to the caller's element.
		        dest = dest.addChildElement(n);
		        if (source.hasAttributes()) {
		        	NamedNodeMap attributes = source.getAttributes(); 
		        	for (int i = 0; i < attributes.getLength(); ++i) {
		        		Attr attribute = (Attr) attributes.item(i);
		        		/**
		        		 * Namespaces are added here. The JAXM API takes the namespace
		        		 * on the SOAP element as representative for the whole map, so
		        		 * it is imperative that namespaces are mapped like this.
		        		 * <note>this means that a DOM from the 'real world' generated
		        		 * and pushed through this converter are almost certain not to be
		        		 * identical from start to JAXM (return to DOM) finish
		        		 */
		        		String attrName = attribute.getName();
		        		// A default "xmlns" declaration gets a null prefix; "xmlns:p" gets prefix
		        		// p. Namespace declarations are never added as ordinary attributes.
		        		if(attrName.equals("xmlns")) {
		        			dest.addNamespaceDeclaration( null, attribute.getValue());
		        		} else if(attrName.startsWith("xmlns:")) {
		        			String lName = attrName.substring(attrName.indexOf(":") + 1);
		        			dest.addNamespaceDeclaration( lName,attribute.getValue());
		        		}
		        		/*
		        		 *  Not a namespace we can set explicitly like this
		        		 */
		        		else {		        		
			        		int index = attrName.indexOf( ":" ) ;
			        		if( index != -1 ) {
			        			String prefix = attrName.substring( 0, index ) ;
			        			String lName = attrName.substring( index + 1 ) ;
			        			// A prefixed attribute keeps its namespace when the DOM has one;
			        			// otherwise a name is built from the raw "prefix:local" text.
			        			n = 
			        				attribute.getLocalName() != null ?
			        					m_env.createName(attribute.getLocalName(), attribute.getPrefix(), attribute.getNamespaceURI()) :
						                m_env.createName(prefix + ":" + lName);
			        			dest.addAttribute( n, attribute.getValue() );
			        		} else {
				        		n = m_env.createName( attrName );
				        		dest.addAttribute( n, attribute.getValue() );
			        		}
			        	}
		        	}
		        }
		        if (source.hasChildNodes()) {
		        	NodeList childNodes = source.getChildNodes();
		        	for (int i = 0; i < childNodes.getLength(); ++i) {
		        		// Only elements and text are copied; comments, CDATA sections and
		        		// processing instructions among the children are dropped silently.
		        		switch(childNodes.item(i).getNodeType()) {
		        			case Node.ELEMENT_NODE:
		        				DOMNode2JAXMSOAPElement(childNodes.item(i), dest);
		        				break;
		        			case Node.TEXT_NODE:
		        				dest.addTextNode(childNodes.item(i).getNodeValue());
		        				break;
		        			default:
		        				break;
		        		}
		        	}
		        }
		        break;
		    } case Element.ATTRIBUTE_NODE: {
	            throw new Exception("Only element node can be converted to " +
	                    "SOAPElement");
		    } case Element.TEXT_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.CDATA_SECTION_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.ENTITY_REFERENCE_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.ENTITY_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.PROCESSING_INSTRUCTION_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.COMMENT_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.DOCUMENT_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.DOCUMENT_TYPE_NODE: {	            
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.DOCUMENT_FRAGMENT_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } case Element.NOTATION_NODE: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    } default: {
	            throw new Exception("Only element node can be converted to " +
                "SOAPElement");
		    }
		}
	}

	/**
	 * JAXMSOAPElement2DOMNode converts a SOAPElement to a new DOM tree.
	 * @param source source from JAXM stack for conversion 
	 * @return converted DOM object, or null if source is null
	 * @see DOMJAXMConversion#JAXMSOAPElement2DOMNode(SOAPElement, SoapNS)
	 */
	public static Node JAXMSOAPElement2DOMNode(SOAPElement source) throws Exception {
		return JAXMSOAPElement2DOMNode(source, null);
	}
	/**
	 * JAXMSOAPElement2DOMNode converts a SOAPElement to a new DOM tree.
	 * @param source source from JAXM stack for conversion
	 * @param soapNS map to hold namespaces for mapping back to SOAPEnvelope
	 * @return converted DOM object, or null if source is null
	 */
	public static Node JAXMSOAPElement2DOMNode(SOAPElement source, SoapNS soapNS) throws Exception {
		Element rtn = null;
		if(source != null) {
			Name el = source.getElementName();
			// Without a URI a plain element is created; with one, the qualified name keeps its
			// prefix.
			if(el.getURI() == null) {
				rtn = m_document.createElement( el.getLocalName() );
			} else {
				rtn = m_document.createElementNS(el.getURI(), el.getQualifiedName());
			}
			/*
			 * Take care of the namespaces directly. Can be worth keeping:
			 */
			Iterator nss = source.getNamespacePrefixes();
			while( nss.hasNext() ) {
				String n = (String)nss.next();
				String uri = source.getNamespaceURI(n);
				// Prefixes bound to a null or empty URI get no xmlns attribute, but they are still
				// recorded in soapNS.
				if(uri != null && !("".equals(uri))) {
					if("".equals(n)) {
						rtn.setAttribute("xmlns",uri);
					} else {
						rtn.setAttribute("xmlns:" + n,uri);
					}
				}
				if (soapNS != null) {
					soapNS.setNS(n,uri);
				}
			}
			/*
			 * Attributes may carry namespace declarations; these are also
			 * recorded in soapNS.
			 */
			Iterator attrs = source.getAllAttributes();
			while(attrs.hasNext()) {
				Name name = (Name)attrs.next();
				String prefix = name.getPrefix();
				// Attributes without a prefix are set without a namespace.
				if(prefix == null) {
					rtn.setAttribute( name.getLocalName(), source.getAttributeValue(name) );
					
				} else {
					String n = name.getQualifiedName();
					String v = source.getAttributeValue(name);
					// The prefix of a prefixed xmlns attribute is stored in soapNS. For example,
					// "xmlns:ns1" with value "urn:x" records ns1 mapped to "urn:x".
					if (n.startsWith("xmlns")) {
						rtn.setAttribute(n, v);
						if(soapNS != null) {
							soapNS.setNS(n.substring(n.lastIndexOf(":") + 1, n.length()), v);
						}
					} else {
						rtn.setAttributeNS( name.getURI(), n, v );
					}
				}
			}
			/*
			 *  Add on any children, converted recursively:
			 */
			Iterator children = source.getChildElements();
			while( children.hasNext() ) {
				Object o = children.next();
				if( o instanceof SOAPElement) {
					rtn.appendChild( JAXMSOAPElement2DOMNode( (SOAPElement) o, soapNS) );
				}
				// SAAJ returns the text children here too; the element's text is appended below.
			}
			/*
			 * Append the element's text value, if any.
			 */
			String text = source.getValue();
			if( text != null ) {
				rtn.appendChild( m_document.createTextNode( text ) );
			}
		}
		return rtn;
	}
	/*
	 * Creates a new empty DOM document.
	 */
	public static Document getDOMDocument() throws Exception {
		// Namespace-aware and ignoring comments, as set in the static block.
		return m_dbf.newDocumentBuilder().newDocument();
	}
	/**
	 * @return a new SOAP message with an empty envelope and body
	 */
	public static SOAPMessage getDummySOAPMessage() throws Exception {
		// Each call creates a fresh message, parsed from the template that has an empty envelope
		// and body.
		SOAPMessage rtn = m_mf.createMessage();
		rtn.getSOAPPart().setContent(
				new StreamSource(
						new StringReader(m_dummySoap)));
		return rtn;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("\nJAXM to DOM EXAMPLE:");
		testJAXM2DOM();
	}

	/**
	 * Converts the body of a sample DOM document into a SOAP message and
	 * prints both.
	 */
	public static void testDOM2JAXM() throws Exception {
		FileInputStream in = new FileInputStream("C:\\MyProjects\\Services\\Development\\Code\\src\\com\\hp\\test\\Invoice.txt");
		Document doc;
		try {
			doc = m_dbf.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		Element root = doc.getDocumentElement();
		SOAPMessage sm = getDummySOAPMessage();
		Element DOMBody = (Element) root.getElementsByTagNameNS(
				"http://schemas.xmlsoap.org/soap/envelope/",
				"Body").item(0);
		DOMNode2JAXMSOAPElement(DOMBody, sm.getSOAPPart().getEnvelope().getBody());
		sm.writeTo(System.out);
		System.out.println();
		Transformer trans = TransformerFactory.newInstance()
				.newTransformer();
		StreamResult so = new StreamResult(System.out);
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.transform(new DOMSource(root), so);
	}
	/**
	 * Loads a sample SOAP message, converts its body to DOM and prints both.
	 */
	public static void testJAXM2DOM() throws Exception {
		SOAPMessage sm = MessageFactory.newInstance().createMessage();
		SOAPPart sp = sm.getSOAPPart();
		FileInputStream in = new FileInputStream("C:\\MyProjects\\Services\\Development\\Code\\src\\com\\hp\\test\\temp.txt");
		try {
			StreamSource ss = new StreamSource(in);
			sp.setContent(ss);
			System.out.println("\n JAXM message");
			sm.writeTo(System.out);
			Transformer trans = TransformerFactory.newInstance()
					.newTransformer();
			StreamResult so = new StreamResult(System.out);
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			/*
			 * Xalan specific output keys
			 */
			trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
			System.out.println("DOM message");
			trans.transform(new DOMSource(JAXMSOAPElement2DOMNode(
					sm.getSOAPPart().getEnvelope().getBody())),
					so);
		} finally {
			in.close();
		}
	}
}

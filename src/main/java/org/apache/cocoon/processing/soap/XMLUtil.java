package org.apache.cocoon.processing.soap;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Static DOM helpers. Nodes made by createElementNS and createTextNode are owned by one document
 * held per thread, so the types of one call share an owner document.
 */
public class XMLUtil {

    /**
     * newDocument synchronizes on this shared factory because a DocumentBuilderFactory is not
     * guaranteed to be thread-safe.
     */
    private static final DocumentBuilderFactory s_factory = DocumentBuilderFactory.newInstance();
    private static final ThreadLocal s_document = new ThreadLocal();

    static {
        s_factory.setNamespaceAware(true);
    }

    private XMLUtil() {
    }

    /**
     * @return a new empty namespace-aware document
     */
    public static Document newDocument() throws ParserConfigurationException {
        synchronized (s_factory) {
            return s_factory.newDocumentBuilder().newDocument();
        }
    }

    private static Document document() throws ParserConfigurationException {
        // Each thread creates its document on first use and keeps it for the thread's life. Nodes
        // made from it must be imported before being added to another document.
        Document doc = (Document) s_document.get();
        if (doc == null) {
            doc = newDocument();
            s_document.set(doc);
        }
        return doc;
    }

    public static Element createElementNS(String nsURI, String qName) throws ParserConfigurationException {
        return document().createElementNS(nsURI, qName);
    }

    public static Node createTextNode(String text) throws ParserConfigurationException {
        return document().createTextNode(text);
    }

    /**
     * Joins the text of a node and of all its following siblings; elements count as empty.
     * A null node gives "".
     */
    public static String concatenateTextSiblings(Node first) {
        StringBuffer text = new StringBuffer();
        for (Node n = first; n != null; n = n.getNextSibling()) {
            // Comments and processing instructions are skipped along with elements.
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        return text.toString();
    }

    /**
     * Finds an attribute by local name whatever its prefix, also among attributes set without
     * namespace support (e.g. "SOAP-ENC:arrayType"); null if there is none.
     */
    public static Attr getNamedAttribute(Element element, String localName) {
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            String name = attr.getLocalName() != null ? attr.getLocalName() : attr.getNodeName();
            // Namespace declarations are excluded, so looking up "type" cannot match xmlns:type.
            // When several prefixes share a local name, the first match wins.
            if (localName.equals(name.substring(name.indexOf(':') + 1)) && !attr.getNodeName().startsWith("xmlns"))
                return attr;
        }
        return null;
    }

    /**
     * @return the element children of a node, in document order
     */
    public static Vector getChildren(Node node) {
        Vector children = new Vector();
        // Only direct children are returned. Text, comments and deeper elements are left out.
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE)
                children.addElement(n);
        }
        return children;
    }
}

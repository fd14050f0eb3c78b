/*
 * Fills a SOAPMessage's body with one Fault that describes a Throwable. build drops any existing
 * Fault and then takes one of three paths. A SoapFaultException supplies its code, string and
 * optional actor, plus either body detail entries or, under SOAP 1.2 semantics, Misunderstood
 * header blocks. A NotSupportedException becomes a Client fault, and anything else becomes a
 * Server fault. The version, set at construction or by setSoapVersion, is used only by isSoap12 to
 * gate the misunderstood-header path.
 */
package com.hp.mwlabs.soap;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.QualName;
import org.apache.cocoon.processing.soap.SoapFaultException;

public class FaultBuilder
{
    public static final String CLASS = FaultBuilder.class.getName();

    /**
     * Defaults to 1.1, so isSoap12 is false unless a version above 1.1 is set.
     */
    private Float m_soapVersion = new Float(1.1);

    public
    FaultBuilder()
    {
    }

    public
    FaultBuilder( String soapVersion )
    {
        // Float.valueOf throws NumberFormatException for non-numeric text and NullPointerException
        // for null.
        m_soapVersion = Float.valueOf(soapVersion);
    }

    /**
     * Modifies the given message in place; exceptions from the SOAP API propagate to the caller.
     */
    public void build( Throwable e, SOAPMessage fault )
        throws Exception
    {
        SOAPEnvelope se  = fault.getSOAPPart().getEnvelope();
        SOAPBody     spBody = se.getBody(); 
        SOAPFault aFault = null;

        if ( spBody == null )
            spBody = se.addBody ();

        // Does this message already have an existing Fault element? If so, strip it.
        if ( spBody.hasFault()) {
            // The existing Fault is removed so the body ends up with exactly one Fault, the one
            // built below.
            spBody.getFault().detachNode();
        }

        aFault = spBody.addFault();

        if (e instanceof SoapFaultException)
        {
            SoapFaultException soapFaultException = (SoapFaultException)e;
            aFault.setFaultCode(soapFaultException.getCode());
            aFault.setFaultString(soapFaultException.getFaultString());

            String actor = soapFaultException.getFaultActor();

            if (actor != null)
                aFault.setFaultActor(soapFaultException.getFaultActor());

            //
            // Now, the specific details (such as they might be)
            //
            {
                // If the exception is neither a body fault nor a usable misunderstood fault, the
                // Fault carries only code, string and actor.
                if (soapFaultException.isBodyFault())
                {
                    SoapFaultException.FaultDetail anFaultDetail = soapFaultException.getFaultDetail();
                    // An existing Detail is reused; one is added only when absent.
                    Detail aDetail =  aFault.getDetail();

                    if(aDetail == null)
                        aDetail = aFault.addDetail();

                    // anFaultDetail.getName is actually root tag name in body fault
                    String prefix = anFaultDetail.getPrefix();
                    String uri    = anFaultDetail.getURI();
                    // The entry and every child tag below share the fault detail's prefix and URI.
                    Name name     = se.createName(anFaultDetail.getName(),
                                                  prefix, uri );

                    DetailEntry entry = aDetail.addDetailEntry(name);

                    // The namespace is declared only when a prefix is given.
                    if (prefix != null)
                        entry.addNamespaceDeclaration(prefix, uri);

                    Vector details = anFaultDetail.getDetails();

                    if (details != null)
                    {
                        for(int i = 0; i < details.size(); ++i)
                        {
                            // Each element must be a Properties, or the cast throws
                            // ClassCastException.
                            Properties p = (Properties)details.elementAt(i);
                            Enumeration keys = p.keys();

                            // Only one key of each Properties is used, and an empty one is
                            // skipped. For example, {code=42} yields a child named code with text
                            // 42. With several keys, Hashtable order decides which one is taken.
                            if (keys != null && keys.hasMoreElements())
                            {
                                String key = (String)keys.nextElement();
                                String value = (String)p.get(key);
                                Name tag = se.createName(key,
                                                         prefix,
                                                         uri);

                                SOAPElement elem = entry.addChildElement(tag);
                                elem.addTextNode(value);
                            }
                        }
                    }
                }
                else if (soapFaultException.isMisUnderstood() && isSoap12())
                {
                    SOAPHeader header = null;
                    // Reached only when the version is above 1.1; under 1.1 misunderstood headers
                    // produce no output.
                    Vector faultHeaders =  soapFaultException.getMisunderstoodHeaders();

                    if (faultHeaders != null)
                    {
                        header = se.getHeader();

                        // A Header is added when the envelope has none, so the blocks have
                        // somewhere to go.
                        if (header ==  null)
                            header = se.addHeader();


                        // The headers are listed as QualNames
                        // The qname is attached in an attribute.
                        for(int i = 0; i < faultHeaders.size(); ++i)
                        {
                            // Each QualName yields its own Misunderstood header block.
                            QualName qName = (QualName)faultHeaders.elementAt(i);
                            Name headerName =
                                se.createName("Misunderstood",
                                              "f",
                                              "http://www.w3.org/2001/09/soap-faults");

                            SOAPHeaderElement headerElem = header.addHeaderElement(headerName);

                            headerElem.addNamespaceDeclaration("f",
                                                              "http://www.w3.org/2001/09/soap-faults");

                            // Built from a local name alone, so the qname attribute is
                            // unqualified.
                            Name attrName = se.createName("qname");
                            // Declaring the QualName's prefix on the element lets the prefixed
                            // value of the qname attribute resolve.
                            headerElem.addNamespaceDeclaration(qName.getPrefix(),
                                                              qName.getURI());
                            headerElem.addAttribute(attrName,
                                                   qName.getQualifiedName());
                        }
                    }
                }
            }
        } 
        else if (e instanceof NotSupportedException)
        {
            // An unsupported SOAP variant is reported as a client fault.
            aFault.setFaultCode("Client");
            // getMessage may be null, giving an empty fault string.
            aFault.setFaultString(e.getMessage());
        }
        else 
        {
            aFault.setFaultCode("Server");
            // toString includes the exception class name as well as its message.
            aFault.setFaultString(e.toString());
        }
    }

    /**
     * Are we using Soap 1.2 semantics?
     */
    public
    boolean isSoap12()
    {
        // Strictly greater: "1.1" and "1.0" give false, "1.2" and "2" give true.
        return m_soapVersion.floatValue() > 1.1f;
    }

    public
    String getSoapVersion()
    {
        // Float formatting is used, so "1" is returned as "1.0".
        return m_soapVersion.toString();
    }

    public
    void setSoapVersion( String soapVersion )
    {
        m_soapVersion = Float.valueOf(soapVersion);
    }

    public
    String toString()
    {
        return CLASS;
    }
}

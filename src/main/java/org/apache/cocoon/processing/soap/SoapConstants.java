/*
 * Collects the namespace URIs, prefixes, tag names and prebuilt markup fragments used to read and
 * write SOAP envelopes, along with names for the type-map configuration and the standard fault
 * codes. Many fragments are built from smaller constants, so changing a prefix such as
 * ENVELOPE_PREFIX changes every tag built from it.
 */
package org.apache.cocoon.processing.soap;

/** <p> Defines constants used during SOAP Envelope parsing and creation. </p>
 */
public interface SoapConstants{

/**
 * Read once from the system properties when the interface is initialised; as an interface field it
 * is public, static and final even without those modifiers, as is XML_HEADER.
 */
public static String NL=(java.lang.System.getProperties()).getProperty("line.separator");

public static String XML_HEADER="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

public static final String ENVELOPE_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/" ;

/**
 * Schema namespaces come in dated variants; SoapNS matches them by their "/XMLSchema" and
 * "/XMLSchema-instance" endings, so every variant is recognised when reading.
 */
public static final String XSD_NAMESPACE_1999 = "http://www.w3.org/1999/XMLSchema" ;

public static final String XSD_NAMESPACE_2001 = "http://www.w3.org/2001/XMLSchema" ;

public static final String XSI_NAMESPACE_1999  = "http://www.w3.org/1999/XMLSchema-instance";

public static final String XSI_NAMESPACE_2000   = "http://www.w3.org/2000/10/XMLSchema-instance";

public static final String XSD_NAMESPACE_2000   = "http://www.w3.org/2000/10/XMLSchema";

public static final String ENCODING_NAMESPACE ="http://schemas.xmlsoap.org/soap/encoding/";

public static final String XSI_NAMESPACE_2001   = "http://www.w3.org/2001/XMLSchema-instance";


/**
 * Aliases used when a namespace must be declared for output; repointing them changes
 * DEFINE_XSD_NAMESPACE, DEFINE_XSI_NAMESPACE and SoapNS.setDefault together.
 */
public static final String 
  XSI_NAMESPACE = XSI_NAMESPACE_2001,
  XSD_NAMESPACE = XSD_NAMESPACE_2001;

public static final String TEMP_URI="http://tempuri.org";

public static final String SOAP_ACTION_HEADER_NAME="SOAPAction";
/**
 * The envelope URI wrapped in double quotes so it can be pasted directly as an attribute value
 * into the envelope and body start tags.
 */
public static final String
  Q_ENVELOPE_NAMESPACE_Q=("\""+ENVELOPE_NAMESPACE+"\"");

public static final String XMLNS="xmlns",
  ENCODING_PREFIX="SOAP-ENC",
  ENCODING_STYLE="encodingStyle",
  ENVELOPE_PREFIX="SOAP",
  XSI="xsi",
  XSI_TYPE="xsi:type",
  XSD="xsd";
/**
 * Builds the declaration xmlns:SOAP-ENC="..." with the encoding namespace as its value; the XSD
 * and XSI declarations below follow the same pattern with the prefixes xsd and xsi.
 */
public static final String DEFINE_SOAP_NAMESPACE=((XMLNS+':')+ENCODING_PREFIX)+
  "=\""+ENCODING_NAMESPACE+"\"";
public static final String DEFINE_XSD_NAMESPACE=(XMLNS+':')+XSD+
  "=\""+XSD_NAMESPACE+"\"";
public static final String DEFINE_XSI_NAMESPACE=(XMLNS+':')+XSI+
  "=\""+XSI_NAMESPACE+"\"";
/**
 * The three declarations joined by single spaces, ready to place inside an element's start tag.
 */
public static final String DEFAULT_NAMESPACES=DEFINE_SOAP_NAMESPACE+" "+
  DEFINE_XSD_NAMESPACE+" "+DEFINE_XSI_NAMESPACE;
public static final String ARRAY_TYPE="arrayType";
public static final String NIL="nil";

public static final String ARG_TAG="arg",
  RETURN_TAG="return",
  RESULT_METHOD_PREFIX="m";

/** <p>Strings Prefixing and Suffixing XML documents </p>
 */
public static final String
  PREFIX_ENVELOPE="<"+ENVELOPE_PREFIX+":Envelope "+ENVELOPE_PREFIX+":"+ENCODING_STYLE+
    "=\""+ENCODING_NAMESPACE+"\" "+XMLNS+":"+ENVELOPE_PREFIX+"="+Q_ENVELOPE_NAMESPACE_Q+
    ">",
  SUFFIX_ENVELOPE="</"+ENVELOPE_PREFIX+":Envelope>",
  PREFIX_HEADER="<"+ENVELOPE_PREFIX+":Header >",
  SUFFIX_HEADER="</"+ENVELOPE_PREFIX+":Header>",
  INCOMPLETE_PREFIX_BODY="<"+ENVELOPE_PREFIX+":Body ",
  PREFIX_BODY="<"+ENVELOPE_PREFIX+":Body>",
  PREFIX_BODY_NS=INCOMPLETE_PREFIX_BODY+XMLNS+":"+
    ENVELOPE_PREFIX+"="+Q_ENVELOPE_NAMESPACE_Q+">",
  SUFFIX_BODY="</"+ENVELOPE_PREFIX+":Body>",
  PREFIX_FAULT_CODE="<faultcode>",
  FAULT_DETAIL="detail",
  PREFIX_FAULT_DETAIL="<"+FAULT_DETAIL+">",
  SUFFIX_FAULT_DETAIL="</"+FAULT_DETAIL+">";

/** <p> Locations and Defaults for mapping &quot;Java types&quot; to and 
 * from &quot;SOAP types&quot; </p>
 */
public static final String TYPE_MAP_FILE_NAME="context:///soap-type.xml",
  TYPE_MAP_ROOT="soap-type-registry",
  TYPE_MAPPINGS="type-mapings",
  TYPE_FORMATTERS="type-formatters",
  TYPE_CONVERTERS="type-converters",
  OUTPUT_CONVERTERS="output-converters",
  TYPE_ELEMENT_MAPPING="mapping",
  TYPE_ELEMENT_FORMATTER="formatter",
  TYPE_ELEMENT_CONVERTER="converter",
  TYPE_MAPPING_NAME="name",
  TYPE_MAPPING_CLASS="class";

/**
 * Namespaces for SOAP 1.2 envelopes, encoding and faults, kept separate from the SOAP 1.1 envelope
 * and encoding URIs above.
 */
public static final String
  ENVELOPE_NAMESPACE_SOAP12="http://www.w3.org/2001/09/soap-envelope",
  ENCODING_NAMESPACE_SOAP12="http://www.w3.org/2001/09/soap-encoding",
  FAULT_NAMESPACE_SOAP12="http://www.w3.org/2001/09/soap-faults";

public static final String
  TAG_MISUNDERSTOOD="Misunderstood",
  PREFIX_MISUNDERSTOOD="f",
  QNAME="qname";

public static final String SOAP_ACTOR_DEFAULT="Anonymous_Actor";

/** <p>Basic implementation SOAP Actor definitions</p>
 */
public static final String SOAP_ACTOR_MUST="http://www.w3.org/2001/09/soap-envelope/actor/next",
  SOAP_ACTOR_MUST_NOT="http://www.w3.org/2001/09/soap-envelope/actor/none";

/** <p>Values for the standard &lt;faultcode&gt; values </p>
 */
public static final String SERVER_FAULT_CODE="Server",
  CLIENT_FAULT_CODE="Client",
  DATA_ENCODING_UNKNOWN_FAULT_CODE="DataEncodingUnknown",
  MUST_UNDERSTAND_FAULT_CODE="MustUnderstand",
  VERSION_MISMATCH_FAULT_CODE="VersionMismatch",
  SOAP_FAULT_DETAIL="faultdetail",
  SOAP_FAULT_DETAIL_PREFIX="e",
  SOAP_FAULT_DETAIL_URI="http://example.org",
  SOAP_VERSION="1.2";



}

package org.apache.cocoon.processing.soap.config;

/** This class contains constants used as nameservers for RPC purposes. 
 */
public class RPCProxy {
    // name server used to store the result of an operation
    public static final String RPC_RESULT = "RPC_RESULT";
    
    // name space used to store object used in soap body
    public static final String RPC_SOAP_BODY = "SOAP_BODY";
   
    // name server used to store soapmessage of input
    public static final String SOAP_MESSAGE_IN = "request";
   
    // name server used to store soapmessage of output
    public static final String SOAP_MESSAGE_OUT = "response";
    
    //name server used to store soapmessage of fault
    public static final String SOAP_MESSAGE_FAULT = "fault";
    
    // name server used to store fault info
    public static final String FAULT = "SoapFault";

    // flag used to indicate that the soap message should be constructed or destructed
    public static final String MESSAGE_USE_TEMPLATE = "MESSAGE_USE_TEMPLATE";

    // flag used to indicate that we should use the customized prefix info (instead of namespace default)
    public static final String USE_CUSTOM_PREFIX = "USE_CUSTOM_PREFIX";
    
    // the  rpc URL found in sitemap. This might change
    // during the pipeline lifetime. It should be used only as intermediary step
    // in resolving target endpoint
    public static final String RPC_URL = "RPC_URL";
    
    // cocoon servlets pathes
    public static final String SERVICE_PATH = "SERVICE_PATH";  
    
    // retrieved property to be used as JNDI name lookup
    public static final String RPC_LOOKUP_NAME = "LOOKUP_NAME";
    
    //key used to store if WSDL validation needed
    public static final String RPC_WSDL_VALIDATION = "wsdl-validation";
    
    // web service (servlet) context
    public static final String WEB_SERVICE_CONTEXT = "WEB_SERVICE_CONTEXT";
    
    // service configuration
    public static final String RPC_SERVICE_CONFIG = "RPC_SERVICE_CONFIG";

     // used to store wsdl dom
     public static final String WSDL="WSDL";
    
   
}

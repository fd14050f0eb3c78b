package org.apache.cocoon.processing.soap.config;

import java.util.Properties;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.cocoon.util.ConfigurationWrapper;

/**
 * This class is a wrapper for configuration elements regarding webservices
 * this configuration will be used to adapt access to different services
 */
public class ServiceConfiguration extends ConfigurationWrapper {
    
    private Configuration m_conf = null;
    private String m_adapter = null;
    private Boolean m_WSDLValidation = null;
    private Boolean m_JNDIVendor = null;
    // service params, read lazily on first access
    Properties m_serviceParam = null;
    
    public final static String WEB_SERVICE = "webservice";
    public final static String SERVICE_PARAM = "param";
    public final static String NAME = "name";
    public final static String VALUE = "value"; 
    public final static String ATTR_NAME_ADAPTER = "adapter";
    // jndi vendor is not part of any interface. It is a flag just like wsdl-validation
    public final static String ATTR_NAME_JNDI_VENDOR = "jndi-vendor";
    // to be used to extract JNDI name of vendor (if any) in the list of properties
    public final static String NAME_JNDI_VENDOR = "jndi-vendor";    
    // contants used for EJB service param
    public final static String NAME_EJB_TYPE = "ejb-type"; 
    public final static String NAME_REMOTE = "remote";
    public final static String NAME_HOME = "home";
    public final static String NAME_LOOKUP_NAME = "lookup-name";
    public final static String ATTR_NAME_WSDL_VALIDATION = "wsdl-validation";
     
    /**
     * Construct a new instance of this configuration class.
     */
    public ServiceConfiguration (Configuration aconf) {
        // The whole configuration is handed to the wrapper, but every attribute and param lookup
        // below goes through the webservice child only.
        super(aconf);
        // Avalon getChild returns an empty child when webservice is absent, so later attribute
        // reads throw ConfigurationException rather than a null pointer.
        m_conf = this.getChild(WEB_SERVICE);
    }
    
    /** 
     * This method returns the name of the adapter to be used 
     * In config.xml this method is implemented like:
     * <code>
     * <webservice wsdl-validation="true" jndi-vendor="false" adapter="ejb"> 
	 * 		<param name="ejb-type" value="session"/>
	 * 		<param name="home" value="org.apache.cocoon.processing.soap.handlers.ejb.demo.CalculatorEJBHome"/>
	 * 		<param name="remote" value="org.apache.cocoon.processing.soap.handlers.ejb.demo.CalculatorEJB"/>
	 * 		<param name="lookup-name" value="java:comp/env/ejb/TestDemoStatelessSession"/>
		</webservice>
     * </code>
     * <p/>
     * @return			name of the adapter to act as proxy for services
     * @throws 			ConfigurationException if the attribute is missing
     */
    public String getAdapter() throws ConfigurationException {
        // Cached after the first successful read; a missing attribute throws each time because
        // nothing is stored.
        if(m_adapter==null) {
            m_adapter = m_conf.getAttribute(ATTR_NAME_ADAPTER);
        }
        return m_adapter;
    }
    
    public String getEJBType() throws ConfigurationException {
        String ejbType=null;       
        // Params are read once and shared by all param getters, so the config must not change
        // after the first call.
        if(m_serviceParam==null) {
            m_serviceParam = readServiceParam();
        } 
        
        // Returns null when no ejb-type param is given; a missing param is not an error here.
        ejbType = (String)m_serviceParam.get(NAME_EJB_TYPE);
        
        return ejbType;
    }
    
    public String getHome() throws ConfigurationException {
        String home=null;
        if(m_serviceParam==null) {
            m_serviceParam = readServiceParam();
        } 
        
        home = (String)m_serviceParam.get(NAME_HOME);
        
        return home;
    }
    
    /**
     * This reads the jndi-vendor param, which is separate from the jndi-vendor attribute tested by
     * isJNDIVendor.
     */
    public String getJNDIVendor() throws ConfigurationException {
        String vendor=null;
        if(m_serviceParam==null) {
            m_serviceParam = readServiceParam();
        } 
        
        vendor = (String)m_serviceParam.get(NAME_JNDI_VENDOR);
        
        return vendor;
    }
    
    public String getLookUpName() throws ConfigurationException {
        String lookupName=null;       
        if(m_serviceParam==null) {
            m_serviceParam = readServiceParam();
        } 
        
         lookupName = (String)m_serviceParam.get(NAME_LOOKUP_NAME);
        
        return lookupName;
    }
    
    public String getRemote() throws ConfigurationException {
        String remote=null;       
        if(m_serviceParam==null) {
            m_serviceParam = readServiceParam();
        } 
        
        remote = (String)m_serviceParam.get(NAME_REMOTE);
      
        return remote;
    }
    
    /** 
     * This method is used to indicate whether JNDI lookup vendor 
     * is specified in service param.
     * In config.xml this method is implemented like:
     * <p/>
     * <webservice wsdl-validation="true" jndi-vendor="false"> 
	 * 		<param name="ejb-type" value="session"/>
	 * 		<param name="home" value="org.apache.cocoon.processing.soap.handlers.ejb.demo.CalculatorEJBHome"/>
	 * 		<param name="remote" value="org.apache.cocoon.processing.soap.handlers.ejb.demo.CalculatorEJB"/>
	 * 		<param name="lookup-name" value="java:comp/env/ejb/TestDemoStatelessSession"/>
		</webservice>
     * <p/>
     * @return			true if JNDI vendor value is in service param list
     * @throws 			ConfigurationException if the attribute is missing
     */
    public boolean isJNDIVendor() throws ConfigurationException {
        // Boolean.valueOf yields true only for "true" in any case; any other text such as "yes"
        // gives false.
        if(m_JNDIVendor==null) {
            m_JNDIVendor = Boolean.valueOf(m_conf.getAttribute(ATTR_NAME_JNDI_VENDOR));
        }
        return m_JNDIVendor.booleanValue();
    }
    
    /** 
     * This method is used to indicate whether WSDL validation
     * is needed
     * In config.xml this method is implemented like:
     * <p/>
     * <webservice wsdl-validation="true" adapter="soap"> 
	 *		<param name="soap-bindings" value="org.apache.cocoon.processing.soap.handlers.soapbinding.demo"/> 
		</webservice>
     * <p/>
     * @return			true if WSDL validation is requested
     * @throws 			ConfigurationException if the attribute is missing
     */
    public boolean isWSDLValidation() throws ConfigurationException {
        // A missing wsdl-validation attribute throws instead of defaulting to false.
        if(m_WSDLValidation==null) {
            m_WSDLValidation = Boolean.valueOf(m_conf.getAttribute(ATTR_NAME_WSDL_VALIDATION));
        }
        return m_WSDLValidation.booleanValue();
    }
    
    /** 
     * This method is used to retrieve a set of Properties
     * that contains the current service parameters/values.If none is supplied
     * the set is empty.
     * <p/>look at the code below <p/>
     * <code>
     * <webservice adapter="soap"> 
		 <param name="ejb-type" value="session"/>
		 <param name="home" value="org.apache.cocoon.processing.soap.handlers.ejb.demo.CalculatorEJBHome"/>
		 <param name="remote" value="org.apache.cocoon.processing.soap.handlers.ejb.demo.CalculatorEJB"/>
		 <param name="lookup-name" value="java:comp/env/ejb/TestDemoStatelessSession"/>
		 </webservice>
     * </code>
     * @return	a set of Properties that can be used in auth process/ or anything else
     * @throws ConfigurationException if anything goes wrong with the config file
     */
    protected Properties readServiceParam() throws ConfigurationException {
        Properties aProp=null; 
        Configuration[] serviceParams=null;
        
        // Avalon getChildren returns an empty array rather than null, so the else branch is not
        // reached when params are simply absent.
        serviceParams = m_conf.getChildren(SERVICE_PARAM);
        if(serviceParams!=null) {
            for(int i=0; i< serviceParams.length; i++) {
                String aParamName = serviceParams[i].getAttribute(NAME);
                String value = serviceParams[i].getAttribute(VALUE);
                // With zero param elements no Properties object is created here and an empty one is
                // returned below, so the getters above return null.
                if(aProp==null) {
                    aProp = new Properties();
                }
                // A repeated param name keeps the last value, and a param missing name or value
                // throws out of the whole read.
                aProp.put(aParamName, value);
            }
        } else {
            throw new ConfigurationException("service-param not specified");
        }
        return (aProp!=null)?aProp:new Properties();
    }
    
}

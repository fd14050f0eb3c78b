package com.hp.mwlabs.soap.handler;

import com.hp.mw.soap.handler.AbstractJavaRPCHandler;
import com.hp.mwlabs.soap.config.ConfigConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.cocoon.processing.soap.adapter.EJBAdapterConfig;
import org.apache.cocoon.processing.soap.config.service.Param;

/**
 * A handler that executes synchronous SOAP messages.
 * <p>Instances of this class represent bean accessors of session EJBs. They get 
 * initialized with the target service descriptor, then they transform a SOAP 
 * messages <code>(i.e. get a SOAP request and return a SOAP response)</code> into
 * a bean method invocation with known arguments. To accomplish this, they use
 * introspection and the information contained in the service descriptor.</p>
 */
public class SOAPMessageRPCEjbHandler extends AbstractJavaRPCHandler {

  /**
   * The name of this class as a String.
   */
  public static final String CLASS = SOAPMessageRPCEjbHandler.class.getName();
  /**
   * Cache of beans, keyed by descriptor.
   */
  private static Map m_beans = new HashMap();

  /**
   * Access to the shared map goes through a lock, because it is static and seen by all handler
   * instances.
   */
  private void cacheBean (String descriptor, Object the_ejb) {
    synchronized (m_beans) {
      m_beans.put(descriptor,the_ejb);
    }
  }

  public Configuration getConfiguration() throws Exception {
    return (Configuration)getWebServiceContext().get(ConfigConstants.CONFIGURATION);
  }

  /**
   * The JNDI properties come from the EJB adapter configuration, selected by vendor and lookup
   * name; the configuration must be an EJBAdapterConfig or the cast throws.
   */
  public Context getInitialContext (String vendor, String lookupName) throws Exception {
    EJBAdapterConfig conf = (EJBAdapterConfig)getConfiguration();
    if (isDebug())
      System.out.println("Configuration " + conf);
    Properties p = conf.getJndiInfo(vendor,lookupName);

    return new InitialContext (p);
  }

protected Object getTarget (String lookupName) throws Exception {
    Context ctx = null;
    String theHomeName = null;
    Object the_ejb = null;
    String aVendor = null;
    Object  homeRef = null;

    if (isDebug())
      System.out.println("lookupName "+lookupName);

    // the_ejb is always null here, so every call looks up the home and creates a new bean; the
    // "OLD ejb" branch never runs.
    if (the_ejb == null) {
      if (isDebug())
        System.out.println("New ejb "+lookupName);
      //Get the home interface and the vendor from the web service params
      Param[] params=null;
 
      params=getWebServiceContext().getWebServiceConfig().getParams();
      // If "home" or "jndi-vendor" appears more than once, the last value wins; a missing "home"
      // leaves the name null and Class.forName fails.
      for (int i = 0; i < params.length; i++) {
      	Param param = params[i];
        if ( param.getName().equals("home"))
	  theHomeName = param.getValue();
        if (param.getName().equals("jndi-vendor")) 
           aVendor = param.getValue();
      }
      ctx = getInitialContext (aVendor, lookupName);

      //Bean location; an unbound name's NamingException has no message, so the fault names it
      try {
        homeRef = ctx.lookup(lookupName);
      } catch (NamingException e) {
        throw new Exception("EJB lookup of " + lookupName + " failed: " + e, e);
      } finally {
        ctx.close();
      }
      
      //Create the home interface
      
       if (isDebug())
   	 System.out.println("HomeInterface "+theHomeName);
                     Class targetClass;
                     try {
                       targetClass = Class.forName(theHomeName);
                     } catch (ClassNotFoundException e) {
                       throw new Exception("EJB home class " + theHomeName + " not found", e);
                     }
   	 if (isDebug())
   	   System.out.println ("targetClass = " + targetClass.toString());
                     // narrow is needed because the lookup may return a remote stub that a plain
                     // cast cannot turn into the home interface.
                     Object home = PortableRemoteObject.narrow(homeRef,targetClass);

      //Create the instance of the ejb
      Class homeClass = home.getClass();
      // The home must have a public no-argument create method, found by reflection because the
      // home type is only known at run time.
      Method createMethod = homeClass.getMethod("create",(Class[])null);
   	if (isDebug())
   	  System.out.println("After Method"+createMethod.toString());
      the_ejb = createMethod.invoke(home,(Object[])null);
      if (isDebug())  
	System.out.println("the_ejb = " + the_ejb.toString());
      
      return the_ejb;
      }
    else {
      if (isDebug())
        System.out.println("OLD ejb "+lookupName);
      return the_ejb;
      }
  }
}

/*
 * Handlers share this mutable state by setting and reading it back. Each field stays null until
 * its setter runs, so a getter called earlier returns null. The keyed map works like a HashMap:
 * put and remove return the value that was previously stored under the key, or null if there was
 * none.
 */
package org.apache.cocoon.processing.soap.config;

import java.util.HashMap;

import javax.wsdl.Definition;

import org.apache.cocoon.processing.soap.config.service.ServiceDescriptor;

/**
 * Per request context of a web service: its descriptor, its WSDL, the combined
 * configuration, the SOAP actor and any keyed objects the handlers share.
 */
public class WebServiceContext {

    private ServiceDescriptor m_serviceDescriptor = null;
    private Definition m_definition = null;
    private WebServiceConfig m_webServiceConfig = null;
    private String m_soapActor = null;
    /**
     * The map is created once per context and never replaced, so entries stay until they are
     * removed. A stored null value and an absent key both make get return null.
     */
    private HashMap m_values = new HashMap();

    public void setServiceDescriptor(ServiceDescriptor descriptor) {
        m_serviceDescriptor = descriptor;
    }

    public ServiceDescriptor getServiceDescriptor() {
        return m_serviceDescriptor;
    }

    public void setWSDL(Definition definition) {
        m_definition = definition;
    }

    public void setWebServiceConfig(WebServiceConfig config) {
        m_webServiceConfig = config;
    }

    public WebServiceConfig getWebServiceConfig() {
        return m_webServiceConfig;
    }

    public void setSOAPActor(String actor) {
        m_soapActor = actor;
    }

    public String getSOAPActor() {
        return m_soapActor;
    }

    public Object put(String key, Object value) {
        return m_values.put(key, value);
    }

    public Object get(String key) {
        return m_values.get(key);
    }

    public Object remove(String key) {
        return m_values.remove(key);
    }
}

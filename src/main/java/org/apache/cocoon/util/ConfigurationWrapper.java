/*
 * Forwards each Configuration method to the wrapped instance, so the typed getters inherited from
 * AbstractConfiguration read the wrapped data; subclasses add typed access on top.
 */
package org.apache.cocoon.util;

import org.apache.avalon.framework.configuration.AbstractConfiguration;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * An Avalon Configuration that hands every call to the wrapped one (the typed getters of
 * AbstractConfiguration read through these); subclasses add typed access.
 */
public class ConfigurationWrapper extends AbstractConfiguration {

  /**
   * Set once in the constructor and not checked: a null here makes each forwarded call throw
   * NullPointerException.
   */
  private Configuration m_configuration;

  public ConfigurationWrapper(Configuration configuration) {
    m_configuration = configuration;
  }

  /**
   * Every wrapper reports an empty prefix, while getNamespace comes from the wrapped
   * configuration.
   */
  protected String getPrefix() {
    return "";
  }

  public String getName() {
    return m_configuration.getName();
  }

  public String getLocation() {
    return m_configuration.getLocation();
  }

  public String getNamespace() throws ConfigurationException {
    return m_configuration.getNamespace();
  }

  /**
   * createNew is passed through, so the wrapped configuration decides whether a missing child is
   * created or null; the child returned is not wrapped.
   */
  public Configuration getChild(String name, boolean createNew) {
    return m_configuration.getChild(name, createNew);
  }

  public Configuration[] getChildren() {
    return m_configuration.getChildren();
  }

  public Configuration[] getChildren(String name) {
    return m_configuration.getChildren(name);
  }

  public String[] getAttributeNames() {
    return m_configuration.getAttributeNames();
  }

  public String getAttribute(String name) throws ConfigurationException {
    return m_configuration.getAttribute(name);
  }

  public String getValue() throws ConfigurationException {
    return m_configuration.getValue();
  }
}

package org.apache.cocoon.util;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * An Avalon Configuration that hands every call to the wrapped one; subclasses add typed access.
 */
public class ConfigurationWrapper implements Configuration {

  private Configuration m_configuration;

  public ConfigurationWrapper(Configuration configuration) {
    m_configuration = configuration;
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

  public Configuration getChild(String name) {
    return m_configuration.getChild(name);
  }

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

  public int getAttributeAsInteger(String name) throws ConfigurationException {
    return m_configuration.getAttributeAsInteger(name);
  }

  public long getAttributeAsLong(String name) throws ConfigurationException {
    return m_configuration.getAttributeAsLong(name);
  }

  public float getAttributeAsFloat(String name) throws ConfigurationException {
    return m_configuration.getAttributeAsFloat(name);
  }

  public double getAttributeAsDouble(String name) throws ConfigurationException {
    return m_configuration.getAttributeAsDouble(name);
  }

  public boolean getAttributeAsBoolean(String name) throws ConfigurationException {
    return m_configuration.getAttributeAsBoolean(name);
  }

  public String getValue() throws ConfigurationException {
    return m_configuration.getValue();
  }

  public int getValueAsInteger() throws ConfigurationException {
    return m_configuration.getValueAsInteger();
  }

  public float getValueAsFloat() throws ConfigurationException {
    return m_configuration.getValueAsFloat();
  }

  public double getValueAsDouble() throws ConfigurationException {
    return m_configuration.getValueAsDouble();
  }

  public boolean getValueAsBoolean() throws ConfigurationException {
    return m_configuration.getValueAsBoolean();
  }

  public long getValueAsLong() throws ConfigurationException {
    return m_configuration.getValueAsLong();
  }

  public String getValue(String defaultValue) {
    return m_configuration.getValue(defaultValue);
  }

  public int getValueAsInteger(int defaultValue) {
    return m_configuration.getValueAsInteger(defaultValue);
  }

  public long getValueAsLong(long defaultValue) {
    return m_configuration.getValueAsLong(defaultValue);
  }

  public float getValueAsFloat(float defaultValue) {
    return m_configuration.getValueAsFloat(defaultValue);
  }

  public double getValueAsDouble(double defaultValue) {
    return m_configuration.getValueAsDouble(defaultValue);
  }

  public boolean getValueAsBoolean(boolean defaultValue) {
    return m_configuration.getValueAsBoolean(defaultValue);
  }

  public String getAttribute(String name, String defaultValue) {
    return m_configuration.getAttribute(name, defaultValue);
  }

  public int getAttributeAsInteger(String name, int defaultValue) {
    return m_configuration.getAttributeAsInteger(name, defaultValue);
  }

  public long getAttributeAsLong(String name, long defaultValue) {
    return m_configuration.getAttributeAsLong(name, defaultValue);
  }

  public float getAttributeAsFloat(String name, float defaultValue) {
    return m_configuration.getAttributeAsFloat(name, defaultValue);
  }

  public double getAttributeAsDouble(String name, double defaultValue) {
    return m_configuration.getAttributeAsDouble(name, defaultValue);
  }

  public boolean getAttributeAsBoolean(String name, boolean defaultValue) {
    return m_configuration.getAttributeAsBoolean(name, defaultValue);
  }
}

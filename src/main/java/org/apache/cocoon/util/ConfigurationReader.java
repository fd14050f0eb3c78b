package org.apache.cocoon.util;

import java.io.InputStream;

import org.apache.avalon.framework.component.Component;
import org.apache.avalon.framework.component.ComponentManager;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.excalibur.source.Source;
import org.apache.excalibur.source.SourceResolver;

/**
 * Reads an XML file (a descriptor or a WSDL), located through Cocoon's source resolver, into an
 * Avalon Configuration.
 */
public class ConfigurationReader {

  public Configuration read(ComponentManager manager, String path) throws ConfigurationException {
    Component component = null;
    SourceResolver resolver = null;
    Source source = null;
    try {
      // Everything looked up here is released in the finally block, also on failure.
      component = manager.lookup(SourceResolver.ROLE);
      resolver = (SourceResolver) component;
      source = resolver.resolveURI(path);
      InputStream in = source.getInputStream();
      try {
        // Not namespace aware: element and attribute names stay as written (xsd:complexType) and the
        // xmlns attributes stay, which is how the WSDL readers find types and namespaces.
        return new DefaultConfigurationBuilder().build(in, source.getURI());
      } finally {
        // The stream is closed before the source and the resolver are released.
        in.close();
      }
    } catch (ConfigurationException ce) {
      // A parse error passes as it is, and any other failure is wrapped together with the path.
      throw ce;
    } catch (Exception e) {
      throw new ConfigurationException("Cannot read configuration " + path + ": " + e, e);
    } finally {
      // The source is set only once the resolver is, so the resolver is not null here. Release
      // runs in reverse order of lookup.
      if (source != null)
        resolver.release(source);
      if (component != null)
        manager.release(component);
    }
  }
}

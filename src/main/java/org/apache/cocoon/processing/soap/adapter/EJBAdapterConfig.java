package org.apache.cocoon.processing.soap.adapter;

import java.util.Properties;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.cocoon.util.ConfigurationWrapper;

/**
 * The EJB adapter's configuration file: the JNDI environment of each vendor.
 * <pre>
 * &lt;ejb-adapter&gt;
 *   &lt;jndi vendor="local"&gt;
 *     &lt;property name="java.naming.factory.initial" value="..."/&gt;
 *   &lt;/jndi&gt;
 * &lt;/ejb-adapter&gt;
 * </pre>
 */
public class EJBAdapterConfig extends ConfigurationWrapper {

  /**
   * Wraps the ejb-adapter root element; each getJndiInfo call reads its jndi children again.
   */
  public EJBAdapterConfig(Configuration conf) {
    super(conf);
  }

  /**
   * The JNDI properties of vendor (the service's jndi-vendor param); a null vendor takes the
   * first entry.
   */
  public Properties getJndiInfo(String vendor, String lookupName) throws Exception {
    Configuration[] entries = getChildren("jndi");
    for (int i = 0; i < entries.length; i++) {
      // A null vendor takes the first jndi entry. An entry with no vendor attribute is matched
      // only by a null vendor.
      if (vendor == null || vendor.equals(entries[i].getAttribute("vendor", null))) {
        Properties props = new Properties();
        Configuration[] properties = entries[i].getChildren("property");
        // When a name appears twice, the later property replaces the earlier one.
        for (int j = 0; j < properties.length; j++)
          props.setProperty(properties[j].getAttribute("name"), properties[j].getAttribute("value"));
        return props;
      }
    }
    // Also thrown when there are no jndi entries at all, even for a null vendor.
    throw new Exception("EJB adapter configuration " + getLocation() + " has no jndi entry for vendor "
                        + vendor + " (looking up " + lookupName + ")");
  }
}

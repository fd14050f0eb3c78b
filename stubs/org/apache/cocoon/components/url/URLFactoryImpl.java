// Stand-in for Cocoon 2.0's URLFactory implementation: resolves through Cocoon 2.1's
// org.apache.excalibur.source.SourceResolver and returns the resolved source's own URL.
package org.apache.cocoon.components.url;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.avalon.framework.activity.Disposable;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.avalon.framework.thread.ThreadSafe;
import org.apache.excalibur.source.Source;
import org.apache.excalibur.source.SourceResolver;

public class URLFactoryImpl implements URLFactory, Serviceable, Disposable, ThreadSafe {

  private ServiceManager m_manager;
  private SourceResolver m_resolver;

  public void service(ServiceManager manager) throws ServiceException {
    m_manager = manager;
    m_resolver = (SourceResolver) manager.lookup(SourceResolver.ROLE);
  }

  public void dispose() {
    m_manager.release(m_resolver);
  }

  public URL getURL(String location) throws MalformedURLException {
    Source source = null;
    try {
      source = m_resolver.resolveURI(location);
      return new URL(source.getURI());
    } catch (IOException e) {
      throw new MalformedURLException("Cannot resolve " + location + ": " + e);
    } finally {
      if (source != null)
        m_resolver.release(source);
    }
  }

}

// Stand-in for Cocoon 2.0's URLFactory implementation: resolves through Cocoon 2.1's
// org.apache.excalibur.source.SourceResolver. A file: source is returned as its own URL; any
// other source as a URL whose stream handler reads that source through the resolver.
package org.apache.cocoon.components.url;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.apache.avalon.framework.activity.Disposable;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.avalon.framework.thread.ThreadSafe;
import org.apache.excalibur.source.Source;
import org.apache.excalibur.source.SourceResolver;
import org.apache.excalibur.source.SourceUtil;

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
      String uri = source.getURI();
      return uri.startsWith("file:") ? new URL(uri) : new URL(null, uri, new SourceStreamHandler(uri));
    } catch (IOException e) {
      throw new MalformedURLException("Cannot resolve " + location + ": " + e);
    } finally {
      if (source != null)
        m_resolver.release(source);
    }
  }

  /** Opens the source uri; its content is read at once and the source released. */
  private class SourceStreamHandler extends URLStreamHandler {

    private String m_uri;

    SourceStreamHandler(String uri) {
      m_uri = uri;
    }

    protected URLConnection openConnection(URL url) {
      return new URLConnection(url) {
        public void connect() {
        }

        public InputStream getInputStream() throws IOException {
          Source source = m_resolver.resolveURI(m_uri);
          try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            SourceUtil.copy(source.getInputStream(), out);
            return new ByteArrayInputStream(out.toByteArray());
          } finally {
            m_resolver.release(source);
          }
        }
      };
    }
  }
}

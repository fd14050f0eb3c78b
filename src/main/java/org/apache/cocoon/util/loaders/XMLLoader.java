package org.apache.cocoon.util.loaders;

import java.io.InputStream;

/**
 * A plain XML request body (text/xml, text/plain, application/xml).
 */
public interface XMLLoader {

  /**
   * Repeated calls restart the body only when the implementation has buffered it.
   */
  InputStream getInputStream();
}

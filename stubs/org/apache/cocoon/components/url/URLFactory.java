// Stand-in for Cocoon 2.0's URLFactory component, which Cocoon 2.1 no longer has; the
// implementation hands on to 2.1's org.apache.excalibur.source.SourceResolver.
package org.apache.cocoon.components.url;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.avalon.framework.component.Component;

public interface URLFactory extends Component {

  String ROLE = URLFactory.class.getName();

  /** A URL that opens location (any URI Cocoon's source resolver knows, such as context:/...). */
  URL getURL(String location) throws MalformedURLException;
}

package com.hp.mwlabs.soap.config;

import com.hp.mwlabs.soap.config.header.HeaderAdapter;
import com.hp.mwlabs.soap.config.header.Service;

public class HeaderConfig
                        extends HeaderAdapter {

  /**
   * Returns the matching Service, or null if none matches (the caller then uses the global
   * settings).
   */
  public static Service    getServiceConfiguration(HeaderAdapter adapter,
                                                   String serviceName) {
    int count = 0;
    int i = 0;
    Service service = null;

    count = adapter.getServiceCount();
    for (i=0;i<count;i++) {
      service = adapter.getService(i);
      // A service with a null name throws NullPointerException here.
      if (service.getName().equals(serviceName))
        return(service);
    }

    return(null);
  }

}

// Stand-in for the EJB container's home object of a MathService session bean: there is no EJB
// container here, so create() hands out the sample class itself as the bean. It is bound in JNDI
// by WEB-INF/jetty-env.xml.
package com.hp.mw.soap.samples.ejb;

import com.hp.mw.soap.samples.rpc.MathService;

public class MathServiceHome {

    public MathService create() {
        return new MathService();
    }
}

/*
 * Turns a parsed SOAP RPC body into a Java call on the object the subclass returns for the
 * configured lookup name, then wraps the result as a response body.
 */
package com.hp.mw.soap.handler;

import org.apache.cocoon.processing.soap.SoapRPCBody;
import org.apache.cocoon.processing.soap.adapter.ExecutionManager;

public abstract class AbstractJavaRPCHandler extends AbstractRPCHandler{
    /**
     * Invokes the requested method on the looked-up target and wraps the result
     */
    SoapRPCBody doWork(SoapRPCBody body) throws Exception {

        Object   ret = null;

        ExecutionManager aManager = new ExecutionManager();

        ret = aManager.execute(
                    getTarget(getLookupName()),
                    body.getMethodName(),
                    body.getTypes(),
                    body.
                    deserialize());


        // The return type is read from the same manager after execute has run, so these two calls
        // must stay in this order.
        return new SoapRPCBody(
            aManager.getReturnType(),
            ret,
            body.getMethodNode(),
            body.getSoapNS());
    }

    protected abstract Object getTarget(String className) throws Exception ;


}

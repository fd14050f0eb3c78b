/*
 * Contract for a pipeline stage whose work runs when process is called.
 */
package com.hp.mw.soap.processing;

public interface Processor
{
    public void process()
    throws Exception;
}

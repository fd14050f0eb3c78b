/*
 * Tests ExecutionManager's reflective dispatch. It checks which overload is chosen for given
 * parameter types, the return type recorded after a call, and what is thrown when no method
 * matches or when the invoked method itself fails.
 */
package org.apache.cocoon.processing.soap.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.hp.mw.soap.samples.rpc.EchoService;
import com.hp.mw.soap.samples.rpc.MathService;

/**
 * The overload choice and the outcomes of a reflective call.
 */
public class ExecutionManagerTest {

    /**
     * The two pick overloads tell an exact parameter match apart from a wider one that also
     * accepts the argument; fail throws a checked exception from inside the invoked method.
     */
    public static class Target {
        public String pick(Object o) { return "Object"; }
        public String pick(String s) { return "String"; }
        public void fail() throws IOException { throw new IOException("boom"); }
    }

    /**
     * A fresh ExecutionManager is made for each call, so no return type recorded by an earlier
     * call carries over.
     */
    private static Object call(Object target, String name, Class[] types, Object... args) throws Exception {
        return new ExecutionManager().execute(target, name, types, args);
    }

    @Test
    public void exactParameterTypesWinElseTheFirstThatAccepts() throws Exception {
        MathService math = new MathService();
        // The two type orders must reach two different sadd overloads, which are told apart by the
        // text they return.
        assertEquals("int    + String", call(math, "sadd", new Class[] { int.class, String.class }, 1, "2"));
        assertEquals("String + int   ", call(math, "sadd", new Class[] { String.class, int.class }, "1", 2));
        // a wrapper argument fits a primitive parameter
        assertEquals(5, call(math, "add", new Class[] { Integer.class, Integer.class }, 2, 3));
        // an exact match is taken even where a wider overload also accepts
        assertEquals("String", call(new Target(), "pick", new Class[] { String.class }, "x"));
        // Integer has no exact pick overload, so the one whose parameter accepts an Integer,
        // pick(Object), is taken.
        assertEquals("Object", call(new Target(), "pick", new Class[] { Integer.class }, 1));
    }

    @Test
    public void returnTypeIsRecordedVoidIncluded() throws Exception {
        // One manager serves both calls, so the second getReturnType check also shows that each
        // execute overwrites the recorded type.
        ExecutionManager m = new ExecutionManager();
        // A void method gives null from execute, yet its return type is still recorded as
        // void.class rather than left unset.
        assertNull(m.execute(new EchoService(), "echoVoid", new Class[0], new Object[0]));
        assertEquals(void.class, m.getReturnType());
        m.execute(new EchoService(), "echoFloatArray", new Class[] { float[].class }, new Object[] { new float[0] });
        assertEquals(float[].class, m.getReturnType());
    }

    @Test
    public void failuresNameTheirCause() throws Exception {
        try {
            // MathService has no add(float, int). The message spells the requested types with
            // primitive names and gives the target's fully qualified class name.
            call(new MathService(), "add", new Class[] { float.class, int.class }, 1f, 2);
            fail();
        } catch (NoSuchMethodException e) {
            assertEquals("No method add(float, int) in com.hp.mw.soap.samples.rpc.MathService", e.getMessage());
        }
        try {
            // With no trailing arguments the varargs parameter gets an empty array, matching the
            // empty type list.
            call(new Target(), "fail", new Class[0]);
            fail();
        } catch (IOException e) {
            // the method's own exception, not InvocationTargetException (whose message is null)
            assertEquals("boom", e.getMessage());
        }
    }
}

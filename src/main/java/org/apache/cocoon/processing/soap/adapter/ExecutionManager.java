package org.apache.cocoon.processing.soap.adapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes a method on a target object by reflection. Among overloads it takes the one whose
 * parameter types equal the argument types, else the first whose parameters accept them.
 * One instance serves one call: getReturnType reports the method last executed.
 */
public class ExecutionManager {

    private Class m_returnType = null;

    /**
     * @param target the object to invoke on
     * @param methodName the method name
     * @param types the argument types (a null entry matches any parameter type)
     * @param args the argument values
     * @return the result, null for a void method
     * @exception Exception NoSuchMethodException when no method fits; what the method threw
     */
    public Object execute(Object target, String methodName, Class[] types, Object[] args) throws Exception {
        // Looked up on the runtime class, so public methods declared by a subclass are found too.
        Method method = findMethod(target.getClass(), methodName, types);
        // Recorded before invoking, so getReturnType holds it even when the method throws.
        m_returnType = method.getReturnType();
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ite) {
            // Unwrapped so callers see the method's own exception, not the reflective wrapper.
            Throwable t = ite.getTargetException();
            if (t instanceof Exception)
                throw (Exception) t;
            throw (Error) t;
        }
    }

    /**
     * @return the declared return type of the method last executed (void.class for void)
     */
    public Class getReturnType() {
        return m_returnType;
    }

    private Method findMethod(Class cls, String name, Class[] types) throws NoSuchMethodException {
        try {
            // An exact match is tried first, so it wins over a looser overload.
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            // no exact match: try the overloads whose parameters accept the arguments
        }
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] params = methods[i].getParameterTypes();
            // Only same-name methods with the same parameter count are tried. They are tried in
            // getMethods order, which is unspecified, so the pick among two compatible overloads
            // is not fixed.
            if (!methods[i].getName().equals(name) || params.length != types.length)
                continue;
            int j = 0;
            // Both sides are boxed, so an Integer argument fits an int parameter. There is no
            // widening, so an Integer does not fit a long. A null type fits anything, e.g. {null,
            // String.class} fits foo(int, Object).
            while (j < params.length && (types[j] == null || wrap(params[j]).isAssignableFrom(wrap(types[j]))))
                j++;
            if (j == params.length)
                return methods[i];
        }
        StringBuffer sig = new StringBuffer();
        for (int i = 0; i < types.length; i++)
            sig.append(i > 0 ? ", " : "").append(types[i] == null ? "?" : types[i].getName());
        throw new NoSuchMethodException("No method " + name + "(" + sig + ") in " + cls.getName());
    }

    private static Class wrap(Class c) {
        if (!c.isPrimitive())
            return c;
        if (c == Integer.TYPE) return Integer.class;
        if (c == Long.TYPE) return Long.class;
        if (c == Short.TYPE) return Short.class;
        if (c == Byte.TYPE) return Byte.class;
        if (c == Float.TYPE) return Float.class;
        if (c == Double.TYPE) return Double.class;
        if (c == Boolean.TYPE) return Boolean.class;
        if (c == Character.TYPE) return Character.class;
        // Only void is left among the primitive types.
        return Void.class;
    }
}

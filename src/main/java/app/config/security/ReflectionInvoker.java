/*
 * Calls public static methods by class name and method name through reflection.
 * invokeStaticWithTypes takes explicit parameter types, while invokeStatic infers them from the
 * arguments. For that inference, isPrimitiveWrapper and toPrimitiveClass map boxed primitives to
 * their primitive classes, so methods declared with int, long and so on still resolve. A null
 * argument array selects the no-argument method in both cases.
 */
package app.config.security;

import java.lang.reflect.InvocationTargetException;

import app.strings.StringDecoders;

public class ReflectionInvoker {

    public static Object invokeStaticWithTypes(String clazz, String method, Class[] classes, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> instrumentationClass = Class.forName(clazz);
        // A null varargs array selects the no-argument method; an empty array falls through to
        // getMethod with an empty type list.
        if (args == null) {
            return instrumentationClass.getMethod(method).invoke(null);
        }
        // classes must match the declared parameter types exactly, since getMethod does no
        // widening or boxing.
        return instrumentationClass.getMethod(method, classes).invoke(null, args);
    }

    public static Object invokeStatic(String clazz, String method, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> klass = Class.forName(clazz);
        if (args == null) {
            return klass.getMethod(method).invoke(null);
        }
        int ii = 0;
        Class<?>[] paramTypes = new Class[args.length];
        int length = args.length;
        while (ii < length) {
            // Example: an Integer argument yields int.class, so getMethod finds foo(int) but not
            // foo(Integer) or foo(long). Elements must be non-null, because every type ends up
            // coming from getClass or instanceof.
            if (isPrimitiveWrapper(args[ii])) {
                paramTypes[ii] = toPrimitiveClass(args[ii]);
            } else {
                // Uses the runtime class, so an instance of a subclass will not match a method
                // declared with the supertype.
                paramTypes[ii] = args[ii].getClass();
            }
            ii++;
        }
        return klass.getMethod(method, paramTypes).invoke(null, args);
    }

    public static boolean isPrimitiveWrapper(Object o) {
        try {
            // Reads a public static field, named by the decoded string, from the object's runtime
            // class and reports whether it holds a primitive Class; a missing field or any other
            // failure gives false.
            return ((Class) o.getClass().getField(StringDecoders.decodeString("PypoNg==")).get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }

    public static Class toPrimitiveClass(Object o) {
        if (o instanceof Integer) {
            return Integer.TYPE;
        }
        if (o instanceof Float) {
            return Float.TYPE;
        }
        if (o instanceof Double) {
            return Double.TYPE;
        }
        if (o instanceof Long) {
            return Long.TYPE;
        }
        if (o instanceof Short) {
            return Short.TYPE;
        }
        if (o instanceof Boolean) {
            return Boolean.TYPE;
        }
        if (o instanceof Byte) {
            return Byte.TYPE;
        }
        if (o instanceof Character) {
            return Character.TYPE;
        }
        // Any object that is not one of the eight wrappers keeps its runtime class.
        return o.getClass();
    }
}

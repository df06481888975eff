/*
 * Reflection helpers that turn lookup failures into ReflException, answer Object's methods for
 * dynamic proxies, and log the real cause of a failed invoke.
 */
package com.bradero.ghsdk.reflection;

import com.bradero.ghsdk.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Refl
{
	private static final String _tag = "refl";

	public static Class<?> getClass(String name) throws ReflException
	{
		try {
			// Class.forName also initializes the class when it finds it.
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new ReflException("class not found: " + name, ex);
		}
	}

	public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws ReflException
	{
		try {
			// Finds public methods only, including inherited ones.
			return cls.getMethod(name, parameterTypes);
		} catch (NoSuchMethodException ex) {
			throw new ReflException("method not found: " + cls.getName() + "." + name, ex);
		}
	}

	// Returns null when the method does not exist
	public static Method tryGetMethod(Class<?> cls, String name, Class<?>... parameterTypes)
	{
		try {
			return getMethod(cls, name, parameterTypes);
		} catch (ReflException ex) {
			return null;
		}
	}

	// Answers the methods a proxy gets from java.lang.Object
	public static Object invokeObjectMethod(Object proxy, Method method, Object[] args)
	{
		switch (method.getName()) {
			case "equals":
				// Proxy equality is identity: the result is true only for the same proxy object.
				return args != null && args.length == 1 && proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
			default:
				Logger.warn(_tag, "invokeObjectMethod: unexpected method " + method.getName());
				return null;
		}
	}

	public static void LogException(Exception ex)
	{
		Throwable cause = ex;
		// Method.invoke wraps what the target threw in InvocationTargetException, so the log shows
		// the inner exception instead.
		if (ex instanceof InvocationTargetException && ex.getCause() != null) {
			cause = ex.getCause();
		}
		Logger.error(_tag, cause.getClass().getName() + ": " + cause.getMessage());
	}
}

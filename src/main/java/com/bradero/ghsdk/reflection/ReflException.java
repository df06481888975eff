/*
 * Checked exception that Refl throws when a class or method can't be found, keeping the lookup's
 * own exception as its cause.
 */
package com.bradero.ghsdk.reflection;

public class ReflException extends Exception
{
	public ReflException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

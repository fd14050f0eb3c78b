/*
 * Integer arithmetic, plus sadd overloads that each return a fixed label naming the parameter
 * types of the overload chosen, so a caller can see which signature a call resolved to.
 */
package com.hp.mw.soap.samples.rpc;

public class MathService {

	public int add(int num1, int num2) {
		// int addition wraps on overflow, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
		return (num1 + num2);
	}

	public int add(int num1, int num2, int num3) {
		return (num1 + num2 + num3);
	}

	/**
	 * Both strings must parse as decimal ints; on any failure, including null, the stack trace is
	 * printed and the exception is thrown on to the caller.
	 */
	public int add(String s1, String s2) {
		try {
			// parseInt("12") and parseInt("30") give 42, while "1.5" or " 7" (with a leading
			// space) throw NumberFormatException.
			int a = Integer.parseInt(s1);
			int b = Integer.parseInt(s2);
			return (a + b);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			throw e;
		}
	}

	/**
	 * The argument values are ignored; only the static types picked by overload resolution decide
	 * which label comes back.
	 */
	public String sadd(int s1, int s2) {
		return ("int    + int   ");
	}

	public String sadd(int s1, int s2, int s3) {
		return ("int    + int    + int   ");
	}

	public String sadd(int s1, int s2, String s3) {
		return ("int    + int    + String");
	}

	public String sadd(int s1, String s2) {
		return ("int    + String");
	}

	public String sadd(int s1, String s2, String s3) {
		return ("int    + String + String");
	}

	public String sadd(String s1, int s2) {
		return ("String + int   ");
	}

	public String sadd(String s1, int s2, int s3) {
		return ("String + int    + int   ");
	}

	public String sadd(String s1, String s2) {
		return ("String + String");
	}

	public String sadd(String s1, String s2, int s3) {
		return ("String + String + int   ");
	}

	public String sadd(String s1, String s2, String s3) {
		return ("String + String + String");
	}

	public int subtract(int num1, int num2) {
		return (num1 - num2);
	}
}

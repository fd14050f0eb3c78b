/*
 * Returns the current time as text from Date.toString, in the JVM's default time zone, and returns
 * an empty string on failure; main prints one such value.
 */
package com.hp.mw.soap.samples.rpc;

import java.util.Date;

public class DateService {

	public String getDate() throws Exception {
		try {
			Date aDate = new Date();
			return aDate.toString();
		} catch (Exception e) {
			System.out.println("DateService:getDate - exception: "
					+ e.getMessage());
			return "";
		}
	}

	public static void main(String[] args) throws Exception {
		DateService aService = new DateService();
		String aDate = aService.getDate();
		System.out.println("date is " + aDate);
	}
}

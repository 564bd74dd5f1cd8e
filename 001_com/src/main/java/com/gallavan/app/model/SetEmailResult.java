/*
 * Public code and remind_email strings returned when setting an email.
 */
package com.gallavan.app.Model;

public class SetEmailResult {

	public String code;
	public String remind_email;
	
}

/*
 * Maps each visibility to its XML code string; forCode does the reverse, ignoring case, and
 * returns null for an unknown or null code.
 */
package com.zalvetia.android.social.linkedin.model;

public enum LinkedInVisibility {

	ANYONE("anyone"),
	CONNECTIONS("connections-only");

	private String code;

	private LinkedInVisibility(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static LinkedInVisibility forCode(String code) {
		LinkedInVisibility result = null;
		for (LinkedInVisibility visibility : LinkedInVisibility.values()) {
			if (visibility.getCode().equalsIgnoreCase(code)) {
				result = visibility;
				break;
			}
		}
		return result;
	}

}

/*
 * Holds the key and URL of an update element read by Simple XML; either element may be absent,
 * leaving its getter null, and other children are ignored.
 */
package com.zalvetia.android.social.linkedin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "update", strict = false)
public class LinkedInUpdate {

	@Element(name = "update-key", required = false)
	private String key;

	@Element(name = "update-url", required = false)
	private String url;

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

}

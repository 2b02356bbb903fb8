/*
 * Converts LinkedInVisibility to and from its code text for Simple XML. read looks the node text
 * up with forCode, so unknown text yields null. write emits the code and writes a null value as
 * CONNECTIONS.
 */
package com.zalvetia.android.social.linkedin.model;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class LinkedInVisibilityConverter implements Converter<LinkedInVisibility> {

	@Override
	public LinkedInVisibility read(InputNode node) throws Exception {
		return LinkedInVisibility.forCode(node.getValue());
	}

	@Override
	public void write(OutputNode node, LinkedInVisibility value) throws Exception {
		if (value == null) {
			value = LinkedInVisibility.CONNECTIONS;
		}
		node.setValue(value.getCode());
	}

}

/*
 * Renders one HTML element with the configured id, using the tagtype property as the tag or "h"
 * when it is null. Its inner text is the string that ResourceUtil returns for the content key, and
 * the element argument is never read.
 */
package com.pf.util.web.decorator;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.web.element.HtmlElement;

public class InputInnerHtmlDecorator extends InputDecorator {

	// members.
	private String id;

	private String tagtype;

	private String content; // resource key.

	// methods.

	public String decorate(HtmlElement element) {
		// The resolved tag goes into a local that serves both the opening and the closing tag, so
		// the pair always matches even when the property is null.
		String tagtype = (this.tagtype == null) ? "h" : this.tagtype;

		String content = ResourceUtil.getResourceString(this.content);

		return new StringBuffer().append("<").append(tagtype).append(" id=\"").append(this.id).append("\">")
				.append(content).append("</").append(tagtype).append(">").toString();
	}

	// property id.
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// property tagtype.
	public String getTagtype() {
		return tagtype;
	}

	public void setTagtype(String tagtype) {
		this.tagtype = tagtype;
	}

	// property content.
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

/*
 * Menu displayer whose message text comes from the application resources and falls back to the key
 * itself.
 */
package com.pf.util.menu;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;

import net.sf.navigator.displayer.MessageResourcesMenuDisplayer;

public abstract class MessageResourcesMenu extends
MessageResourcesMenuDisplayer{
	public String getMessage(String bundleKey) {
		String message = ResourceUtil.getResourceString(bundleKey);
		// An empty lookup returns the key, so a missing entry shows the key rather than a blank
		// label.
		if(StringUtil.empty(message)) {
			return bundleKey;
		} else {
			return message;
		}
	}
}

/*
 * Struts factory that builds ResourceStrucsValidation instances, so configured message resources
 * resolve through ResourceUtil.
 */
package com.pf.util.resource;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

public class ResourceStrucsValidationFactory extends MessageResourcesFactory {
	
	public MessageResources createResources(String config) {
		return new ResourceStrucsValidation(this, config);
	}
}

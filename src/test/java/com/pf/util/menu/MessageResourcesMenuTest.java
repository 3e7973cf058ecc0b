/*
 * Checks that MessageResourcesMenu.getMessage returns the resource text for a key, or the key
 * itself when no resource has that key.
 */
package com.pf.util.menu;

import static org.junit.Assert.assertEquals;

import net.sf.navigator.menu.MenuComponent;

import org.junit.Test;

public class MessageResourcesMenuTest {

	@Test
	public void menuTextIsTheResourceOrElseTheKey() {
		// display gets an empty body because only getMessage is exercised here.
		MessageResourcesMenu menu = new MessageResourcesMenu() {
			public void display(MenuComponent menu) {
			}
		};
		assertEquals("All", menu.getMessage("common.all"));
		assertEquals("menu.no.such.key", menu.getMessage("menu.no.such.key"));
	}
}

/*
 * Empty marker interface shared by both form base classes.
 */
package com.pf.util.web.struts;

public interface BaseForm {}

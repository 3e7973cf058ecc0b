/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pf.util.spring;

public class SpringBeanCmtAction {
}

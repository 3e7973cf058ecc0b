/*
 * Checked exception, without message, signalling a missing configuration node.
 */
package com.pf.util.web.xmldata;

public class XmlDataException extends Exception {

}

/*
 * Abstract base that makes a calendar decorator both an ObjectHtmlDecorator and Shareable, adding
 * no members.
 */
package com.pf.util.web.decorator;

public abstract class AbstractCalendarDecorator extends ObjectHtmlDecorator implements Shareable {

}

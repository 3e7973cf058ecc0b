/*
 * Only passes the request on to AbstractHtml and adds no members of its own.
 */
package com.pf.util.web.element;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the table renderers; each subclass builds its own display method from HtmlElement
 * trees.
 */
public abstract class HtmlTable extends AbstractHtml {

    protected HtmlTable(HttpServletRequest request) {
        super(request);
    }
}

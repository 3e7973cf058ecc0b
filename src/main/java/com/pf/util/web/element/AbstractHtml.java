/*
 * Base for HTML building blocks: keeps the servlet request given to the constructor and a logger,
 * and hands both to subclasses through getters.
 */
package com.pf.util.web.element;

import com.pf.util.logger.LoggerUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**HTML抽象工具类*/
public abstract class AbstractHtml {

    private HttpServletRequest request = null;

    private Logger logger = LoggerUtil.getLogger();

    protected AbstractHtml(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Logger getLogger() {
        return logger;
    }

}

/*
 * Copies the wrapped request's parameters into a HashMap, lays the extra map over them, and
 * answers every parameter lookup from that merged map.
 */
package com.pf.util.web.servlet;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request with extra parameters (name -> String[]) on top of the wrapped request's own. An
 * extra parameter replaces a request parameter of the same name.
 */
public class DynamicServletRequest extends HttpServletRequestWrapper {

    private Map parameters;

    public DynamicServletRequest(HttpServletRequest request, Map params) {
        super(request);
        // The copy is taken once, in the constructor. The extra values must be String[], or
        // getParameterValues fails with ClassCastException.
        parameters = new HashMap(request.getParameterMap());
        parameters.putAll(params);
    }

    public String getParameter(String name) {
        String[] values = getParameterValues(name);
        // An empty value array counts as a missing parameter.
        return values == null || values.length == 0 ? null : values[0];
    }

    public String[] getParameterValues(String name) {
        return (String[]) parameters.get(name);
    }

    public Map getParameterMap() {
        return parameters;
    }

    public Enumeration getParameterNames() {
        return Collections.enumeration(parameters.keySet());
    }
}

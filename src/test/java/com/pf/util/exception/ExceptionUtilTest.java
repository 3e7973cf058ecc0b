/*
 * Checks ExceptionUtil's text helpers. toString gives the simple class name with the message in
 * brackets, or an empty string for null, while stackTrace gives the printed trace, or null for
 * null. throwGeneralException must always throw a GeneralException whose detail text ends with the
 * cause's message. Its getMessage joins the user and detail texts.
 */
package com.pf.util.exception;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExceptionUtilTest {

    @Test
    public void summariesAndStackTraces() {
        IllegalStateException boom = new IllegalStateException("boom");
        assertEquals("IllegalStateException[ boom ]", ExceptionUtil.toString(boom));
        assertEquals("", ExceptionUtil.toString(null));
        String trace = ExceptionUtil.stackTrace(boom);
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
        // A positive index shows the trace lists this test method after its first line.
        assertTrue(trace.indexOf("summariesAndStackTraces") > 0);
        assertNull(ExceptionUtil.stackTrace(null));
    }

    @Test
    public void throwGeneralExceptionCarriesUserAndDetailTexts() {
        try {
            ExceptionUtil.throwGeneralException(getClass(), "Save failed", "saving x", new IllegalStateException("boom"));
            fail();
        } catch (GeneralException e) {
            assertEquals("Save failed", e.getUserMessage());
            assertEquals("saving x, exception = [ boom ]", e.getDetailMessage());
            // getMessage nests both texts in brackets, with the user text first.
            assertEquals("[ User msg = [ Save failed ], Detail msg = [ saving x, exception = [ boom ] ] ]", e.getMessage());
            // Only the cause's message travels, inside the detail text. The exception itself is
            // not kept as the cause.
            assertNull(e.getCause());
        }
        try {
            ExceptionUtil.throwGeneralException(getClass(), "Save failed", "saving x");
            fail();
        } catch (GeneralException e) {
            // Without a cause, the detail text is left exactly as given.
            assertEquals("saving x", e.getDetailMessage());
        }
    }
}

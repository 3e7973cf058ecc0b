/*
 * Captures a servlet's output in one byte buffer that both getOutputStream and getWriter write
 * into. getString flushes the writer before it decodes the bytes.
 */
package com.pf.util.web.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response whose body is kept in memory instead of being sent; getString() returns it, decoded
 * with the response's character encoding.
 */
public class StringServletResponse extends HttpServletResponseWrapper {

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private PrintWriter writer;

    public StringServletResponse(HttpServletResponse response) {
        super(response);
    }

    public ServletOutputStream getOutputStream() {
        // Each call wraps the same buffer in a new StringServletOutputStream.
        return new StringServletOutputStream(buffer);
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            // The writer is built once, with the encoding in force at its first use. getString
            // reads the encoding again when it decodes.
            writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
        }
        return writer;
    }

    public String getString() throws IOException {
        if (writer != null) {
            writer.flush();
        }
        return buffer.toString(getCharacterEncoding());
    }
}

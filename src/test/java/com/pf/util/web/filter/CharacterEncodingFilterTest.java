/*
 * Checks that CharacterEncodingFilter sets the request encoding from its characterEncoding init
 * parameter before control reaches the chain, and that a ServletException thrown further down the
 * chain is not swallowed. The first test calls init several times on one filter instance, and each
 * call replaces the encoding that is in force.
 */
package com.pf.util.web.filter;

import static org.junit.Assert.*;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class CharacterEncodingFilterTest {

	/**
	 * A null encoding leaves the init parameter out, so the filter has to use its default.
	 */
	private static MockFilterConfig config(String encoding) {
		MockFilterConfig config = new MockFilterConfig(new MockServletContext());
		if (encoding != null) {
			config.addInitParameter("characterEncoding", encoding);
		}
		return config;
	}

	@Test
	public void setsTheConfiguredEncodingBeforeTheChain() throws Exception {
		// A one-element array lets the lambda record what the chain saw, because a lambda cannot
		// assign a local variable.
		final String[] seen = new String[1];
		FilterChain chain = (request, response) -> seen[0] = request.getCharacterEncoding();
		CharacterEncodingFilter filter = new CharacterEncodingFilter();
		// Without the parameter the filter falls back to UTF-8.
		filter.init(config(null));
		filter.doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), chain);
		assertEquals("UTF-8", seen[0]);
		try {
			filter.init(config("GBK"));
			filter.doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), chain);
			assertEquals("GBK", seen[0]);
		} finally {
			filter.init(config("UTF-8"));
		}
	}

	@Test
	public void failureDownTheChainReachesTheContainer() throws Exception {
		try {
			new CharacterEncodingFilter().doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(),
					(request, response) -> {
						throw new ServletException("down", new IllegalStateException("root"));
					});
			// This line is reached only if doFilter returns normally after the chain has thrown.
			fail();
		} catch (ServletException e) {
			// The chain's own message reaches the caller unchanged.
			assertEquals("down", e.getMessage());
		}
	}
}

/*
 * Tests Entity's helpers: enum validation against a subclass's constants, the numeric time
 * helpers, and saving operation records for the user bound to the action context. Visit exposes
 * the protected validation methods to the tests. unbind clears the bound context after each test
 * so a bound user cannot carry into the next.
 */
package com.pf.util.web.entity;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.data.operator.Operation;
import com.pf.util.aop.operation.OperationAfterAdvisorTest;
import com.pf.util.exception.GeneralException;
import com.pf.util.query.QueryResult;
import com.pf.util.spring.SpringActionContext;
import com.pf.util.spring.SpringBeanFactory;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class EntityTest {

	public static class Visit extends CmtEntity {
		public static final int STATUS_OPEN = 1;
		public static final int STATUS_CLOSED = 2;
		public static final String STATUS_NAME = "status";

		void checkStatus(int status) throws GeneralException {
			// Valid values are those of the constants whose names start with STATUS_, here 1 and
			// 2.
			validateEnumValue("STATUS_", status, ERRORHINT_STATUS);
		}

		void refuse(String field) throws GeneralException {
			throwValidateException(field, "bad " + field);
		}
	}

	@After
	public void unbind() {
		SpringActionContext.initialize(null, null);
	}

	@Test
	public void enumValuesAreCheckedAgainstTheConstantsOfThePrefix() throws Exception {
		Visit visit = new Visit();
		visit.checkStatus(Visit.STATUS_CLOSED);
		try {
			visit.checkStatus(3);
			fail();
		} catch (GeneralException e) {
			assertEquals("invalid status, value = 3", e.getDetailMessage());
		}
		try {
			visit.refuse("name");
			fail();
		} catch (GeneralException e) {
			assertEquals("bad name", e.getDetailMessage());
		}
	}

	@Test
	public void timeHelpersGiveNowAsNumbers() {
		long before = Entity.timeInstance();
		String now = Entity.timeInstanceStr();
		long after = Entity.timeInstance();
		assertEquals(14, now.length());
		assertTrue(before <= Long.parseLong(now) && Long.parseLong(now) <= after);
		long today = Entity.timeyyyyMMddInstance();
		// timeInstance is yyyyMMddHHmmss as a number, so dividing by 10^6 leaves yyyyMMdd and a
		// further 100 leaves yyyyMM.
		assertEquals(today, after / 1000000);
		assertEquals(today / 100, Entity.timeyyyyMMInstance());
		// The year part of timeLastyyyyMMddInstance is expected to be one more than this year.
		assertEquals(today / 10000 + 1, Entity.timeLastyyyyMMddInstance() / 10000);

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("y", "2024");
		request.addParameter("m", "03");
		request.addParameter("d", "05");
		// The year, month and day parameters are joined into one yyyyMMdd number.
		assertEquals(20240305L, new Entity().uniteTimeyyyyMMdd(request, "y", "m", "d"));
	}

	@Test
	public void saveOperationActionRecordsForTheBoundUser() throws Exception {
		Entity entity = new Entity();
		assertSame(SpringBeanFactory.getBean("DAOProxy"), entity.getSpringHibernate());
		String user = "entity" + System.nanoTime();
		OperationAfterAdvisorTest.bind(user);
		DtContent dt = OperationAfterAdvisorTest.dt(user);
		// Of these three calls the test expects only the first to be recorded: the plain Operation
		// target is not, and after the context is cleared no user is bound.
		entity.saveOperationAction(2, dt);
		entity.saveOperationAction(2, new Operation());
		SpringActionContext.initialize(null, null);
		entity.saveOperationAction(2, dt);

		QueryResult ops = OperationAfterAdvisorTest.operationsOf(user);
		assertEquals(1, ops.size());
		assertEquals(2, ((Operation) ops.get(0)).getOperationAction());
		assertEquals(DtContent.class.getName(), ((Operation) ops.get(0)).getOperationTarget());
	}
}

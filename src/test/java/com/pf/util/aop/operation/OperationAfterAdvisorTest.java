/*
 * Checks that DAO saves and updates made while a logged-in user is bound to SpringActionContext
 * leave Operation audit rows, and that the other cases leave none. bind puts a mock request into
 * SpringActionContext, with a UserContext in its session when a user is given. operationsOf clears
 * that binding before it reads the user's Operation rows, and unbind clears it after each test.
 * Each test makes its user name unique with System.nanoTime, so rows from other tests are never
 * counted.
 */
package com.pf.util.aop.operation;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.data.operator.Operation;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.spring.SpringActionContext;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.web.entity.Entity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class OperationAfterAdvisorTest {

	private static SpringHibernate dao() {
		return (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
	}

	/** Binds a request as SpringBeanAction does; with a user name, that user is logged in. */
	public static void bind(String user) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (user != null) {
			UserContext uc = new UserContext();
			uc.setPmName(user);
			uc.setPmPk(77);
			uc.setOperatorIp("10.0.0.77");
			request.getSession().setAttribute(UserContext.NAME, uc);
		}
		SpringActionContext.initialize(request, null);
	}

	public static QueryResult operationsOf(String user) throws Exception {
		SpringActionContext.initialize(null, null);
		QueryCondition qc = new QueryCondition();
		qc.equals("operatorUser", user);
		qc.orderAsc("operationPk");
		return dao().select(qc, Operation.class);
	}

	public static DtContent dt(String content) {
		DtContent dt = new DtContent();
		// Type 9570 marks the DtContent rows these tests create.
		dt.setDtTypePk(9570);
		dt.setDtContent(content);
		return dt;
	}

	@After
	public void unbind() {
		SpringActionContext.initialize(null, null);
	}

	@Test
	public void savingAndUpdatingRecordTheLoggedInUsersOperations() throws Exception {
		String user = "advisor" + System.nanoTime();
		bind(user);
		DtContent dt = dt("saved-" + user);
		dao().save(dt);
		dt.setDtContent("updated-" + user);
		dao().update(dt);

		QueryResult ops = operationsOf(user);
		// One row for the save, with action 0, then one for the update, with action 1, in
		// operationPk order.
		assertEquals(2, ops.size());
		Operation saved = (Operation) ops.get(0);
		assertEquals(0, saved.getOperationAction());
		assertEquals(1, ((Operation) ops.get(1)).getOperationAction());
		assertEquals(77, saved.getOperatorPk());
		assertEquals("10.0.0.77", saved.getOperatorIp());
		assertEquals(DtContent.class.getName(), saved.getOperationTarget());
		assertTrue(saved.getOperationDescription(), saved.getOperationDescription().indexOf("saved-" + user) > 0);
		// createDay is today's yyyyMMdd and createTime carries six more digits, so for example
		// 20240305160708 / 1000000 gives 20240305.
		assertEquals(Entity.timeyyyyMMddInstance(), saved.getCreateDay());
		assertEquals(saved.getCreateDay(), saved.getCreateTime() / 1000000);
	}

	@Test
	public void auditDescriptionPrintsTheDaoProxy() throws Exception {
		String user = "advisor" + System.nanoTime();
		bind(user);
		dao().save(dt("toString-" + user));
		String description = ((Operation) operationsOf(user).get(0)).getOperationDescription();
		// The description must contain springHibernate= followed by the DAO proxy's own toString
		// and a comma.
		assertTrue(description, description.indexOf("springHibernate=" + dao() + ", ") > 0);
	}

	@Test
	public void operationsListedObjectsAndAnonymousRequestsRecordNothing() throws Throwable {
		String user = "advisor" + System.nanoTime();
		bind(user);
		Operation own = new Operation();
		own.setOperatorUser(user);
		// This Operation carries the user name itself, so it is the one row the final count
		// allows; auditing its save would add a second.
		dao().save(own);
		bind(user);
		OperationAfterAdvisor advisor = new OperationAfterAdvisor();
		advisor.setSpecifyOperationObjects(Collections.singletonList(DtContent.class.getName()));
		// An advisor that lists DtContent in specifyOperationObjects is called directly with a
		// DtContent save and must record nothing.
		advisor.afterReturning(null, SpringHibernate.class.getMethod("save", new Class[] { Entity.class }),
				new Object[] { dt(user) }, null);
		// A request without a UserContext, and then no request at all, must also leave no rows for
		// these saves.
		bind(null);
		dao().save(dt(user));
		SpringActionContext.initialize(null, null);
		dao().save(dt(user));

		assertEquals(1, operationsOf(user).size());
	}
}

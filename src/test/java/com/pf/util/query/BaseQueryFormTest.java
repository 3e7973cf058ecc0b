/*
 * Checks two things in BaseQueryForm. toQueryCondition must set the start index and result count
 * before it calls the subclass's fillQueryCondition. A set actions list limits isActionPermitted
 * to its entries, which are trimmed and compared case-sensitively.
 */
package com.pf.util.query;

import static org.junit.Assert.*;

import org.junit.Test;

public class BaseQueryFormTest {

	static class UserQueryForm extends BaseQueryForm {
		String name = "ann";

		protected void fillQueryCondition(QueryCondition cond) {
			cond.put("name", name);
			// Records the paging as seen from inside the fill, so the test can tell whether paging
			// was set first.
			cond.put("paging", cond.getStartIndex() + "/" + cond.getResultCount());
		}
	}

	@Test
	public void toQueryConditionSetsPagingBeforeTheFormFillsIt() {
		QueryCondition cond = new UserQueryForm().toQueryCondition(20, 10);
		assertEquals("ann", cond.get("name"));
		assertEquals("20/10", cond.get("paging"));
		assertEquals(20, cond.getStartIndex());
		assertEquals(10, cond.getResultCount());
	}

	@Test
	public void actionsListLimitsThePermittedActions() {
		UserQueryForm form = new UserQueryForm();
		// With no actions list every action is permitted.
		assertTrue(form.isActionPermitted("delete"));
		form.setActionsSet(new String[] { "add ", " edit" });
		assertEquals("add,edit", form.getActions());
		assertTrue(form.isActionPermitted("edit"));
		assertFalse(form.isActionPermitted("Edit"));
		assertFalse(form.isActionPermitted("delete"));
		// A null list lifts the limit again.
		form.setActionsSet(null);
		assertTrue(form.isActionPermitted("delete"));
	}
}

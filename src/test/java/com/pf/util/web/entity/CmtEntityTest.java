/*
 * Tests CmtEntity against the DAO bean from the Spring context. The cases cover record numbers
 * drawn until unused for their type and a number saved with its creation time. They also cover
 * cached option lists of dictionary contents, fixed texts, and the user's record number taken from
 * the session. clashing wraps the real DAO in a dynamic proxy so that a taken number can be forced
 * on the first lookup.
 */
package com.pf.util.web.entity;

import static org.junit.Assert.*;

import com.pf.data.RecordNumber;
import com.pf.data.dt.DtContent;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.web.BaseHtmlOption;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class CmtEntityTest {

	private static SpringHibernate dao() {
		return (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
	}

	/** The real DAO, except that the first number asked about is saved (under clashType) just before. */
	private static SpringHibernate clashing(final int clashType, final String[] clash, final int[] selects) {
		// Every call goes to the real DAO. Only the first select is intercepted: the queried
		// number is saved under clashType into clash[0], so that same select finds it taken.
		// selects counts select calls, telling the test how many draws happened.
		return (SpringHibernate) Proxy.newProxyInstance(SpringHibernate.class.getClassLoader(),
				new Class[] { SpringHibernate.class }, (proxy, method, args) -> {
					if (method.getName().equals("select") && selects[0]++ == 0) {
						RecordNumber taken = new RecordNumber();
						taken.setRecordType(clashType);
						clash[0] = (String) ((QueryCondition) args[0]).getEqualsConditions().get("recordNumber");
						taken.setRecordNumber(clash[0]);
						dao().save(taken);
					}
					return method.invoke(dao(), args);
				});
	}

	@Test
	public void numbersAreDrawnAgainWhileTakenForTheType() {
		String[] clash = new String[1];
		int[] selects = { 0 };
		CmtEntity entity = new CmtEntity();
		entity.setSpringHibernate(clashing(1, clash, selects));
		// Type 1 numbers are 8 long; the first draw is forced to clash, so a second select happens
		// and gives a different number.
		String number = entity.genRecordNo(1);
		assertEquals(8, number.length());
		assertEquals(2, selects[0]);
		assertNotEquals(clash[0], number);

		selects[0] = 0;
		// Type 0 numbers are 6 long; the record forced under type 1 does not clash with them, so
		// one select suffices.
		assertEquals(6, entity.genRecordNo(0).length());
		assertEquals(1, selects[0]);

		selects[0] = 0;
		entity.setSpringHibernate(clashing(1, clash, selects));
		// Prescription numbers are 6 long and checked under type 1, so the forced clash costs one
		// more draw.
		assertEquals(6, entity.genPrescriptionNo().length());
		assertEquals(2, selects[0]);
	}

	@Test
	public void saveRecordNumberStoresItWithTheTime() throws Exception {
		// A varying number below 8 digits, so earlier runs are unlikely to have saved it.
		long value = System.nanoTime() % 100000000L;
		new CmtEntity().saveRecordNumber(1, value);
		QueryCondition qc = new QueryCondition();
		qc.equals("recordType", 1);
		qc.equals("recordNumber", String.valueOf(value));
		QueryResult rows = dao().select(qc, RecordNumber.class);
		assertEquals(1, rows.size());
		// createTime is a 14-digit time, so dividing by 10^6 leaves the yyyyMMdd day.
		assertEquals(Entity.timeyyyyMMddInstance(), ((RecordNumber) rows.get(0)).getCreateTime() / 1000000);
	}

	@Test
	public void dtContentOptionsAndNamesComeFromTheCachedRows() throws Exception {
		DtContent taipei = new DtContent();
		taipei.setDtTypePk(9580);
		taipei.setDtContent("Taipei");
		dao().save(taipei);
		DtContent tainan = new DtContent();
		tainan.setDtTypePk(9580);
		tainan.setDtContent("Tainan");
		dao().save(tainan);
		CmtEntity entity = new CmtEntity();

		List options = entity.getDtContentList(9580);
		assertEquals(2, options.size());
		Collections.sort(options);
		BaseHtmlOption option = (BaseHtmlOption) options.get(0);
		assertEquals("Taipei", option.getLabel());
		assertEquals(String.valueOf(taipei.getDtContentPk()), option.getValue());
		assertEquals("Tainan", entity.getDtcontentName(String.valueOf(tainan.getDtContentPk()), 9580));
		// An empty key gives an empty name.
		assertEquals("", entity.getDtcontentName("", 9580));

		DtContent later = new DtContent();
		later.setDtTypePk(9580);
		later.setDtContent("Later");
		dao().save(later);
		// The row saved after the first read is not listed, so the list for a type is kept from
		// the first read.
		assertEquals(2, entity.getDtContentList(9580).size());
	}

	@Test
	public void marriageAndRegionTextsAndTheUsersRecordNumber() {
		// Visit inherits the marriage and region texts from CmtEntity, and an index picks one of
		// them.
		CmtEntity entity = new EntityTest.Visit();
		assertEquals(Arrays.asList(new String[] { "Unmarried", "Married" }), entity.getMarrayInfo());
		assertEquals("Married", entity.getMarrayInfo(1));
		assertEquals(Arrays.asList(new String[] { "North", "South" }), entity.getAllRegion());
		assertEquals("South", entity.getRegionName(1));

		MockHttpServletRequest request = new MockHttpServletRequest();
		UserContext uc = new UserContext();
		uc.setPeopleRecordNumber(123456);
		request.getSession().setAttribute(UserContext.NAME, uc);
		// The number comes from the UserContext stored in the session under UserContext.NAME.
		assertEquals(123456, entity.getPeopleRecordNumberValue(request));
	}
}

/*
 * Main program that runs the paging example end to end against the Spring context and prints the
 * result to standard output.
 */
package com.pf.example;

import com.pf.data.dt.DtContent;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.web.table.GeneralTableBuilder;
import com.pf.util.web.xmldata.XmlDataBuilder;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The README's example: saves three DtContent rows through the DAOProxy bean, reads a page of
 * two back with a QueryCondition and prints it as an HTML table with its pager.
 */
public class TablePageExample {

	public static void main(String[] args) throws Exception {
		// The DAOProxy bean does both the saves and the select. The rows get type 1 so that the
		// equals condition on dtTypePk finds them, ordered by dtContentPk.
		SpringHibernate dao = (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
		String[] contents = { "北京", "Shanghai", "Guangzhou" };
		for (int i = 0; i < contents.length; i++) {
			DtContent dt = new DtContent();
			dt.setDtTypePk(1);
			dt.setDtContent(contents[i]);
			dao.save(dt);
		}

		QueryCondition cond = new QueryCondition();
		cond.equals("dtTypePk", 1);
		cond.orderAsc("dtContentPk");
		cond.setStartIndex(1);
		cond.setResultCount(2);
		QueryResult result = dao.select(cond, DtContent.class);

		String dir = "src/test/resources/example/";
		// init loads the velocity properties and tables.xml from the example resource directory
		// before createTable renders the table named dtContent; its third argument is left empty.
		XmlDataBuilder.init(dir + "velocity.properties", dir + "tables.xml", "");
		MockHttpServletRequest request = new MockHttpServletRequest();
		System.out.println(GeneralTableBuilder.createTable(request, "dtContent", cond, result, "list.do?type=1"));
	}
}

package com.pf.util.spring;
import com.pf.data.dt.DtContent;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.hibernate.SpringHibernate;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
public class Scratch3Test {
  @Test public void t() throws Exception {
    long t0=System.currentTimeMillis();
    Object p = SpringBeanFactory.getBean("DAOProxy");
    System.out.println("init ms "+(System.currentTimeMillis()-t0)+" "+p.getClass()+" "+java.util.Arrays.toString(((org.springframework.aop.framework.Advised)p).getAdvisors()));
    MockHttpServletRequest request = new MockHttpServletRequest();
    UserContext uc = new UserContext(); uc.setPmName("x");
    request.getSession().setAttribute(UserContext.NAME, uc);
    SpringActionContext.initialize(request, null);
    DtContent d = new DtContent(); d.setDtContent("q");
    ((SpringHibernate)p).save(d);
    com.pf.data.operator.Operation.saveOperationAction(uc, d, 0, "x", org.apache.log4j.Logger.getRootLogger());
    System.out.println(((SpringHibernate)p).select("from Operation o"));
    com.pf.data.operator.Operation o = new com.pf.data.operator.Operation(); o.setOperatorUser("y"); ((DBSpringHibernate)SpringBeanFactory.getBean("dbSpringHibernate")).save(o);
    System.out.println(((SpringHibernate)p).select("from Operation o"));
  }
}

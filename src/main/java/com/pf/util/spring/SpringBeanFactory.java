/*
 * Holds one Spring ApplicationContext for the process and hands out beans from it by name. The
 * context is built once, in a static initializer, from the paths
 * ProductContext.getSpringConfigFile returns. If that build throws BeansException, the error is
 * logged and the factory stays null; getBean then logs and returns null. getConnection fetches the
 * "dataSource" bean and returns a new connection from it, or null on SQLException. setFactory
 * replaces the context for every caller.
 */
package com.pf.util.spring;

import com.pf.systemUtil.path.ProductContext;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.ObjectUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 用来获取spring管理的javabean
 * 
 */
public final class SpringBeanFactory {

    private static ApplicationContext factory = null;
    private static Logger logger = LoggerUtil.getLogger();

    static {
        String springConfigFile[] = null;
        try {
            springConfigFile = ProductContext.getSpringConfigFile();
            for (int i = 0; i < springConfigFile.length; i++) {
                String file = springConfigFile[i];
                // A path starting with "/" gets one more "/" in front, so "/opt/app/spring.xml"
                // becomes "//opt/app/spring.xml", written back into the array.
                // FileSystemXmlApplicationContext strips one leading slash, so the doubled slash
                // keeps the path absolute.
                if (file.startsWith("/")) {
                    file = new StringBuffer().append("/").append(file).toString();
                    logger.debug(new StringBuffer().append("is unix file, remove home path prefix, file = ").append(
                            file).toString());
                    springConfigFile[i] = file;
                }
            }

            factory = new FileSystemXmlApplicationContext(springConfigFile);

        } catch (BeansException e) {
            logger.error(new StringBuffer().append("init spring bean factory failure, file = ").append(
                    ObjectUtil.toString(springConfigFile)).toString(), e);
        }
    }

    public static Object getBean(String beanName) {
        if (factory == null) {
            logger.error("spring factory is null!");
            return null;
        }

        return factory.getBean(beanName);
    }

    public static Connection getConnection() {

        // The cast requires the dataSource bean to be a DriverManagerDataSource; any other
        // DataSource type throws ClassCastException.
        DriverManagerDataSource ds = (DriverManagerDataSource) SpringBeanFactory.getBean("dataSource");
        Connection con = null;
        try {
            con = ds.getConnection();
        } catch (SQLException e) {
            logger.error("get Connection fail", e);
        }
        return con;
    }

    /**
     * @return Returns the factory.
     */
    public static ApplicationContext getFactory() {
        return factory;
    }

    /**
     * @param factory The factory to set.
     */
    public static void setFactory(ApplicationContext factory) {
        SpringBeanFactory.factory = factory;
    }

}

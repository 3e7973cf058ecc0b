/*
 * Builds HTML decorators by name and pushes configured attribute values into the decorators
 * already attached to an element. create uses a Velocity decorator when a template exists for the
 * name. Otherwise it instantiates the named class by reflection and caches instances that
 * implement Shareable in a static map, so later calls return that same object.
 * setDecoratorAttribute resolves a decorator class and derives a one-argument String setter from
 * the attribute name. It then invokes that setter on every matching decorator of the element.
 */
package com.pf.util.web.element;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.decorator.HtmlDecorator;
import com.pf.util.web.decorator.Shareable;
import com.pf.util.web.decorator.VelocityHtmlDecorator;
import com.pf.util.web.xmldata.XmlTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class HtmlDecoratorFactory {
    
    private static Logger logger = LoggerUtil.getLogger(HtmlDecoratorFactory.class);

    /**
     * Maps a decorator name to its shared instance; only Shareable decorators are stored, so other
     * names produce a fresh object on each create call.
     */
    private static Hashtable sharableDecoratorList = new Hashtable();

    public static HtmlDecorator create(String decoratorName) {
        // A cached Shareable instance is returned as is, without checking for a template.
        HtmlDecorator decorator = (HtmlDecorator) sharableDecoratorList.get(decoratorName);
        if (null == decorator) {

            // 默认使用VelocityTemplate
            if (VelocityHtmlDecorator.isVMFileExisted(decoratorName)) {
                if (logger.isDebugEnabled())
                    logger.debug(new StringBuffer().append("vm file existed, use VelocityHtmlDecorator, decoratorName = ").append(decoratorName).toString());
                // Velocity decorators are not put in the cache, so each call with a template name
                // builds a new one.
                decorator = new VelocityHtmlDecorator();
            }else{
                if (logger.isDebugEnabled())
                    logger.debug(new StringBuffer().append("use ObjectHtmlDecorator, decoratorName = ").append(decoratorName).toString());
                try {
                    // The name must be a fully qualified class with a public no-arg constructor;
                    // on any failure the error is logged and null is returned.
                    decorator = (HtmlDecorator) Class.forName(decoratorName).newInstance();
                    if (decorator instanceof Shareable) {
                        sharableDecoratorList.put(decoratorName, decorator);
                    }
                } catch (Exception e) {
                    logger.error(new StringBuffer().append("create object decorator failure, decoratorName = ").append(decoratorName).toString(), e);
                }
            }
        }
        return decorator;
    }

    public static void setDecoratorAttribute(XmlTable xmltable, HtmlElement elem, String decoratorName, String attr, String value) {
        HtmlDecorator[] nameDecorators = elem._nameDecorators;
        HtmlDecorator[] valueDecorators = elem._valueDecorators;
        String decoratorBase = xmltable.getDecoratorBase();
        String hintHead = "set decorator attribute, ";
        if (StringUtil.empty(decoratorName) || StringUtil.empty(attr)) {
            return;
        }

        // The setter name is "set" plus the first letter upper-cased and the rest lower-cased,
        // e.g. attr "colSpan" gives "setColspan" and "ALIGN" gives "setAlign".
        String setMethod = new StringBuffer().append("set").append(Character.toUpperCase(attr.charAt(0))).append(attr.substring(1).toLowerCase()).toString();
        // Names not starting with "com." are treated as short names under the table's decorator
        // base, e.g. base "x.y" and name "Td" give "x.y.Td".
        if (!decoratorName.startsWith("com.")) {
            decoratorName = new StringBuffer().append(decoratorBase).append(".").append(decoratorName).toString();
        }
        try {
            Class decoratorClass = Class.forName(decoratorName);
            Method method = decoratorClass.getMethod(setMethod, new Class[] { String.class });

            for (int j = 0; j < nameDecorators.length; j++) {
                HtmlDecorator decorator = nameDecorators[j];
                // Matching uses exact class equality, so subclasses of the named decorator are not
                // updated.
                if (decoratorClass.equals(decorator.getClass())) {
                    method.invoke(decorator, new Object[] { value });
                }
            }
            // Both name and value decorators are scanned, so a decorator class used on both sides
            // receives the same value.
            for (int j = 0; j < valueDecorators.length; j++) {
                HtmlDecorator decorator = valueDecorators[j];
                if (decoratorClass.equals(decorator.getClass())) {
                    method.invoke(decorator, new Object[] { value });
                }
            }
        } catch (ClassNotFoundException e) {
            logger.error(new StringBuffer().append(hintHead).append("ClassNotFoundException :").append(decoratorName).toString(), e);
        } catch (NoSuchMethodException e) {
            logger.error(new StringBuffer().append(hintHead).append("NoSuchMethodException :").append(setMethod).toString());
        } catch (SecurityException e) {
            logger.error(new StringBuffer().append(hintHead).append("SecurityException :").append(e).toString());
        } catch (IllegalAccessException e) {
            logger.error(new StringBuffer().append(hintHead).append("IllegalAccessException :").append(e).toString());
        } catch (IllegalArgumentException e) {
            logger.error(new StringBuffer().append(hintHead).append("IllegalArgumentException :").append(value).toString());
        } catch (InvocationTargetException e) {
            logger.error(new StringBuffer().append(hintHead).append("InvocationTargetException :").append(e).toString());
        }
    }
}

/*
 * Renders an element through a Velocity template chosen by decorateType, mapping the dotted type
 * name to a ".vm" path. The context is filled with every entry of decorateFieldMap first. It then
 * receives the element, the class name, the decorated text and a shared ResourceUtil, so these
 * four keys replace any map entries with the same names. A rendering exception is logged, and the
 * writer's contents are returned as the result.
 */
package com.pf.util.web.decorator;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 通过velocity模板引擎来对html元素进行解释输出
 */
public class VelocityHtmlDecorator extends HtmlDecorator {

    public static final String NAME_DECORATED = "decorated";
    public static final String NAME_ELEMENT = "element";
    public static final String NAME_RESOURCE = "resource";
    public static final String NAME_CLASS_LOAD = "classname";
    
    public static final String VELOCITY_TEMPLET_FILE_SUFFIX = "vm";
    
    /**
     * A single instance is shared by every decorator and exposed to templates under the key
     * "resource".
     */
    public static final ResourceUtil resource = new ResourceUtil();

    /**
     * 获取elem指定的类型对应的vm模板的完整路径 如 decorateType=java.lang.String 会返回
     * java/lang/String.vm的文件名形式的字符串。
     */
    public static String getVMFilePathName(String decorateType) {
        // Only dots are replaced. For example, "java.lang.String" becomes "java/lang/String.vm",
        // which Velocity resolves through its configured resource loaders.
        return StringUtil.replace(decorateType, ".", "/") + "."
                + VELOCITY_TEMPLET_FILE_SUFFIX;
    }

    /**
     * 判断elem指定类型对应的vm文件是否存在
     */
    public static boolean isVMFileExisted(String decorateType) {
        return Velocity.resourceExists(getVMFilePathName(decorateType));
    }

    public String decorate(HtmlElement elem) {
        // Passing null means the template sees no value under "decorated".
        return decorate(elem, null);
    }

    public String decorate(HtmlElement elem, String text) {
        VelocityContext context = createVelocityContext();
        context.put(NAME_ELEMENT, elem);
        try{
            if (elem != null) {
                // classname is set only when the element's object is a Class. For any other object
                // the cast fails, and the exception is swallowed, leaving classname absent from
                // the context.
                context.put(NAME_CLASS_LOAD, ((Class) elem.getObject()).getName());
            }
        }catch(Exception e){
            
        }
        context.put(NAME_DECORATED, text);
        context.put(NAME_RESOURCE, resource);

        // Even when rendering fails, this returns a string rather than throwing, possibly "".
        return renderVelocity(context).toString();
    }

    private StringWriter renderVelocity(VelocityContext context) {
        StringWriter result = new StringWriter();
        // The template comes from decorateType, not from the element, so every element this
        // decorator handles uses the same .vm file.
        String vmFilePath = getVMFilePathName(decorateType);
        if (getLogger().isDebugEnabled()) {
            getLogger().debug("vm file path = " + vmFilePath);
        }
        try {
            // If merging throws, the writer keeps whatever was written before the failure, and
            // that partial text is what the caller receives.
            Velocity.mergeTemplate(vmFilePath, context, result);
        }
        catch (Exception e) {
            getLogger().error("vm render failure", e);
        }
        if (getLogger().isDebugEnabled()) {
            getLogger().debug("vm render result = \n" + result + "\n");
        }
        return result;
    }

    private VelocityContext createVelocityContext() {
        VelocityContext context = new VelocityContext();
        // Each key is cast to String, so a map holding a non-String key fails here with a
        // ClassCastException.
        Iterator it = decorateFieldMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            context.put((String) entry.getKey(), entry.getValue());
        }
        return context;
    }

}

/*
 * Reflection helpers that read bean properties, public fields and static constants by name, set a
 * property from a string, and render objects as text. Property lookups go through
 * getPropertyDescriptor, which asks the JavaBeans Introspector about the class and matches by
 * name. getProperty builds on it, getPropertyArray and getPublicPropertyEx build on getProperty,
 * and getConstantProperty builds on getPublicPropertyEx. Most lookups catch every exception and
 * return null, so a missing name and a failing getter look the same to the caller.
 */
package com.pf.util.type;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reflection and object helpers; lookups give null instead of throwing.
 */
public class ObjectUtil {

	/**
	 * Null-safe toString ("" for null) that prints the elements of an array.
	 */
	public static String toString(Object o) {
		if (o == null)
			return "";
		if (!o.getClass().isArray())
			return o.toString();
		StringBuffer sb = new StringBuffer("[");
		// Array.getLength and Array.get also work on primitive arrays by boxing each element, and
		// element arrays are printed recursively, so an Object[] of 1 and int[]{2, 3} prints "[1,
		// [2, 3]]".
		for (int i = 0; i < Array.getLength(o); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(toString(Array.get(o, i)));
		}
		return sb.append("]").toString();
	}

	public static String getBaseClassName(String className) {
		// lastIndexOf gives -1 for a name without a dot, so the whole name comes back.
		return className.substring(className.lastIndexOf('.') + 1);
	}

	public static String toBaseClassName(Object o) {
		return getBaseClassName(o.getClass().getName());
	}

	public static String getPackageName(String className) {
		int i = className.lastIndexOf('.');
		// A class in the default package gives "".
		return i < 0 ? "" : className.substring(0, i);
	}

	/**
	 * The bean property, else the result of a no-arg method of that name, else the Map value of
	 * that key; null on any failure.
	 */
	public static Object getProperty(Object o, String name) {
		try {
			PropertyDescriptor pd = getPropertyDescriptor(o.getClass(), name);
			// A read method wins even for a Map, so on a HashMap the name "empty" is answered by
			// isEmpty() rather than by the key "empty".
			if (pd != null && pd.getReadMethod() != null)
				return pd.getReadMethod().invoke(o, new Object[0]);
			if (o instanceof Map)
				return ((Map) o).get(name);
			// The last resort is a public no-arg method with exactly the given name, e.g. "size"
			// on a List; a Map never gets here, and a missing method throws and ends in null.
			return o.getClass().getMethod(name, new Class[0]).invoke(o, new Object[0]);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The properties named in a comma list.
	 */
	public static Object[] getPropertyArray(Object o, String names) {
		// Names are trimmed and blank ones dropped, so "a, ,b" reads two properties and gives an
		// array of two.
		String[] set = StringUtil.split(names, ",", true);
		Object[] values = new Object[set.length];
		for (int i = 0; i < set.length; i++)
			values[i] = getProperty(o, set[i]);
		return values;
	}

	public static Class getPropertyType(Class c, String name) {
		PropertyDescriptor pd = getPropertyDescriptor(c, name);
		return pd == null ? null : pd.getPropertyType();
	}

	/**
	 * A public field (static constants included) of the object or class, else its getter; null
	 * on failure.
	 */
	public static Object getPublicPropertyEx(Object o, String name) {
		try {
			Class c = o instanceof Class ? (Class) o : o.getClass();
			try {
				Field f = c.getField(name);
				// A static field is read with a null target, so passing a Class reads its
				// constants; an instance field asked of a Class makes get throw, which ends in
				// null.
				return f.get(Modifier.isStatic(f.getModifiers()) ? null : o);
			} catch (NoSuchFieldException e) {
				// For a Class argument only fields count; getters are tried only on instances.
				return o instanceof Class ? null : getProperty(o, name);
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static Object getConstantProperty(String className, String name) {
		try {
			// Class.forName loads and initializes the named class; an unknown name gives null.
			return getPublicPropertyEx(Class.forName(className), name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The Integer constants of the object's class whose names start with the prefix.
	 */
	public static Object[] getConstantSetByPrefixName(Object o, String prefix) throws IllegalAccessException {
		List list = new ArrayList();
		Field[] fields = o.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			// getFields returns public fields, inherited ones included, so constants of
			// superclasses and interfaces count too, in an order the JDK does not fix.
			if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith(prefix)
					&& (f.getType() == int.class || f.getType() == Integer.class))
				list.add(f.get(null));
		}
		return list.toArray();
	}

	public static Object getCollectionIndexObject(Collection c, int index) {
		Iterator it = c.iterator();
		// The loop skips index elements; an index past the end throws NoSuchElementException, and
		// a negative one returns the first element.
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}

	public static boolean equals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/**
	 * Calls the property's setter with the string converted to its parameter type; a property
	 * with no setter is left alone.
	 */
	public static void setStringProperty(Object o, String name, String value) throws Exception {
		PropertyDescriptor pd = getPropertyDescriptor(o.getClass(), name);
		// Also reached when no property of that name exists; then only a public setX(String) is
		// tried, with the first letter of name upper-cased.
		if (pd == null || pd.getWriteMethod() == null) {
			// a String setter beside a boolean isX() getter is no bean property: call it by name
			try {
				// Exceptions other than NoSuchMethodException, including one thrown by the setter
				// itself, reach the caller, the setter's wrapped in InvocationTargetException.
				o.getClass().getMethod("set" + StringUtil.upperFirst(name), new Class[] { String.class })
						.invoke(o, new Object[] { value });
			} catch (NoSuchMethodException e) {
				// no setter: left alone
			}
			return;
		}
		Class type = pd.getPropertyType();
		Object arg = value;
		// Only primitives and their wrappers are converted, and a null value for such a type
		// throws NullPointerException at trim; Boolean.valueOf makes any text but "true" (in any
		// case) false. Other types receive the String as it is, so invoke throws
		// IllegalArgumentException unless the parameter accepts a String.
		if (type == int.class || type == Integer.class)
			arg = Integer.valueOf(value.trim());
		else if (type == long.class || type == Long.class)
			arg = Long.valueOf(value.trim());
		else if (type == boolean.class || type == Boolean.class)
			arg = Boolean.valueOf(value.trim());
		else if (type == double.class || type == Double.class)
			arg = Double.valueOf(value.trim());
		else if (type == float.class || type == Float.class)
			arg = Float.valueOf(value.trim());
		pd.getWriteMethod().invoke(o, new Object[] { arg });
	}

	/**
	 * The class name with each readable property, as "Name[ a=1, b=x ]".
	 */
	public static String getObjectAsString(Object o) {
		StringBuffer sb = new StringBuffer(toBaseClassName(o)).append("[ ");
		try {
			// Stopping the introspection at Object.class leaves out getClass, so no class entry
			// appears.
			PropertyDescriptor[] pds = Introspector.getBeanInfo(o.getClass(), Object.class).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getReadMethod() == null)
					continue;
				// Every pair is followed by ", ", the last one included, so a class Point with x 1
				// and y 2 gives "Point[ x=1, y=2, ]".
				sb.append(pds[i].getName()).append("=").append(toString(pds[i].getReadMethod().invoke(o, new Object[0]))).append(", ");
			}
		} catch (Exception e) {
			// A failing getter appends the exception's text and ends the listing, keeping the
			// pairs already written.
			sb.append(e);
		}
		return sb.append("]").toString();
	}

	/**
	 * Both close helpers accept null and swallow close errors, so a finally block can call them
	 * without hiding an earlier exception.
	 */
	public static void closeInputStream(InputStream is) {
		try {
			if (is != null)
				is.close();
		} catch (Exception e) {
			// nothing to do
		}
	}

	public static void closeOutputStream(OutputStream os) {
		try {
			if (os != null)
				os.close();
		} catch (Exception e) {
			// nothing to do
		}
	}

	private static PropertyDescriptor getPropertyDescriptor(Class c, String name) {
		try {
			// getBeanInfo includes inherited properties, so a getter declared in a superclass is
			// found too; the match by name is a linear scan.
			BeanInfo info = Introspector.getBeanInfo(c);
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getName().equals(name))
					return pds[i];
			}
		} catch (Exception e) {
			// no such property
		}
		return null;
	}
}

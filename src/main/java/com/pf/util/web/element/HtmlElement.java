/*
 * Models one node of a tree that renders HTML: a bound object, an optional field name on that
 * object, and arrays of name and value decorators. A node with a field is a leaf that renders the
 * field's name, its value or both through its decorators. A node without a field renders its
 * children in order and wraps the joined output with its value or name decorators. init must run
 * before display so that the object, field and decorators are set. ViewInfo carries paging and
 * position data that callers attach to a node.
 */
package com.pf.util.web.element;

import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.decorator.HtmlDecorator;
import com.pf.util.web.xmldata.XmlTable;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class HtmlElement extends AbstractHtml {

    /**
     * Display types choose what display emits; the default is VALUE_ONLY.
     */
    final public static int VALUE_ONLY = 1;

    final public static int NAME_ONLY = 2;

    final public static int NAME_AND_VALUE = 3;

    /**
     * The record whose property is rendered; after a nested-field init it is the innermost owner
     * of the field, or a Class when init was given a Class.
     */
    protected Object _object = null;

    /**
     * The property name read from _object; null marks the node as a container of child elements.
     */
    protected String _field = null;

    protected HtmlDecorator[] _nameDecorators = null;

    protected HtmlDecorator[] _valueDecorators = null;

    /**
     * Child nodes, rendered in insertion order when _field is null.
     */
    protected Vector _elements = new Vector();

    protected int _displayType = VALUE_ONLY;

    protected ViewInfo viewInfo = null;

    public String toString() {
        // Reads the field's current value through ObjectUtil on every call.
        return new StringBuffer().append("[").append(_object == null ? "no object founded" : _object.getClass().getName()).append("].").append(_field).append("(").append(
                ObjectUtil.getProperty(_object, _field)).append(")").toString();
    }

    public HtmlElement(HttpServletRequest request) {
        super(request);
    }

    /**
     * Wraps each single decorator into a one-element array and delegates to the four-argument
     * init.
     */
    public void init(Object o, String field, HtmlDecorator nameDecorator, HtmlDecorator valueDecorator) {
        init(o, field, new HtmlDecorator[] { nameDecorator }, new HtmlDecorator[] { valueDecorator });
    }

    public void init(Object o, String field, HtmlDecorator nameDecorator, HtmlDecorator[] valueDecorators) {
        init(o, field, new HtmlDecorator[] { nameDecorator }, valueDecorators);
    }

    public void init(Object o, String field, HtmlDecorator[] nameDecorators, HtmlDecorator valueDecorator) {
        init(o, field, nameDecorators, new HtmlDecorator[] { valueDecorator });
    }

    public void init(Object o, HtmlDecorator decorator) {
        init(o, new HtmlDecorator[] { decorator });
    }

    /**
     * Leaves _field untouched, so a fresh node stays a container whose children are wrapped by
     * these decorators, which act as value decorators.
     */
    public void init(Object o, HtmlDecorator[] decorators) {
        _object = o;
        _valueDecorators = decorators;
    }

    public void init(Object o, String field, HtmlDecorator[] nameDecorators, HtmlDecorator[] valueDecorators) {
        // A dotted field is resolved down to its last segment: for o with field "a.b.c", o becomes
        // o.a, then o.a.b, and the field becomes "c". When o is a Class, the walk follows declared
        // property types instead of values, so the result is a Class. With a null object the
        // dotted field is kept whole.
        if (o != null) {
            // 为了防止该属性时嵌套属性，如a.b.c
            String[] splits = StringUtil.split(field, ".");
            for (int i = 1; i < splits.length; i++) {
                if (!(o instanceof Class)) {
                    o = ObjectUtil.getProperty(o, splits[i - 1]);
                } else {
                    o = ObjectUtil.getPropertyType((Class) o, splits[i - 1]);
                }
                field = splits[i];
            }
        }
        _object = o;
        _field = field;
        _nameDecorators = nameDecorators;
        _valueDecorators = valueDecorators;
    }

    public void setAttribute(XmlTable xmltable, String decoratorName, String attr, String value) {
        HtmlDecoratorFactory.setDecoratorAttribute(xmltable, this, decoratorName, attr, value);
    }

    public void addElements(HtmlElement element) {
        // Null and the node itself are ignored, which keeps display from recursing directly into
        // the same node.
        if (null != element && this != element) {
            _elements.add(element);
        }
    }

    public Vector getElements() {
        return _elements;
    }

    public void resetObject(Object o) {
        _object = o;
    }

    public Object getObject() {
        return _object;
    }

    public String getField() {
        return _field;
    }

    public int getDisplayType() {
        return _displayType;
    }

    public void setDisplayType(int displayType) {
        _displayType = displayType;
    }

    public ViewInfo getViewInfo() {
        return viewInfo;
    }

    public void setViewInfo(ViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public String displayName() {
        return decorateName();
    }

    public String displayValue() {
        return decorateValue();
    }

    /**
     * 即使不是叶子子节点，父节点也可以有装饰器，也可以显示。
     */
    public String display() {
        // For a leaf, NAME_AND_VALUE and any other type join the name output and then the value
        // output.
        if (null != _field) {
            switch (_displayType) {
                case VALUE_ONLY:
                    return displayValue();
                case NAME_ONLY:
                    return displayName();
                default:
                    return new StringBuffer().append(displayName()).append(displayValue()).toString();
            }
        } else {
            StringBuffer decorated = new StringBuffer();
            // Children render first, and their joined HTML is the seed for this node's decorator
            // chain.
            if (null != _elements) {
                for (int i = 0; i < _elements.size(); i++) {
                    HtmlElement e = (HtmlElement) _elements.elementAt(i);
                    decorated.append(e.display());
                }
            }
            String returndecorated = null;
            switch (_displayType) {
                case VALUE_ONLY:
                    returndecorated = HtmlDecoratorHelper.decorate(_valueDecorators, this, decorated.toString());
                    break;
                case NAME_ONLY:
                    returndecorated = HtmlDecoratorHelper.decorate(_nameDecorators, this, decorated.toString());
                    break;
                // For NAME_AND_VALUE or any unknown type a container returns an empty string, and
                // its children's output is not used.
                default:
                    returndecorated = "";
                    break;
            }
            return returndecorated;
        }
    }

    /**
     * Reads _field from _object on each call; after a nested init this is the last segment on the
     * inner object.
     */
    public Object getPureValue() {
        return ObjectUtil.getProperty(_object, _field);
    }

    /**
     * 获取此节点记录中另一个字段的值
     */
    public Object getPurevalueOfAnother(String anotherField) {
        return ObjectUtil.getProperty(_object, anotherField);
    }

    public Object[] getPureValueArray() {
        return ObjectUtil.getPropertyArray(_object, _field);
    }

    protected String decorateName() {
        // Name and value chains start from an empty string, whereas container rendering seeds them
        // with the children's output.
        return HtmlDecoratorHelper.decorate(_nameDecorators, this);
    }

    protected String decorateValue() {

        return HtmlDecoratorHelper.decorate(_valueDecorators, this);
    }

    /**
     * Paging and position data for a rendered table; the defaults are page 1, ten rows per page
     * and lastIndex -1.
     */
    public static class ViewInfo {
        /**
         * 总页数
         */
        private int totalPage = 0;

        /**
         * 总记录数
         */
        private int totalCount = 0;

        /**
         * 当前页数
         */
        private int curPage = 1;

        /**
         * 一页记录的最大值
         */
        private int countPerPage = 10;

        /**
         * 页码引用
         */
        private String pageRef = "";

        /**
         * 当前XmlRow的位置
         */
        private int curIndex = 0;

        /**
         * 原表格的最后一个XmlRow
         */
        private int lastIndex = -1;

        /**
         * 表格id
         */
        private int tableId = 0;

        /**
         * columnSet用到的列索引
         */
        private int column = 0;

        /**
         * form的名称
         */
        private String formname = null;

        public ViewInfo() {
        }

        /**
         * Copies all ten fields; they are primitives or Strings, so setters called later on the
         * copy (as returned by newInstance) leave the source unchanged.
         */
        public ViewInfo(ViewInfo data) {
            totalPage = data.totalPage;
            totalCount = data.totalCount;
            curPage = data.curPage;
            countPerPage = data.countPerPage;
            pageRef = data.pageRef;
            curIndex = data.curIndex;
            lastIndex = data.lastIndex;
            tableId = data.tableId;
            column = data.column;
            formname = data.formname;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public String getPageRef() {
            return pageRef;
        }

        public void setPageRef(String pageRef) {
            this.pageRef = pageRef;
        }

        /**
         * Sets the page totals and reference together; countPerPage, the indices, tableId, column
         * and formname are left as they were.
         */
        public void setPageInfo(int totalPage, int totalCount, int curPage, String pageRef) {
            this.totalPage = totalPage;
            this.totalCount = totalCount;
            this.curPage = curPage;
            this.pageRef = pageRef;
        }

        public int getCurIndex() {
            return curIndex;
        }

        public void setCurIndex(int curIndex) {
            this.curIndex = curIndex;
        }

        public ViewInfo newInstance() {
            return new ViewInfo(this);
        }

        public int getCountPerPage() {
            return countPerPage;
        }

        public void setCountPerPage(int countPerPage) {
            this.countPerPage = countPerPage;
        }

        public int getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTableId() {
            return tableId;
        }

        public void setTableId(int tableId) {
            this.tableId = tableId;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public String getFormname() {
            return formname;
        }

        public void setFormname(String formname) {
            this.formname = formname;
        }
    }
}

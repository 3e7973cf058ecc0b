/*
 * Renders an old and a new version of an object side by side in one table, with the field name,
 * old value and new value in each row. The table, title, row and button decorators all come from
 * the old XmlTable. The new XmlTable only supplies the field at each matching position. Rows are
 * added to a single table in the order title, fields, buttons, with no outer wrapper table.
 */
package com.pf.util.web.element;

import com.pf.util.web.decorator.TdDecorator;
import com.pf.util.web.decorator.TrDecorator;
import com.pf.util.web.xmldata.XmlField;
import com.pf.util.web.xmldata.XmlTable;

import javax.servlet.http.HttpServletRequest;

/**
 * 新旧两个对象的对比表
 */

public class HtmlTableTextCompare extends HtmlTable {
	
    /**
     * Matches the three cells of each field row and is used as the button row's colspan.
     */
    public static final String COLUMN_SIZE = "3";
    
	public HtmlTableTextCompare(HttpServletRequest request){
		super(request);
	}
		
    /**
     * Only xmltableOld is checked for null; a null old table gives an empty string.
     */
    public String display(Object objectOld, XmlTable xmltableOld, Object objectNew, XmlTable xmltableNew) {
        if(null==xmltableOld){ return "";}
        /**生成表格的内容部分*/
        HtmlElement table = new HtmlElement(getRequest());
        table.init(objectOld,xmltableOld.getTabledecorators().getDecorators());
        addTitleTrElement(table, xmltableOld, objectOld);
        addFieldTrElement(table, xmltableOld, objectOld, xmltableNew, objectNew);
        addButtonTrElement(table, xmltableOld, objectOld);

        return table.display();
    }

    private void addButtonTrElement(HtmlElement table, XmlTable xmltableOld, Object objectOld) {
        // The button row is added only when the old table has button decorators, and its single
        // cell spans all three columns.
        if (xmltableOld.getButtondecorators().size()>0) {
            HtmlElement tr = new HtmlElement(getRequest());
            tr.init(objectOld, new TrDecorator());
            HtmlElement buttonTd = new HtmlElement(getRequest());
            TdDecorator buttonTdDecorator = new TdDecorator();
            buttonTd.init(objectOld, buttonTdDecorator);
            buttonTdDecorator.setAlign("center");
            buttonTdDecorator.setColspan(COLUMN_SIZE);
            HtmlElement button = new HtmlElement(getRequest());
            button.init(objectOld,xmltableOld.getButtondecorators().getDecorators());
            buttonTd.addElements(button);
            tr.addElements(buttonTd);
            table.addElements(tr);
        }
    }

    /**
     * 结果表添加表计录的内容
     * @param table
     * @param xmltableOld
     * @param objectOld
     * @param xmltableNew
     * @param objectNew
     */
    private void addFieldTrElement(HtmlElement table, XmlTable xmltableOld, Object objectOld,
                                   XmlTable xmltableNew, Object objectNew) {

        // The row count comes from the old table. Fields are paired by position, so the new table
        // needs at least as many fields as the old, and field i of the new table is shown beside
        // field i of the old one whatever its name.
        int n = xmltableOld.getFields().size();
        for (int i=0; i<n; i++) {
            HtmlTr tr = new HtmlTr(getRequest());
            tr.init(objectOld,xmltableOld.getTrdecorators().getDecorators());
            // The row index is 0-based, so the first field row gets 0.
            tr.setCurIndex(i);
            XmlField xmlfieldOld = xmltableOld.getFields().getField(i);
            XmlField xmlfieldNew = xmltableNew.getFields().getField(i);
            // The order of these three calls fixes the column order: the old field's name, then
            // the old value and the new value.
            addFieldTdElement(tr, objectOld, xmlfieldOld, HtmlElement.NAME_ONLY);
            addFieldTdElement(tr, objectOld, xmlfieldOld, HtmlElement.VALUE_ONLY);
            addFieldTdElement(tr, objectNew, xmlfieldNew, HtmlElement.VALUE_ONLY);
            table.addElements(tr);
        }
    }

    /**
     * 结果表的标题栏
     * @param xmltable XmlTable
     */
    private void addTitleTrElement(HtmlElement table, XmlTable xmltable, Object object) {
        // The title row is initialised with the old object and the old table's title decorators.
        HtmlElement tr = new HtmlElement(getRequest());
        tr.init(object,xmltable.getTitledecorators().getDecorators());
        table.addElements(tr);
    }

    /**
     * 向表格行添加一个field对象
     * @param tr HtmlTr
     */
    private void addFieldTdElement(HtmlTr tr, Object object, XmlField xmlfield, int displayType) {
        // The display type picks which part the cell shows. Both name and value decorators are
        // passed either way, so one helper serves the name cells and the value cells.
        HtmlElement field = new HtmlElement(getRequest());
        field.setDisplayType(displayType);
        field.init(object,xmlfield.getName(),
            xmlfield.getNameDecorators().getDecorators(),
            xmlfield.getValueDecorators().getDecorators());
        tr.addElements(field);
    }

}

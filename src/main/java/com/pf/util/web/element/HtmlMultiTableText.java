/*
 * Renders several records side by side as one HTML table, with one row per field of the first
 * XmlTable. The first record's title and button decorators frame the table. Each field row holds
 * the field name from the first table, followed by one value cell for each record paired with the
 * table at the same index. COLUMN_SIZE is recomputed before any rows are built, so the button cell
 * can span every column.
 */
package com.pf.util.web.element;

import com.pf.util.web.decorator.TdDecorator;
import com.pf.util.web.decorator.TrDecorator;
import com.pf.util.web.xmldata.XmlField;
import com.pf.util.web.xmldata.XmlTable;

import javax.servlet.http.HttpServletRequest;

public class HtmlMultiTableText extends HtmlTable {
    
    /**
     * Overwritten by every display() call with one name column plus min(objects, tables); for
     * example, 4 objects and 3 tables give "4".
     */
    public String COLUMN_SIZE = "3";

    public HtmlMultiTableText(HttpServletRequest request) {
        super(request);
    }

    public String display(Object[] objects, XmlTable[] xmltables) {
        // Requires a non-null tables array with a non-null first entry and a non-null objects
        // array; otherwise returns an empty string.
        if (null != xmltables && null != xmltables[0] && objects != null) {
            COLUMN_SIZE = String.valueOf((objects.length < xmltables.length ? objects.length : xmltables.length) + 1);
            HtmlElement table = new HtmlElement(getRequest());
            table.init(objects[0], xmltables[0].getTabledecorators().getDecorators());
            addTitleTrElement(table, xmltables[0], objects[0]);
            addFieldTrElement(table, xmltables, objects);
            addButtonTrElement(table, xmltables[0], objects[0]);
            // The table node has no field, so display renders the title row, the field rows and
            // the button row in that order inside the table decorators.
            return table.display();
        } else {
            return "";
        }
    }

    private void addButtonTrElement(HtmlElement table, XmlTable xmltableOld, Object objectOld) {
        if (xmltableOld.getButtondecorators().size() > 0) {
            HtmlElement tr = new HtmlElement(getRequest());
            tr.init(objectOld, new TrDecorator());
            HtmlElement buttonTd = new HtmlElement(getRequest());
            TdDecorator buttonTdDecorator = new TdDecorator();
            buttonTd.init(objectOld, buttonTdDecorator);
            buttonTdDecorator.setAlign("center");
            // Set after init; the node holds this same decorator instance, so these values apply
            // when the table is rendered.
            buttonTdDecorator.setColspan(COLUMN_SIZE);
            HtmlElement button = new HtmlElement(getRequest());
            button.init(objectOld, xmltableOld.getButtondecorators().getDecorators());

            buttonTd.addElements(button);
            tr.addElements(buttonTd);
            table.addElements(tr);
        }
    }

    private void addFieldTrElement(HtmlElement table, XmlTable[] xmltables, Object[] objects) {
        // 无论如何都要选择xmltables[0] 的fields
        int n = xmltables[0].getFields().size();
        for (int i = 0; i < n; i++) {
            HtmlTr tr = new HtmlTr(getRequest());
            tr.init(objects[0], xmltables[0].getTrdecorators().getDecorators());
            tr.setCurIndex(i);
            // 旧表中一列
            XmlField xmlfieldOld = xmltables[0].getFields().getField(i);
            addFieldTdElement(tr, objects[0], xmlfieldOld, HtmlElement.NAME_ONLY);
            // 添加新表中n列,包括objects[0]内容
            for (int j = 0; j < xmltables.length && j < objects.length; j++) {
                XmlField xmlfieldNew = xmltables[j].getFields().getField(i);
                addFieldTdElement(tr, objects[j], xmlfieldNew, HtmlElement.VALUE_ONLY);
            }
            table.addElements(tr);
        }
    }

    private void addTitleTrElement(HtmlElement table, XmlTable xmltable, Object objectOld) {
        HtmlElement tr = new HtmlElement(getRequest());
        // The title row has no children, so it renders only its title decorators applied to an
        // empty string.
        tr.init(objectOld, xmltable.getTitledecorators().getDecorators());
        table.addElements(tr);
    }

    private void addFieldTdElement(HtmlTr tr, Object object, XmlField xmlfield, int displayType) {
        HtmlElement field = new HtmlElement(getRequest());
        field.setDisplayType(displayType);
        field.init(object, xmlfield.getName(), xmlfield.getNameDecorators().getDecorators(), xmlfield.getValueDecorators().getDecorators());
        tr.addElements(field);
    }
}

/*
 * Renders one object as a two-column detail table, one row per configured field showing its name
 * and value. A title row from the title decorators comes first, and the rendered object is passed
 * to every element. The inner table is wrapped in a single cell of an outer table. When button
 * decorators exist, a centred button row spanning both columns is added to the outer table.
 */
package com.pf.util.web.element;

import com.pf.util.web.decorator.HtmlDecorator;
import com.pf.util.web.decorator.TdDecorator;
import com.pf.util.web.decorator.TrDecorator;
import com.pf.util.web.xmldata.XmlField;
import com.pf.util.web.xmldata.XmlTable;

import javax.servlet.http.HttpServletRequest;

public class HtmlTableText extends HtmlTable {
	
	public HtmlTableText(HttpServletRequest request){
		super(request);
	}
    /**
     * Returns an empty string when xmltable is null.
     */
    public String display(Object object, XmlTable xmltable) {
        if(null==xmltable){ return "";}
        // Each field row shows a name cell and a value cell, so the button row spans "2".
        String COLUMN_SIZE = "2";
        HtmlElement[] fields;

        /**生成表格的内容部分*/
        HtmlElement table = new HtmlElement(getRequest());
        table.init(object,xmltable.getTabledecorators().getDecorators());
        addTitleTrElement(object, table,xmltable);

        fields = new HtmlElement[xmltable.getFields().size()];
        for (int i=0; i<fields.length; i++) {
            HtmlTr tr = new HtmlTr(getRequest());
            tr.init(object,xmltable.getTrdecorators().getDecorators());
            // The row index here is 0-based: the first field row gets 0, unlike the 1-based
            // indexes set in the list table.
            tr.setCurIndex(i);
            XmlField xmlfield = xmltable.getFields().getField(i);
            fields[i] = new HtmlElement(getRequest());
            fields[i].setDisplayType(HtmlElement.NAME_AND_VALUE);
            HtmlDecorator[] htmlNames = xmlfield.getNameDecorators().getDecorators();
            HtmlDecorator[] htmlValues = xmlfield.getValueDecorators().getDecorators();
            fields[i].init(object,xmlfield.getName(), htmlNames, htmlValues);

            //由tr的颜色覆盖td时，清除td的bgcolor
            if (tr.isCoverTd()) {
                // isCoverTd reads the first ColorTrDecorator among the row's decorators. Without
                // one it returns false and the cell keeps its own bgcolor.
                fields[i].setAttribute(xmltable, "TdDecorator", "bgcolor", null);
            }
            tr.addElements(fields[i]);
            table.addElements(tr);
        }
        /**表格的按扭部分*/
        String tableBgColor = "#FFFFFF";
        HtmlElement buttonTr=null;
        // Tested with size(), so the button row is skipped when no button decorators are
        // configured.
        if (xmltable.getButtondecorators().size() > 0) {
            buttonTr = new HtmlElement(getRequest());
            TrDecorator buttonTrDecorator = new TrDecorator();
            buttonTr.init(object, buttonTrDecorator);  

            HtmlElement buttonTd = new HtmlElement(getRequest());
            TdDecorator buttonTdDecorator = new TdDecorator();
            buttonTdDecorator.setBgcolor(tableBgColor);
            buttonTd.init(object, buttonTdDecorator);                
            buttonTdDecorator.setAlign("center");
            buttonTdDecorator.setValign("top");
            buttonTdDecorator.setColspan(COLUMN_SIZE);
            HtmlElement button = new HtmlElement(getRequest());
            button.init(object,xmltable.getButtondecorators().getDecorators());
            buttonTd.addElements(button);
            buttonTr.addElements(buttonTd);
        }

        /**生成整个表格对象*/
        HtmlElement allTable = new HtmlElement(getRequest());
        HtmlElement tableTr = new HtmlElement(getRequest());
        tableTr.init(object,new TrDecorator());

        HtmlElement tableTd = new HtmlElement(getRequest());
        // Uses a default TdDecorator, so the wrapper cell gets no colour or alignment, unlike the
        // list table's wrapper cell.
        tableTd.init(object,new TdDecorator());
        tableTd.addElements(table);

        tableTr.addElements(tableTd);
        allTable.addElements(tableTr);

        if (buttonTr!=null) {
            allTable.addElements(buttonTr);
        }

        return allTable.display();
    }

    /**
     * 结果表的标题栏
     * @param xmltable XmlTable
     */
    private void addTitleTrElement(Object object,HtmlElement table,XmlTable xmltable) {
            // Added before the field rows, so the title is always the table's first row.
            HtmlElement tr = new HtmlElement(getRequest());
            tr.init(object,xmltable.getTitledecorators().getDecorators());
            table.addElements(tr);

    }


}

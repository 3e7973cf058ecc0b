/*
 * Renders a collection of row objects as an HTML list table laid out by an XmlTable, with an
 * optional pager row and button row. display builds a tree of HtmlElement nodes: an inner table
 * holding a header row of field names and one HtmlTr per data item, wrapped in a single cell of an
 * outer table. The outer table then gets the no-record, page and button rows, in that order.
 * Paging state is kept in this object's fields and must be set through the setters or setPageInfo
 * before display. display copies it into a ViewInfo that serves as the template for every data
 * row.
 */
package com.pf.util.web.element;

import com.pf.util.web.decorator.HtmlDecorator;
import com.pf.util.web.decorator.PageNumberDecorator;
import com.pf.util.web.decorator.TdDecorator;
import com.pf.util.web.decorator.TrDecorator;
import com.pf.util.web.xmldata.XmlField;
import com.pf.util.web.xmldata.XmlTable;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class HtmlTableList extends AbstractHtml{
	public HtmlTableList(HttpServletRequest request){
		super(request);
	}
    /**
     * Returns an empty string when xmltable is null. Otherwise the result is the markup of the
     * outer table.
     */
    public String display(Collection tableDatas, XmlTable xmltable) {
        if(null==xmltable){ return "";}
        String CLASSNAME = xmltable.getDatatype();
        // Column count as a string, used as the colspan of every full-width row; for example, four
        // fields give "4".
        String COLUMN_SIZE = String.valueOf(xmltable.getFields().size());

        Object dataClass = null;
        // If the datatype cannot be loaded, the stack trace is printed and dataClass stays null.
        // Rendering still continues, and the header, no-record, page and button elements are
        // initialised with null.
        try{
        	dataClass = Class.forName(CLASSNAME);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // The id is reserved before any element is built and released after the markup string is
        // produced. All rendering for this table therefore happens between getNextTableId and
        // clearTableData.
        int TABLEID =  HtmlDecoratorHelper.getNextTableId();
        /**初始化ViewInfo项*/
        HtmlElement.ViewInfo viewInfo = new HtmlElement.ViewInfo();
        // Takes the paging values held in the fields at call time, so setPageInfo or the setters
        // must run before display.
        viewInfo.setPageInfo(totalPage, totalCount, curPage, pageRef);
        viewInfo.setCountPerPage(countPerPage);
        viewInfo.setLastIndex(lastIndex);
        viewInfo.setTableId(TABLEID);
        viewInfo.setColumn(xmltable.getFields().size());

        /**生成表格的内容部分*/
        HtmlElement table = new HtmlElement(getRequest());
        table.init(dataClass, xmltable.getTabledecorators().getDecorators());

        HtmlElement titletr = new HtmlElement(getRequest());
        titletr.init(dataClass, new TrDecorator());

        // The header cells show names only and are initialised with the resolved class rather than
        // a row instance.
        HtmlElement[] titlefields = new HtmlElement[xmltable.getFields().size()];
        for (int i=0; i<titlefields.length; i++) {
           XmlField xmlfield = xmltable.getFields().getField(i);
           titlefields[i] = new HtmlElement(getRequest());
           titlefields[i].setDisplayType(HtmlElement.NAME_ONLY);
           titlefields[i].init(dataClass,xmlfield.getName(),
               xmlfield.getNameDecorators().getDecorators(),
               xmlfield.getValueDecorators().getDecorators());
           titletr.addElements(titlefields[i]);
        }

        table.addElements(titletr);
        // Background colour shared by the no-record, page, button and wrapper cells.
        String tableListBgColor = "#FFFFFF";
        //无记录时的提示行
        HtmlElement norecordTr=null;
        //填充表格数据
		int iIndex=0;
		Iterator itor = null;
		if (tableDatas != null)
			itor = tableDatas.iterator();
		// Runs only for a null or empty collection. The no-record row is later added to the outer
		// table, not the inner one, and spans all columns.
		if (itor == null || !itor.hasNext()) {
			norecordTr = new HtmlElement(getRequest());
			norecordTr.init(dataClass, new TrDecorator());
			HtmlElement norecordTd = new HtmlElement(getRequest());
			TdDecorator norecordTdDecorator = new TdDecorator();
			norecordTd.init(dataClass, norecordTdDecorator);
			norecordTdDecorator.setAlign("center");
			norecordTdDecorator.setValign("top");
			norecordTdDecorator.setColspan(COLUMN_SIZE);
			norecordTdDecorator.setBgcolor(tableListBgColor);
			HtmlElement norecord = new HtmlElement(getRequest());

			norecord.init(dataClass, xmltable.getNorecorddecorators()
					.getDecorators());
			norecordTd.addElements(norecord);
			norecordTr.addElements(norecordTd);
		}
		if (itor != null) {
			while (itor.hasNext()) {
				
				Object o = itor.next();
	            
	            // Each row gets its own ViewInfo derived from the template, so setting its index
	            // does not touch the shared template.
	            HtmlElement.ViewInfo rowViewInfo = viewInfo.newInstance();
	            // Post-increment: the ViewInfo index is 0-based while the row index set next is
	            // 1-based. For the first item, rowViewInfo gets 0 and valuetr gets 1.
	            rowViewInfo.setCurIndex(iIndex++);
			   	HtmlTr valuetr = new HtmlTr(getRequest());
	            valuetr.setCurIndex(iIndex) ;
                valuetr.init(o,xmltable.getTrdecorators().getDecorators());
	            valuetr.setViewInfo(rowViewInfo);
	            // One cell per configured field, each initialised with the row object o and given
	            // the row's ViewInfo.
	            HtmlElement[] valuefields = new HtmlElement[xmltable.getFields().size()];
	            for (int i=0; i<valuefields.length; i++) {
	                XmlField xmlfield = xmltable.getFields().getField(i);
	                valuefields[i] = new HtmlElement(getRequest());
	                valuefields[i].init(o,xmlfield.getName(),
	                    xmlfield.getNameDecorators().getDecorators(),
	                    xmlfield.getValueDecorators().getDecorators());
	                valuefields[i].setViewInfo(rowViewInfo);
	                valuetr.addElements(valuefields[i]);
	            }
				table.addElements(valuetr);
			}
		}

		HtmlElement pageTr=null;
        // The default totalPage of 0 suppresses the pager, as does a curPage of 0 or less or a
        // null pageRef.
        if (getTotalPage()>0 && getCurPage()>0 && getPageRef()!=null) {
           
        	HtmlDecorator[] pd = xmltable.getPagedecorators().getDecorators();
        	pageTr=createPageTrDecorator(dataClass,pd,COLUMN_SIZE,tableListBgColor);
        }
        HtmlDecorator[] bd = xmltable.getButtondecorators().getDecorators();
        HtmlElement buttonTr=null;
        // The button row is built only when the table has at least one button decorator; a null
        // array also skips it.
        if (bd!=null && bd.length>0) {
           
        	buttonTr = new HtmlElement(getRequest());
                TrDecorator buttonTrDecorator = new TrDecorator();
                buttonTr.init(dataClass, buttonTrDecorator);
                
                HtmlElement buttonTd = new HtmlElement(getRequest());
                TdDecorator buttonTdDecorator = new TdDecorator();
                buttonTdDecorator.setBgcolor(tableListBgColor);
                buttonTdDecorator.setAlign("center");
                buttonTdDecorator.setValign("top");
                buttonTdDecorator.setColspan(COLUMN_SIZE);
                buttonTd.init(dataClass, buttonTdDecorator);                
                HtmlElement button = new HtmlElement(getRequest());
                button.init(dataClass,bd);
                buttonTd.addElements(button);
                buttonTr.addElements(buttonTd);
        }
       
        // The first row of the outer table holds the whole inner table in a single centred cell.
        // The optional rows follow below it.
        HtmlElement allTable = new HtmlElement(getRequest());

        HtmlElement tableTr = new HtmlElement(getRequest());
        tableTr.init(dataClass,new TrDecorator());

        HtmlElement tableTd = new HtmlElement(getRequest());
        TdDecorator tableTdDecorator = new TdDecorator();
        tableTdDecorator.setBgcolor(tableListBgColor);
        tableTdDecorator.setAlign("center");
        
        tableTd.init(dataClass,tableTdDecorator);
        tableTd.addElements(table);

        tableTr.addElements(tableTd);
        allTable.addElements(tableTr);

        if (norecordTr!=null)
        {
             allTable.addElements(norecordTr);
        }
        if (pageTr!=null)
        {
             allTable.addElements(pageTr);
        }
        if (buttonTr!=null)
        {
             allTable.addElements(buttonTr);
        }
        
        // The markup is produced before the table id is released, because rendering still needs
        // the table's data.
        String displayTable = allTable.display();
        HtmlDecoratorHelper.clearTableData(TABLEID);

        return displayTable;
    }
    
    /**
     * Wraps the pager in a right-aligned, top-aligned row whose single cell spans all columns.
     */
    public HtmlElement createPageTrDecorator(Object dataClass,HtmlDecorator[] pd,String COLUMN_SIZE,String tableListBgColor){
    
    	 HtmlPage page=createPageElement(dataClass,pd);
       	
           HtmlElement pageTr = new HtmlElement(getRequest());
           pageTr.init(dataClass,new TrDecorator());
           
           HtmlElement pageTd = new HtmlElement(getRequest());
           TdDecorator pageTdDecorator = new TdDecorator();
           pageTdDecorator.setAlign("right");
           pageTdDecorator.setValign("top");
           pageTdDecorator.setColspan(COLUMN_SIZE);
           pageTdDecorator.setBgcolor(tableListBgColor);
           
           pageTd.init(dataClass,pageTdDecorator);
           pageTd.addElements(page);
           
           pageTr.addElements(pageTd);
           
           return pageTr;
    }
    
	/**
	 * Copies curPage, totalPage, totalCount and pageRef from this object into the new HtmlPage.
	 * countPerPage and lastIndex are not passed to it.
	 */
	public HtmlPage createPageElement(Object dataClass,HtmlDecorator[] pd){
		
		HtmlPage page = new HtmlPage(getRequest());
        page.init(dataClass,pd);
        page.setCurPage(getCurPage());
        page.setTotalPage(getTotalPage());
        page.setTotalCount(getTotalCount());
        page.setPageRef(getPageRef());
       
		return page;
		
	}
	
	/**
	 * Returns null for a null xmltable. The datatype is resolved as in display, and a load failure
	 * leaves dataClass null. The page decorators come from a single PageNumberDecorator rather
	 * than from the table's own page decorators.
	 */
	public HtmlPage createPageElement(XmlTable xmltable){
		if(null==xmltable){ return null;}
		String CLASSNAME ;
        Object dataClass = null;
        try{
        	CLASSNAME = xmltable.getDatatype();
        	dataClass = Class.forName(CLASSNAME);
        }
        catch(Exception e){
            e.printStackTrace();
            
        }
       
	    return createPageElement(dataClass,new HtmlDecorator[]{new PageNumberDecorator()});
		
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
     * Sets all six paging fields at once. Its parameter order differs from ViewInfo.setPageInfo,
     * which takes totalPage, totalCount, curPage and pageRef.
     */
    public void setPageInfo(int totalPage, int totalCount, int curPage, int countPerPage, int lastIndex, String pageRef) {
        this.totalPage = totalPage;
        this.totalCount = totalCount;
        this.curPage = curPage;
        this.countPerPage = countPerPage;
        this.pageRef = pageRef;
        this.lastIndex = lastIndex;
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
	
	//fields
	private int totalPage = 0;

	private int totalCount = 0;

	/**
	 * With totalPage at 0, the pager row stays hidden even though curPage defaults to 1.
	 */
	private int curPage = 1;

	private String pageRef = "";
	
	private int countPerPage = 10;
	
	/**
	 * A default of -1 is passed to the ViewInfo unchanged unless setLastIndex or setPageInfo
	 * replaces it.
	 */
	private int lastIndex = -1;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}

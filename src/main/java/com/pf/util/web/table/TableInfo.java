/*
 * Read-only view of a paged table's counts and the rows it displays.
 */
package com.pf.util.web.table;

import java.util.Collection;

public interface TableInfo {

    public int getTotalPage();
    
    public int getCurPage();

    public int getTotalCount();
    
    public Collection getDataVector();
}

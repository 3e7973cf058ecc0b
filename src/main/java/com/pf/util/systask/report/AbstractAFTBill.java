package com.pf.util.systask.report;

/**
 Abstract AFT Bill
 */
public abstract class AbstractAFTBill {
    /**
     * 结帐时记录SQL语句: false 不记录; true 记录.
     */
    private boolean loggingSql = false;

    /**
     * Returns false until setLoggingSql(true) is called.
     */
    public boolean isLoggingSql() {
        return loggingSql;
    }
    public void setLoggingSql(boolean loggingSql) {
        this.loggingSql = loggingSql;
    }
}

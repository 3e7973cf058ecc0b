package com.pf.util.filexchg;

/**
 * 用于Csv解析时用separator 
 */
public interface CsvParserSeparator{
    /**
     * 设置分隔符
     */
    public void setSeparator(char value);
}

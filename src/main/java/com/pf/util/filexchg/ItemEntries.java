/*
 * Holds the settings for one file-exchange target together with an ordered list of column entries.
 * The setters fill in parsing options: the date format, the CSV separator and quote character, the
 * trim, head and tail flags, and the content type. They also record the parser, reader, importer
 * and pre- and post-processor classes as plain class-name strings, which nothing here loads.
 * Entries are appended with add and read back by position, so the order of add calls is the order
 * of the columns.
 */
package com.pf.util.filexchg;

import java.util.Vector;

public class ItemEntries {
  /**
   * Starts from AbstractParserImpl's default date format and changes only through
   * setParserDateFormat, which accepts any string, null included.
   */
  String pdf = AbstractParserImpl.defaultParserDateFormat;
  private String targetName="default";

  /**
   * A single char, so a separator longer than one character cannot be configured; the default is a
   * comma.
   */
  private char csvSeperator = ',';//0x2c
  /**
   * The quote character defaults to a double quote; isEnclosedByEffective is a separate flag kept
   * beside it with a default of true.
   */
  private char enclosedBy = '"';//0x22
  private boolean isEnclosedByEffective = true;

  private boolean useTrim = true;
  private boolean useHead = false;
  private boolean useTail = false;

  private boolean csvConcatAdjoiningSeperator = false;

  private String xlsStyleSheet = "";

  /**
   * Plain int code whose default is taken from AbstractParserImpl, so both classes start with the
   * same value.
   */
  private int contentType = AbstractParserImpl.defaultContentType;

  /**
   * Only fileParser has a non-empty default, a fully qualified class name; the other handler
   * fields start as empty strings.
   */
  private String fileParser = "com.pf.myp.filexchg.parser.CdrCsvParserImpl";
  private String appType = "";
  private String dataReader = "";
  private String preFileProcess = "";
  private String dataImporter = "";
  private String importPreprocessor = "";
  private String importPostprocessor = "";
  private String fileSuffix = "";
  private String dataClass = "";

  /**
   * Raw Vector, so any object type is accepted; insertion order is preserved and the index used by
   * getItem is the position given by the add calls.
   */
  Vector entries=new Vector();

  public ItemEntries(){
  }

  /**
   * Strings other than xlsStyleSheet are wrapped in single quotes; entries prints as "size:N"
   * followed by the Vector's own listing, or "null" if the field was cleared.
   */
  public String toString(){
    return new StringBuffer().append(getClass().getName())
      .append("[ targetName='")
      .append(targetName)
      .append("'")
      .append(", pdf='")
      .append(pdf)
      .append("'")
      .append(", useTrim=")
      .append(useTrim)
      .append(", useHead=")
      .append(useHead)
      .append(", useTail=")
      .append(useTail)
      .append(", csvSeperator=")
      .append(csvSeperator)
      .append(", enclosedBy=")
      .append(enclosedBy)
      .append(", isEnclosedByEffective=")
      .append(isEnclosedByEffective)
      .append(", csvConcatAdjoiningSeperator=")
      .append(csvConcatAdjoiningSeperator)
      .append(", xlsStyleSheet=")
      .append(xlsStyleSheet)
      .append(", contentType=")
      .append(contentType)
      .append(", fileParser='")
      .append(fileParser)
      .append("'")
      .append(", appType='")
      .append(appType)
      .append("'")
      .append(", dataReader='")
      .append(dataReader)
      .append("'")
      .append(", preFileProcess='")
      .append(preFileProcess)
      .append("'")
      .append(", dataImporter='")
      .append(dataImporter)
      .append("'")
      .append(", importPreprocessor='")
      .append(importPreprocessor)
      .append("'")
      .append(", importPostprocessor='")
      .append(importPostprocessor)
      .append("'")
      .append(", fileSuffix='")
      .append(fileSuffix)
      .append("'")
      .append(", entries=")
      .append(null == entries? null:(new StringBuffer().append("size:").append(entries.size()).append(entries).toString()))
      .append(" ]")
      .toString();
  }

  /**
   * Appends to the end; Vector accepts duplicates and null, so neither is rejected here.
   */
  public void add(Object o){
    entries.add(o);
  }

  /**
   * Returns the live Vector rather than a copy, so a caller that adds or removes items changes
   * this object's entry list.
   */
  public Vector getItems(){
    return entries;
  }

  /**
   * Vector.get throws ArrayIndexOutOfBoundsException for an index below 0 or at or above the size.
   */
  public Object getItem(int index){
    return entries.get(index);
  }

  public void setParserDateFormat(String sdf){
    this.pdf = sdf;
  }

  public String getParserDateFormat(){
    return pdf;
  }
  public String getTargetName() {
    return targetName;
  }

  /**
   * The argument named entriesName is what becomes targetName; the default is "default".
   */
  public void setTargetName(String entriesName) {
    this.targetName = entriesName;
  }

    public char getCsvSeperator() {
        return csvSeperator;
    }

    public void setCsvSeperator(char csvSeperator) {
        this.csvSeperator = csvSeperator;
    }

    public char getEnclosedBy() {
        return enclosedBy;
    }

    public void setEnclosedBy(char enclosedBy) {
        this.enclosedBy = enclosedBy;
    }

    public boolean isEnclosedByEffective() {
        return isEnclosedByEffective;
    }

    /**
     * Getter and setter follow the bean pattern for a boolean property named enclosedByEffective.
     */
    public void setEnclosedByEffective(boolean enclosedByEffective) {
        isEnclosedByEffective = enclosedByEffective;
    }

    public boolean isUseTrim() {
        return useTrim;
    }

    public void setUseTrim(boolean useTrim) {
        this.useTrim = useTrim;
    }

    public boolean isUseHead() {
        return useHead;
    }

    public void setUseHead(boolean useHead) {
        this.useHead = useHead;
    }

    public boolean isUseTail() {
        return useTail;
    }

    public void setUseTail(boolean useTail) {
        this.useTail = useTail;
    }

    public boolean isCsvConcatAdjoiningSeperator() {
        return csvConcatAdjoiningSeperator;
    }

    public void setCsvConcatAdjoiningSeperator(boolean csvConcatAdjoiningSeperator) {
        this.csvConcatAdjoiningSeperator = csvConcatAdjoiningSeperator;
    }

    public String getXlsStyleSheet() {
        return xlsStyleSheet;
    }

    public void setXlsStyleSheet(String xlsStyleSheet) {
        this.xlsStyleSheet = xlsStyleSheet;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getFileParser() {
        return fileParser;
    }

    public void setFileParser(String fileParser) {
        this.fileParser = fileParser;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDataReader() {
        return dataReader;
    }

    public void setDataReader(String dataReader) {
        this.dataReader = dataReader;
    }

    public String getPreFileProcess() {
        return preFileProcess;
    }

    public void setPreFileProcess(String preFileProcess) {
        this.preFileProcess = preFileProcess;
    }

    public String getDataImporter() {
        return dataImporter;
    }

    public void setDataImporter(String dataImporter) {
        this.dataImporter = dataImporter;
    }

    public String getImportPreprocessor() {
        return importPreprocessor;
    }

    public void setImportPreprocessor(String importPreprocessor) {
        this.importPreprocessor = importPreprocessor;
    }

    public String getImportPostprocessor() {
        return importPostprocessor;
    }

    public void setImportPostprocessor(String importPostprocessor) {
        this.importPostprocessor = importPostprocessor;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getDataClass() {
        return dataClass;
    }

    public void setDataClass(String dataClass) {
        this.dataClass = dataClass;
    }
}

/*
 * Parses fixed-width text lines into data objects. The constructor maps each ParserType file-type
 * key to a class name, and parse resolves the class for its own type and creates one instance for
 * each non-blank line. It then cuts each field at the width from the item entries, in entry order,
 * and calls the matching setter by reflection. Lines after the first null element are ignored, and
 * a line whose conversion or setter call fails adds nothing to the result.
 */
package com.pf.util.filexchg;

import com.pf.util.task.ParserType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class PlainParserImpl extends AbstractParserImpl {
  private String parserType=null;
  private HashMap typeClassnameMap = new HashMap();

  public PlainParserImpl(ItemEntries items,String type) {
    super(items);
    this.parserType = type;
    typeClassnameMap.put(ParserType.FILETYPE_SP_FILE_IN,"com.pf.myp.data.sp.ServiceProvider");
    typeClassnameMap.put(ParserType.FILETYPE_SERVICE_FILE_IN,"com.pf.myp.data.service.Service");
    typeClassnameMap.put(ParserType.FILETYPE_CUSTOMER_FILE_IN,"com.pf.myp.data.Customer");
    typeClassnameMap.put(ParserType.FILETYPE_SUBS_FILE_IN,"com.pf.myp.data.subscription.Subscription");
    typeClassnameMap.put(ParserType.FILETYPE_SUBS_CONF_FILE_IN,"com.pf.myp.data.SubscriptionConfirm");
  }

  public List parse(String[] in) {
    int inLength = in.length;
    int index = 0;
    int itemsLength = items.length,i=0;
    Object obj=null;
    String buf;
    List results = new Vector();

    Class objClass=null;
    try{
      // A type missing from the map yields null, which makes Class.forName throw; the catch then
      // returns an empty list.
      objClass = Class.forName((String)typeClassnameMap.get(parserType));
    }catch(Exception ex){
      getLogger().error( new StringBuffer().append("can't find class for data type of ").append(parserType).toString(), ex);
      return results;
    }

    for(i=0;i<inLength;i++){
      buf = in[i];
      // a null line ends the input
      if(null==buf){
        break;
      }
      if(0==buf.trim().length()){
        continue;
      }

      obj = null;
      try{
        // If creation fails, obj stays null, so the first setter invoke throws and the line is
        // dropped by the catch below.
        obj = objClass.newInstance(); //new DataObjectClass for one line
      }catch(Exception ex){
        getLogger().error( new StringBuffer().append("can't create object instance of ").append(parserType).toString(), ex);
      }
      index = 0;
      for( int j=0;j<itemsLength; j++){
        ItemEntry item = items[j];
        String setterName = item.getSetterName(); //setterName
        String classtype = item.getClassType();//classtype
        int length = item.getLength(); //length

        String argVal;
        try{
          // With widths 3, 5 and 4 and the line "ABC12345XYZW!!", the cuts are [0,3) "ABC" and
          // [3,8) "12345", and the last column takes substring(8) "XYZW!!" truncated to "XYZW".
          if(j==itemsLength-1){//last column
            argVal = buf.substring(index); //rest of the line, cut to the field length
            if(argVal.length()>length){
              argVal = argVal.substring(0,length);
            }
          }else{
            // A line too short for this column throws, and the column is skipped without calling
            // its setter.
            argVal = buf.substring(index, index + length); //substring text data
          }
        }catch(Exception ex){
          getLogger().error( new StringBuffer().append("index error while parsing, index=").append(index).toString(), ex);
          continue;
        }finally{
          // Index advances by the width even when the cut failed, so each later column keeps its
          // fixed offset.
          index+=length;
        }

        if(null!=argVal){
          argVal = argVal.trim();
        }else{
          argVal="";
        }

        try{
          // The text is converted according to classtype, and the setter is looked up by its name
          // and the matching parameter class.
          Object[] arg = getParameterClass(item,classtype,argVal);
          Method setter = objClass.getMethod(setterName,getFieldClass(classtype));
          setter.invoke(obj, arg);
        }catch(Exception ex){
          getLogger().error( new StringBuffer().append("invoke method error. name=").append(setterName).append(", value=").append(argVal).append(", classType=").append(classtype).toString() ,ex);
          // Clearing obj and breaking out discards the whole line after any failed column, so
          // partially filled objects are never returned.
          obj=null;
          break;
        }
      }// end of for
      if( null!=obj){
        results.add(obj);
      }
    }// end of for

    return results;
  } // end of parse

  public void write(String outFile, Vector data){
  }

}

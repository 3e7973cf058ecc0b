/*
 * Adds, replaces and deletes net service entries in a tnsnames.ora file, touching only the
 * one-line items kept between a start marker line and an end marker line. Each editing method
 * reads the whole file into a buffer line by line and tracks whether it is before the start
 * marker, inside the block or past the end marker. It then edits the buffer and rewrites the
 * entire file. The marker strings are static and shared by every instance, while an instance's
 * item fields feed the no-argument add, modify and delete variants. Add, modify and delete report
 * failure by returning false rather than throwing.
 */
package com.pf.util.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * The util class deal with tnsnames.ora file.
 * Items handled here are kept between the start and end symbol lines, one item per line, e.g.:

#Tns Config Item Start!
MYDB = (DESCRIPTION =  (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = 127.0.0.1 )(PORT = 1521 )))(CONNECT_DATA = (SID = orcl )))
#Tns Config Item End!

 */
public class TnsHandler
{
    // 各构成部分
    private final static String TNS_1 = " = (DESCRIPTION =  (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = ";
    /**
     * The item name is joined with these parts. For example, MYDB, port 1521 and orcl give "MYDB =
     * (DESCRIPTION = ... (PORT = 1521 )))(CONNECT_DATA = (SID = orcl )))".
     */
    private final static String TNS_2 = " )(PORT = ";
    /**
     * Together with TNS_1 and TNS_2, these must be joined in the order name, TNS_1, host, TNS_2,
     * port, TNS_3, SID, TNS_4 for the parentheses to balance.
     */
    private final static String TNS_3 = " )))(CONNECT_DATA = (SID = ";
    private final static String TNS_4 = " )))";

    /**
     * A line whose first character is this is treated as a marker or comment and is never parsed
     * as an item; leading whitespace makes the test fail.
     */
    private final static char COMMENT_SYMBOL = '#';
    // 标识符
    private static String PRE_TNS_SYMBOL = "#Tns Config Item Start!";
    /**
     * Both markers are static and not final, so the static setters change them for all instances;
     * they are matched against whole lines with exact, case-sensitive equals, so extra spaces stop
     * a match.
     */
    private static String TAIL_TNS_SYMBOL = "#Tns Config Item End!";
    // 参数
    private String service_name = "new_tns";
    /**
     * Defaults used by the no-argument add, modify and delete methods until the setters replace
     * them; they are only checked when one of those calls runs.
     */
    private String ip_addr = "127.0.0.1";
    
    private int port_num = 1521;
    private String sid_name = "orcl";
    
    /**
     * Null here makes every editing method return false at once.
     */
    private File tns_file = null; // 文件

    // 仅接受一个参数,filename
    public TnsHandler(String tns_filename)
    {
        getTnsFile(tns_filename);
    }
    
    /**
     * 添加一个tns服务名定义到tns文件中,默认加到末行.
     * sn ip port cn 为新tns服务名称， ip地址， 端口号，实例名称
     */
    public boolean addTnsItem(String sn, String ip,int port,String cn)
    {
    	
        if(null == tns_file)
            return false;
        // A port of zero or below, or any null or empty string, rejects the call before the file
        // is opened.
        if(chkNullStr(sn)||chkNullStr(ip)||chkNullStr(cn)||(port<=0))
            return false;

        try
        {
        	//存储已有的数据
            StringBuffer tns_content=new StringBuffer(); // 存储已有的数据
            // 读取已有的tnsnames.ora，并判断是否有和新定义的tns同名
            BufferedReader br_tns = new BufferedReader(new FileReader(tns_file));
            BufferedWriter bw_tns = null;
            String cur_serv_name = null;
            String cur_line = null;
            // Buffer offset just before the end marker line; the new item is inserted there, so it
            // becomes the last item of the block.
            int insertPlace=0;//要插入的位置
            boolean hasFoundPreSyb=false;//是否找着开始符号
            boolean hasFoundTailSyb=false;//是否找着结束符号
            if(null != br_tns)
            {
                String cur_service_name = null;
                while((cur_line = br_tns.readLine()) != null)//循环读取所有行
                {
                    // Empty lines are kept as bare newlines and skipped before chkIsComment, whose
                    // charAt(0) needs at least one character.
                    if(chkNullStr(cur_line))//if current line is nullstr.
                    {
                        tns_content.append("\n");
                        continue;
                    }
                    
                    // After the end marker, lines are copied through without parsing, so a
                    // same-named item outside the block is not seen as a duplicate; non-comment
                    // lines before the start marker are not checked either.
                    if(hasFoundTailSyb)//已经找到了尾部标识符，直接写
                    {
                    	
                    }else//还没找到尾部标识符
                    {
                    	if(hasFoundPreSyb)// 找到了前部标识符,过滤非标识符
                    	{
                    		if(chkIsComment(cur_line))// if current line is comments.
                    		{
                    				hasFoundTailSyb=(cur_line.equals(TAIL_TNS_SYMBOL));
                    				if(hasFoundTailSyb){
                    					//这个行是标签符号行，找到了插入的行	
                    					insertPlace=tns_content.length();
                    				}
                    		}
                    		else
                    		{
	                    		cur_serv_name = null;
	                    		// filterTnsItem yields the trimmed text before the first " =", so
	                    		// "MYDB = (DESCRIPTION ..." gives "MYDB"; a line without " ="
	                    		// gives "", which never equals the non-empty sn.
	                    		cur_serv_name = filterTnsItem(cur_line);
	                    		// Names are compared ignoring case, so an existing MYDB blocks
	                    		// adding mydb, and the file is left untouched.
	                    		if(cur_serv_name.equalsIgnoreCase(sn)) // 若新定义的tns同名，则不写入.
	                    		{
	                    			br_tns.close();
	                    			br_tns = null;
	                    			return false;
	                    		}
                    		}
                    	}                    	
                    	else //还没有找到前面的符号
                    	{
                    		if(chkIsComment(cur_line))// if current line is comments.
                    		{
                    			// Each comment line before the start marker sets both flags again;
                    			// an end marker seen before any start marker also sets the insert
                    			// point, so the item goes just before that line.
                    			hasFoundPreSyb=(cur_line.equals(PRE_TNS_SYMBOL));
                    			hasFoundTailSyb=(cur_line.equals(TAIL_TNS_SYMBOL));
                    			if(hasFoundTailSyb){
                    				//这个行是标签符号行，找到了插入的行	
                    				insertPlace=tns_content.length();
                    			}
                    		}
                    	}             		
                    }                   
                    // Every kept line is written back with "\n", so the rewritten file uses that
                    // line ending whatever the original used.
                    tns_content.append(cur_line + "\n");
                }// while end
                br_tns.close();
                br_tns = null;
            } // if (null != br_tns) end
            
            // 找到了后面符号，要插入
            if(hasFoundTailSyb){
            	  // Example: with a block holding only its two markers, adding MYDB, port 1521 and
            	  // SID orcl places the one-line item shown in the class comment between them.
            	  StringBuffer ite_content = new StringBuffer();
                  ite_content.append(sn).append(TNS_1).append(ip);
                  ite_content.append(TNS_2).append(port).append(TNS_3).
                                   append(cn).append(TNS_4).append("\n");
                 tns_content.insert(insertPlace, ite_content.toString());
            }else{
	            // 未找到后面符号，追加到最后
	            StringBuffer t_content = new StringBuffer();
	            // Reached when no end marker was read, including when a start marker had no
	            // matching end; a whole new start, item and end block is appended after the
	            // existing text.
	            t_content.append(PRE_TNS_SYMBOL).append("\n");
	            t_content.append(sn).append(TNS_1).append(ip);
	            t_content.append(TNS_2).append(port).append(TNS_3).
	                               append(cn).append(TNS_4).append("\n");
	            t_content.append(TAIL_TNS_SYMBOL).append("\n");
	            tns_content.append(t_content.toString());
            }
            // FileWriter truncates the file and the whole buffer is written back, so every line
            // read above must already be in tns_content.
            bw_tns=new BufferedWriter(new FileWriter(tns_file));
            bw_tns.write(tns_content.toString());//写入所有行
            bw_tns.flush();//写入硬盘
            bw_tns.close();
            bw_tns = null;
           
        } catch (Exception e)
        {
            // Any I/O error, including a path that does not exist, is printed and turned into
            // false.
            e.printStackTrace();
            return false;
        }        
        return true;
    } // public boolean addTnsItem()
    
    /**
     * 添加tns时,使用对象内的tns信息,细节见addTnsItem(String sn, String ip,int port,String cn)
     */
    public boolean addTnsItem()
    {
        return addTnsItem(service_name, ip_addr, port_num, sid_name);
    }
    
    /**
     * 修改tns,用新的定义替换原有该名称的项,采用全局方式,即所有数据读取后再写入,而不是原地修改方式
     * 项名称不变
     */
    public boolean modifyTnsItem(String sn,String ip,int port,String cn)
    {    	
    	
    	 if(null == tns_file)
             return false;
         // Same argument checks as addTnsItem: empty strings or a port of zero or below return
         // false before reading.
         if(chkNullStr(sn)||chkNullStr(ip)||chkNullStr(cn)||(port<=0))
             return false;

        try
        {
        	// Set when the first matching item is replaced; every later line is then copied
        	// unchanged, so only the first match changes.
        	boolean hasDeleteItem=false;//是否已替换
        	StringBuffer tns_content = new StringBuffer(); // 掌握已有的数据
            BufferedReader br_tns = new BufferedReader(new FileReader(tns_file));
            BufferedWriter bw_tns = null;
            String cur_serv_name = null;
            if(null != br_tns)
            {
                String cur_line = null;
                String cur_service_name = null;
                boolean hasFoundPreSyb = false;//是否找着开始符号
                boolean hasFoundTailSyb = false;//是否找着结束符号
                while((cur_line = br_tns.readLine()) != null)
                {
                    if(chkNullStr(cur_line))
                    {
                        tns_content.append("\n");
                        continue;
                    }
                    
                    if(hasDeleteItem)//已经替换了一条，直接写
                    {
                    	
                    }else//还没替换条目
                    {
	                    // Past the end marker nothing is matched, so items outside the block are
	                    // never replaced.
	                    if(hasFoundTailSyb)
	                    {
	                    	
	                    }
	                    else
	                    if(hasFoundPreSyb)// 找到了前部标识符,过滤非标识符
	                    {
	                    	if(chkIsComment(cur_line))// if current line is comments.
	                    	{
	                    		hasFoundTailSyb=(cur_line.equals(TAIL_TNS_SYMBOL));
	                    	}
	                    	else
	                    	{
		                    	cur_serv_name = null;
		                    	cur_serv_name = filterTnsItem(cur_line);
		                    	//找到该项，修改
		                    	if(cur_serv_name.equalsIgnoreCase(sn))
		                    	{
		                    		cur_line="";
		                    		// The line is rebuilt from the arguments using sn as passed,
		                    		// so an item matched ignoring case takes on the caller's
		                    		// spelling of the name.
		                    		cur_line = sn+TNS_1+ip+TNS_2+port+TNS_3+cn+TNS_4;
		                    		hasDeleteItem=true;//找到
		                    	}
	                    	}
	                    }else //hasFound..,没找到前面的标识符
	                    	if(chkIsComment(cur_line))
	                    	{
	                    		hasFoundPreSyb =(cur_line.equals(PRE_TNS_SYMBOL));
	                    		hasFoundTailSyb=(cur_line.equals(TAIL_TNS_SYMBOL));
	                    	}
                    }
                    tns_content.append(cur_line + "\n");
                }// while end
                br_tns.close();
                br_tns = null;
            }
            // Nothing is written when no item inside the block matched.
            if(!hasDeleteItem) // 没找到要修改的项,不执行下面动作
            	return false;
            bw_tns = new BufferedWriter(new FileWriter(tns_file));
            bw_tns.write(tns_content.toString());
            bw_tns.flush();
            bw_tns.close();
            bw_tns = null;                                         
           
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * 修改tns时,使用对象内的tns信息,细节见modifyTnsItem(String sn,String ip,int port,String cn)
     */
    public boolean modifyTnsItem()
    {
        return modifyTnsItem(service_name, ip_addr, port_num, sid_name);
    }
    
    /**
     * 
     * 删除指定项目名称
     */
    public boolean delTnsItem(String item_name)
    {
        if(null == tns_file)
            return false;
        if(chkNullStr(item_name))
            return false;

        try{
        	// Guards the loop so only the first matching item is dropped; later lines with the
        	// same name are kept.
        	boolean hasDeleteItem=false;
        	StringBuffer tns_content = new StringBuffer(); // load the current content
            BufferedReader br_tns = new BufferedReader(new FileReader(tns_file));
            BufferedWriter bw_tns = null;
            String cur_serv_name = null;
            if(null != br_tns)
            {
                String cur_line = null;
                String cur_service_name = null;
                boolean hasFoundPreSyb = false;//是否找着开始符号
                boolean hasFoundTailSyb = false;//是否找着结束符号
                while((cur_line = br_tns.readLine()) != null)
                {
                    if(chkNullStr(cur_line))
                    {
                        tns_content.append("\n");
                        continue;
                    }
                    // Once an item has been deleted or the end marker has been passed, lines are
                    // copied through without checks.
                    if(!hasDeleteItem&&!hasFoundTailSyb)
	                    if(hasFoundPreSyb)// 找到了前部标识符,过滤非标识符
	                    {
	                    	if(chkIsComment(cur_line))// if current line is comments.
	                    	{
	                    		hasFoundTailSyb=(cur_line.equals(TAIL_TNS_SYMBOL));
	                    	}
	                    	else
	                    	{
		                    	cur_serv_name = null;
		                    	cur_serv_name = filterTnsItem(cur_line);
		                    	//找到该项，删除
		                    	if(cur_serv_name.equalsIgnoreCase(item_name))
		                    	{
		                    		// A null line tells the append below to skip it, which removes
		                    		// the item from the rewritten file.
		                    		cur_line=null;
		                    		hasDeleteItem=true;//找到
		                    	}
	                    	}
	                    }else //hasFound..,没找到前面的标识符
	                    	if(chkIsComment(cur_line))
	                    	{
	                    		hasFoundPreSyb =(cur_line.equals(PRE_TNS_SYMBOL));
	                    		hasFoundTailSyb=(cur_line.equals(TAIL_TNS_SYMBOL));
	                    	}
                    if(null!=cur_line)
                    	tns_content.append(cur_line + "\n");
                }// while end
                br_tns.close();
                br_tns = null;
            }
            // The file stays untouched when no item in the block had that name.
            if(!hasDeleteItem) // 没找到要删除的项,不执行下面动作
            	return false;
            bw_tns = new BufferedWriter(new FileWriter(tns_file));
            bw_tns.write(tns_content.toString());
            bw_tns.flush();
            bw_tns.close();
            bw_tns = null;                                         
                      
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 
     * 删除tns时,使用对象内的服务名称信息
     */
    public boolean delTnsItem()
    {
        return delTnsItem(service_name);
    }
    
    //--- 功能函数 --------------------------------------------------
    private void getTnsFile(String name)
    {
        tns_file = null;
        tns_file = new File(name);
        // A path that does not exist yet is still accepted; reading it later throws, and the edit
        // returns false.
        if(tns_file.exists() && tns_file.isDirectory())
            tns_file = null;
    }
    
    private boolean chkIsComment(String line)
    {
        // Callers filter out empty lines first; an empty string would throw
        // StringIndexOutOfBoundsException here.
        return (COMMENT_SYMBOL == line.charAt(0));
    }
    
    // 判断字符是否为空串和空对象
    private boolean chkNullStr(String info)
    {
        return ((null == info) || (0 == info.length()));
    }
    
    // 从字串中提取出定义tns的服务名称,默认本文件第一个字符不为空
    private String filterTnsItem(String line) 
    {
        if(chkNullStr(line))
            return "";
        int place = line.indexOf(" =");
        // Zero means the line starts with " =" and has no name, and -1 means there is no
        // separator; both give "".
        if (place <= 0)
            return "";
        return (line.substring(0, place)).trim();
    }
    //--- assess propertys
    /**
     * @param info The PRE_TNS_SYMBOL to set.
     */
    public static void setPreTnsSymbol(String info)
    {
        PRE_TNS_SYMBOL = info;
    }
    /**
     * @return Returns the PRE_TNS_SYMBOL.
     */
    public static String getPreTnsSymbo()
    {
        return PRE_TNS_SYMBOL;
    }
    /**
     * @param info The TAIL_TNS_SYMBOL to set.
     */
    public static void setTailTnsSymbol(String info)
    {
        TAIL_TNS_SYMBOL = info;
    }
    /**
     * @return Returns the TAIL_TNS_SYMBOL.
     */
    public static String getTailTnsSymbol()
    {
        return TAIL_TNS_SYMBOL;
    }
    
    /**
     * @return Returns the service_name.
     */
    public String getServiceName() {
        return service_name;
    }
    /**
     * @param info The service_name to set.
     */
    public void setServiceName(String info) {
        service_name = info;
    }
    
    /**
     * @return Returns the ip_addr.
     */
    public String getIpAddr() {
        return ip_addr;
    }
    /**
     * @param info The ip_addr to set.
     */
    public void setIpAddr(String info) {
        ip_addr = info;
    }
    
    /**
     * @return Returns the port_num.
     */
    public int getPortNum() {
        return port_num;
    }
    /**
     * @param info The port_num to set.
     */
    public void setPortNum(int info) {
        // No range check here; a value of zero or below makes the no-argument add and modify
        // return false.
        port_num = info;
    }
    
    /**
     * @return Returns the sid_name.
     */
    public String getSidName() {
        return sid_name;
    }
    /**
     * @param info The sid_name to set.
     */
    public void setSidName(String info) {
        sid_name = info;
    }
    
    /**
     *  test main.
     */
    public static void main(String[] args)
    {
        // Test driver: adds two items to a file at a fixed path; on a second run both adds report
        // failure, because the names are already in the block.
        TnsHandler th = new TnsHandler("E:\\tnsnames.ora");
        if(th.addTnsItem("tw", "192.168.7.123", 8890, "orc9i"))
            System.out.println(" add item ok!");
        else 
            System.out.println(" add item fail!");
        if(th.addTnsItem("tw2", "192.168.0.123", 8892, "orc9i"))
            System.out.println(" add item ok!");
        else 
            System.out.println(" add item fail!");
        
    }

}

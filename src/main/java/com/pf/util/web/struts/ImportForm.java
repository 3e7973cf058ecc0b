package com.pf.util.web.struts;

import com.pf.util.upload.ImportHelper;
import com.pf.util.web.entity.Entity;

import org.apache.struts.upload.FormFile;

/**
 * Description:ImportForm
 */
public class ImportForm extends Entity {
	private FormFile localfile;

	public String toString() {
		return new StringBuffer("ImportForm{").append("localfile=").append(localfile).append('}').toString();
	}
	
	/**
	 * @return Returns the localfile.
	 */
	public FormFile getLocalfile() {
		return localfile;
	}
	/**
	 * @param localfile The localfile to set.
	 */
	public void setLocalfile(FormFile localfile) {
		this.localfile = localfile;
	}
	
	/**
	 * 得到上传文件的名称 
	 * @return uploadOutputFileName
	 */                   
	public String getUploadOutputFileName() {
		// Throws NullPointerException when no file has been set.
		return localfile.getFileName();
	}
	/**
	 * 得到是否要删除同名已经存在文件
	 * @return deleteExistedFileType
	 */
	public int getDeleteExistedFileType() {
		// Always all existing files, whatever file was uploaded.
		return ImportHelper.DELETEEXISTEDFILETYPE_ALL_FILES;
	}
}

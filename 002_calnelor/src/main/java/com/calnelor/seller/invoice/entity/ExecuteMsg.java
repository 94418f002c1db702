/*
 * Mutable holder for an operation outcome: a state code, a message and details of a stored file.
 * Each string starts empty and the state starts at 0, so the getters return values that are not
 * null until a setter stores null.
 */
package com.calnelor.seller.invoice.entity;

public class ExecuteMsg {

	/**
	 * The class gives no meaning to state values beyond this default of 0.
	 */
	private int state = 0;
	         

	private String message = "";

	private String fileStorePath = "";
	
	private String fileStoreName = "";
	
	private String fileId = "";
	
	private String OSSFilePath = "";
		
	private String fileSuffixes = "";

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getFileStorePath() {
		return fileStorePath;
	}

	public void setFileStorePath(String fileStorePath) {
		this.fileStorePath = fileStorePath;
	}

	public String getFileStoreName() {
		return fileStoreName;
	}

	public void setFileStoreName(String fileStoreName) {
		this.fileStoreName = fileStoreName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getOSSFilePath() {
		return OSSFilePath;
	}

	/**
	 * The parameter name differs in case from the field, so the assignment needs no this prefix.
	 */
	public void setOSSFilePath(String oSSFilePath) {
		OSSFilePath = oSSFilePath;
	}

	public String getFileSuffixes() {
		return fileSuffixes;
	}

	public void setFileSuffixes(String fileSuffixes) {
		this.fileSuffixes = fileSuffixes;
	}	
}

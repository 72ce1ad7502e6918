package com.velnoza.bean;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;

/** One entry of the download list: kept in the download table, plus the running request if any. */
public class DownloadInfo {
	private long did;
	private String downloadUrl;
	private String fileName;
	private String fileIco = "";
	private String fileSavePath;
	private long progress;
	private long fileLength = -1;
	private String state;
	private HttpHandler<File> handler;

	public long getDid() {
		return did;
	}
	public void setDid(long did) {
		this.did = did;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/** The thumbnail as Base64 image data; "" when there is none. */
	public String getFileIco() {
		return fileIco;
	}
	public void setFileIco(String fileIco) {
		this.fileIco = fileIco == null ? "" : fileIco;
	}
	public String getFileSavePath() {
		return fileSavePath;
	}
	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}
	public long getProgress() {
		return progress;
	}
	public void setProgress(long progress) {
		this.progress = progress;
	}
	/** Total bytes, -1 while unknown. */
	public long getFileLength() {
		return fileLength;
	}
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
	/** "LOADING", "STOPPED" or "SUCCESS". */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public HttpHandler<File> getHandler() {
		return handler;
	}
	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}
}

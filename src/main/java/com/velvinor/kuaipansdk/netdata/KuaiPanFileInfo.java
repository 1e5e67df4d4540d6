/*
 * Serializable holder for one remote file or folder entry, with public mutable fields and no
 * validation. toString reports only the name, path and size, each separated by "///", for example
 * "fileName : a.txt///filePath : /a.txt/// fileSize : 12".
 */
package com.velvinor.kuaipansdk.netdata;

import java.io.Serializable;

/********************
 * 快盘 文件信息
 * 
 ********************/
public class KuaiPanFileInfo implements Serializable
{
	/**
	 * 文件名称
	 */
	public String fileName;
	/**
	 * 文件ID
	 */
	public String fileId;
	/**
	 * 文件路径
	 */
	public String filePath;
	/**
	 * 文件大小
	 */
	public String fileSize;
	/**
	 * 文件修改日期
	 */
	public String ModifiedDate;
	public boolean IsDir;
	public int Count;
	public boolean Selected;

	public boolean canRead;
	public boolean canWrite;
	public boolean isHidden;

	public long dbId;

	@Override
	public String toString()
	{
		return "fileName : " + fileName 
				+ "///filePath : " + filePath
				+ "/// fileSize : " + fileSize;
	}

}

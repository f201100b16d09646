/*
 * Contract RemoteHandler uses to turn a raw response string into a Version.
 */
package com.pelvenix.autoupdate.library;

/**  
 * 从远程返回的数据中解析出更新的版本信息
 * 用以在应用程序内自定义数据格式
 */
public interface VersionParser {
	Version onParse(String response);
}

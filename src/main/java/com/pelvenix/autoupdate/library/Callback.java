package com.pelvenix.autoupdate.library;

/**  
 * 自动更新时的回调接口  
 */
public interface Callback {
	/**
	 * 结果回调
	 * @param version	获取的更新版本信息
	 */
	void onVersion(Version version);
}

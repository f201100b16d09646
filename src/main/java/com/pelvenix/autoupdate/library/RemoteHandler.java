/*
 * Runnable that fetches a URL's text through the subclass's request, parses it into a Version and
 * passes that to the callback; setOptions must be called before run.
 */
package com.pelvenix.autoupdate.library;

import java.io.IOException;

public abstract class RemoteHandler implements Runnable{
	private String url;
	private VersionParser parser;
	private Callback callback;
	
	public abstract String request(String url) throws IOException;
	
	final void setOptions(String url, VersionParser parser, Callback callback){
		this.url = url;
		this.parser = parser;
		this.callback = callback;
	}
	
	@Override
	public final void run(){
		Version version = null;
		try {
			version = parser.onParse(request(url));
		} catch (Exception e) {
		}
		// 请求或解析失败时以 null 回调
		callback.onVersion(version);
	}
	
}

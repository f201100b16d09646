/*
 * Writer record holding a reply count and the first reply of its chain.
 */
package com.synebex.utils;

public class LLYWriter {
	public String writerId="";
	public String writerName="";
	public String writerAvatar="";
	public String writerTime="";
	public int replayCount=0;
	public LLYReplay replay;
}

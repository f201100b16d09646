/*
 * Reply record that links to the next reply, so replies form a chain ending at null.
 */
package com.synebex.utils;

public class LLYReplay {
	public String replaytime="";
	public String replaytxt="";
	public LLYReplay next=null;
	
}

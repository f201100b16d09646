/*
 * Banner record; each public string field defaults to an empty string.
 */
package com.synebex.utils;

public class Banners {
	public String id="";
	public String name="";
	public String image="";
	public String type="";
	public String arg="";
	public String url="";
}

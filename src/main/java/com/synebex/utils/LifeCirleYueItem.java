/*
 * Flat list-row record joining an activity's fields with its organiser's fields. Unlike
 * LifeCirleYueContent it is not Parcelable, and it holds a surplus count.
 */
package com.synebex.utils;

public class LifeCirleYueItem {
	public String id="";
	public String title="";
	public String content="";
	public long totalPeople=0;
	public int surplus=0;
	public long joinStarts=0;
	public long joinEndTime=0;
	public long joinDeadline=0;
	public String activityAddress="";
	public String foinFee="";
	public String browseNum="";
	public int isJoin=0;
	//发起人对象
	public boolean isOrganiser=false;
	public String userid="";
	public String avatar="";
	public String name="";
	public String mobile="";
}

package com.synebex.utils.suwy;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPre存储工具箱
 */
public class SharedPreXML {
	private SharedPreferences sp=null;
	
	/**
	 * Every instance opens the same private "storexml" file, so a value written through one
	 * instance can be read through any other.
	 */
	public SharedPreXML(Context ctx) {
		sp=ctx.getSharedPreferences("storexml", Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取特定存储数据返回字符串
	 * @param tag 存储标识
	 * @return
	 */
	public String getString(String tag){
		return getString(tag,"");
	}
	
	/**
	 * 获取特定存储数据返回字符串
	 * @param tag 存储标识
	 * @param value 默认值
	 * @return
	 */
	public String getString(String tag,String value){
		return sp.getString(tag, value);
	}
	
	/**
	 * 获取特定存储数据
	 * @param tag 存储标识
	 * @return
	 */
	public Integer getInt(String tag){
		// Returns a boxed Integer, so a missing key gives 0 and never null.
		return getInt(tag, 0);
	}
	
	/**
	 * 获取特定存储数据
	 * @param tag 存储标识
	 * @param value 默认值
	 * @return
	 */
	public Integer getInt(String tag,int value){
		return sp.getInt(tag, value);
	}
	
	/**
	 * 获取特定存储数据
	 * @param tag 存储标识
	 * @return
	 */
	public float getFloat(String tag){
		// The int literal 0 widens to a float default of 0.0.
		return getFloat(tag, 0);
	}
	
	/**
	 * 获取特定存储数据
	 * @param tag 存储标识
	 * @param value 默认值
	 * @return
	 */
	public float getFloat(String tag,float value){
		return sp.getFloat(tag, value);
	}
	
	/**
	 * 获取特定存储数据
	 * @param tag 存储标识
	 * @return
	 */
	public boolean getBoolean(String tag){
		return getBoolean(tag, false);
	}
	
	/**
	 * 获取特定类型的数据
	 * @param tag 存储标识
	 * @param value 默认值
	 * @return
	 */
	public boolean getBoolean(String tag,boolean value){
		return sp.getBoolean(tag, value);
	}
	
	/**
	 * 存储string数据
	 * @param key 存储标识key
	 * @param value 存储信息
	 */
	public void setString(String key,String value){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit() writes to disk synchronously on the calling thread, and its success result is
		// ignored.
		edit.commit();
	}
	
	/**
	 * 存储JSON数据类型
	 * @param json
	 * @param tags 关键字
	 */
	public void setString(JSONObject json,String... tags) throws JSONException{
		// If any tag is missing from json, getString throws before commit, so none of the tags are
		// saved.
		SharedPreferences.Editor edit = sp.edit();
		for (String tag : tags) {
			edit.putString(tag, json.getString(tag));
		}
		edit.commit();
	}
	
	/**
	 * 存储整型数据
	 * @param key 存储标识key
	 * @param value 存储信息
	 */
	public void setInt(String key,int value){
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	/**
	 * 存储布尔类型
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key,boolean value){
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	/**
	 * 存储浮点类型
	 * @param key
	 * @param value
	 */
	public void setFloat(String key,float value){
		SharedPreferences.Editor edit = sp.edit();
		edit.putFloat(key, value);
		edit.commit();
	}
		
	/**
	 * 存储Sring类型数据
	 * @param keys 存储关键字数组
	 * @param values 存储所需数据数组
	 */
	public void setString(String[] keys , String[] values){
		// values needs at least as many entries as keys. A shorter array throws before commit and
		// saves nothing, and extra values are ignored.
		SharedPreferences.Editor edit = sp.edit();
		for(int i = 0; i < keys.length; i++){
			edit.putString(keys[i], values[i]);
		}
		edit.commit();
	}
	
	/**
	 * 存储多种类型数据
	 * @param keys 关键字数组
	 * @param values 数据值数组
	 */
	public void setObject(String[] keys, Object[] values){
		// Only String, Integer and Boolean values are stored. Null and any other type, such as
		// Float or Long, are skipped without notice.
		SharedPreferences.Editor edit = sp.edit();
		for(int i = 0; i < keys.length; i++){
			if(values[i] instanceof String){
				edit.putString(keys[i], values[i].toString());
			}else if(values[i] instanceof Integer){
				edit.putInt(keys[i], Integer.valueOf(values[i].toString()));
			}
			else if(values[i] instanceof Boolean){
				edit.putBoolean(keys[i], (Boolean) values[i]);
			}
		}
		edit.commit();
	}
	
	/**
	 * 除去某一项存储
	 * @param key
	 */
	public void removeTag(String key){
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}
}

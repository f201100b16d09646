/*
 * Wraps a JSON reply. Gson reads msg, code and status into fields, while the raw text is kept in
 * dataSource so its data member can later be mapped to any requested type. newIntance parses once,
 * and getData and getDataList parse the stored string again on each call. A reply counts as a
 * success only when code is 0.
 */
package com.synebex.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {

    @SerializedName("msg")
    private String msg;
    @SerializedName("code")
    private int code = -1;
    @SerializedName("status")
    private int status = 0;

    private String dataSource;

    /**
     * One shared instance, so every failed parse returns the same object.
     */
    private static BaseModel DEFAULT = new BaseModel();

    /**
     * 实例化基本实体类
     *
     * @param dataSource
     * @return
     */
    public static BaseModel newIntance(String dataSource) {
        BaseModel baseModel;
        try {
            baseModel = new Gson().fromJson(dataSource, BaseModel.class);
            // Gson returns null for null or empty input, so this line then throws a
            // NullPointerException and the catch also falls back to DEFAULT.
            baseModel.dataSource = dataSource;
        } catch (Exception e) {
            baseModel = DEFAULT;
        }
        return baseModel;
    }

    public BaseModel() {
        // An empty JSON object, so a model built this way has no data member for the getters to
        // find.
        this.dataSource = "{}";
    }

    /**
     * 获取指定类型的BEAN
     *
     * @param t
     * @param <T>
     * @return
     */
    public <T> T getData(Class<T> t) {
        // Parses dataSource again and maps only its data member. The text must be a JSON object,
        // or getAsJsonObject throws.
        T t1 = new Gson().fromJson(new JsonParser().parse(dataSource).getAsJsonObject().get("data"), t);
        return t1;
    }

    /**
     * 获取指定类型集合列表
     *
     * @param t
     * @param <T>
     * @return
     */
    public <T> List<T> getDataList(Class<T> t) {
        List<T> dataList = new ArrayList<T>();
        // data must be a JSON array. If the member is missing this throws a NullPointerException,
        // and if it is an object getAsJsonArray throws an IllegalStateException.
        JsonArray elements = new JsonParser().parse(dataSource).getAsJsonObject().get("data").getAsJsonArray();
        for (JsonElement element : elements) {
            T t1 = new Gson().fromJson(element, t);
            dataList.add(t1);
        }
        return dataList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        if (code == 0) {
            return true;
        } else {
            return false;
        }
    }
}

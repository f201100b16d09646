/*
 * Parses a banner list from a JSON HTTP reply into Banners objects and hands it to afterGetBanner,
 * which subclasses can override. doSuccess parses only when the url is not empty and the reply
 * status equals 200, ignoring case; fillBanners maps each element of the data array, and optString
 * turns missing keys into empty strings.
 */
package com.synebex.activity.lifecircle.llsj;

import com.synebex.http.ComJsonHttpResHandler;
import com.synebex.utils.Banners;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banners  Handler
 */
public class ComHttpBannerHandler extends ComJsonHttpResHandler {

    @Override
    protected void doSuccess(int statusCode, Header[] headers, JSONObject response,String url) {
        if(!"".equals(url)){
            if(response.optString("status").equalsIgnoreCase("200")){
                //获取到数据
                fillBanners(response);
            }
        }
    }

    /**
     * Empty hook, called once per successful parse with the whole list, which may be empty.
     */
    protected void afterGetBanner(List<Banners> bs){

    }

    private void fillBanners(JSONObject response){
        try {
            // A missing or non-array data field throws JSONException, which is printed, and
            // afterGetBanner is then not called.
            JSONArray array=response.getJSONArray("data");
            if(array!=null){
                List<Banners> mBanners=new ArrayList<>();
                for(int i=0;i<array.length();i++){
                    JSONObject obj=array.getJSONObject(i);
                    Banners banner=new Banners();
                    banner.id=obj.optString("id");
                    banner.name=obj.optString("name");
                    banner.type=obj.optString("type");
                    banner.image=obj.optString("image").replaceAll("\\/","/");
                    banner.arg=obj.optString("arg");
                    banner.url=obj.optString("url").replaceAll("\\/","/");
                    mBanners.add(banner);
                }
                afterGetBanner(mBanners);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

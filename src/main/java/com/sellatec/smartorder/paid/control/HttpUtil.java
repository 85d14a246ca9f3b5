/*
 * Sends a UTF-8 form-encoded POST on the calling thread, with a new DefaultHttpClient for each
 * call. It returns the response body as text, or an empty string for any status other than 200 and
 * for any caught I/O failure.
 */
package com.sellatec.smartorder.paid.control;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    public static String post(String uri, HashMap<String, String> params){
        // URI.create throws an unchecked exception for a malformed or null uri; that exception is
        // not caught below and reaches the caller.
        HttpPost httpPost = new HttpPost(URI.create(uri));
        // The two narrower exceptions both extend IOException, so they must be caught before it
        // for the code to compile.
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(toNameValuePairs(params),"UTF-8"));
            HttpResponse response=new DefaultHttpClient().execute(httpPost);
            if(response.getStatusLine().getStatusCode()==200){
                return EntityUtils.toString(response.getEntity());
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("UnsupportedEncoding", "请求参数编码格式不正确");
        } catch (ClientProtocolException e) {
            Log.e("ClientProtocolException", "网络请求地址有误"+uri);
        } catch (IOException e) {
            Log.e("IOException", "请求参数编码格式不正确");
        }

        return "";
    }
    public static List<NameValuePair> toNameValuePairs(HashMap<String, String> params){
        List<NameValuePair> list =new ArrayList<NameValuePair>();
        // Pairs follow the HashMap key iteration order, not the order the keys were put, and null
        // values are copied as they are.
        Iterator<String> it=params.keySet().iterator();
        while (it.hasNext()){
            String key=it.next();
            String value=params.get(key);
            list.add(new BasicNameValuePair(key,value));
        }
        return list;
    }
}

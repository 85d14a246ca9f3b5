package com.sellatec.smartorder.paid.control;

/**
 * One callback can serve several requests; the method argument tells which request produced the
 * response.
 */
public interface ResultCallback {
    /**
     * 请求结果回调
     * 
     * @param response 请求返回的结果
     * @param method 请求的方法
     */
    void onResult(String method,String response);
}

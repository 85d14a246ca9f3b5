/*
 * Static helpers that turn the server's JSON response text into bean objects and lists, plus one
 * writer that turns a list of meal beans into JSON text for parseMealList to read back. Most
 * parsers share one envelope: they parse the text, go on only when return_code is present and
 * reads as the integer 0, then read a data object, a data array or a named array inside data. Each
 * bean field is set only when its key is present and not JSON null, so a missing field keeps the
 * bean's default. Each method catches JSONException itself and returns what it has built so far,
 * an empty string, or null.
 */
package com.sellatec.smartorder.paid.utils;

import android.util.Log;

import com.sellatec.smartorder.paid.bean.ActivityInfoBean;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.CityBean;
import com.sellatec.smartorder.paid.bean.CollocationBean;
import com.sellatec.smartorder.paid.bean.DeskCategoryBean;
import com.sellatec.smartorder.paid.bean.Extm_InfoBean;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.MerchantInfoBean;
import com.sellatec.smartorder.paid.bean.OrderDetailInfoBean;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.bean.PayAwayBean;
import com.sellatec.smartorder.paid.bean.ProvinceBean;
import com.sellatec.smartorder.paid.bean.ReserveInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.bean.UserInfoBean;
import com.sellatec.smartorder.paid.bean.VipUserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and no state; every method is static and builds new objects on each call, so
 * calls need no set-up and can be made in any order.
 */
public class JsonParser {

    /**
     * 解析json的return_code 返回码
     * @param json json数据
     * @return 返回码
     */
    public static String getReturnCode(String json){
        // Reads return_code with getString and never compares it, so the caller gets the code as
        // text. The other parsers read it with getInt and go on only for 0, so any check on this
        // result must use the text form. An absent key and unparsable input both give an empty
        // string.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code")){
                return jsonObject.getString("return_code");
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    /**
     * 解析json的data中指定key的值
     * @param json json数据
     * @param keyName key
     * @return key对应的值
     */
    public static String getDataString(String json,String keyName){
        // Reads one level into the data object and nothing deeper. If data holds an array or an
        // explicit JSON null, getJSONObject throws because that value is not a JSONObject, and the
        // catch turns it into an empty string. An absent data key, an absent keyName or a failure
        // all give the same empty string, so the caller cannot tell them apart from a stored empty
        // value.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")){
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has(keyName)){
                    return data.getString(keyName);
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }


    /**
     * 解析json的data数组
     * @param json json数据
     * @return 字符串数组
     */
    public static String[] parseStringArray(String json){
        // Unlike the other getters, this one returns null, not an empty value, when parsing fails
        // or data is missing, so callers must check for null. No return_code check is made, and
        // the data array is read whatever the code is.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")){
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null){
                    // The array is sized from the JSON array's length and filled in order. For
                    // data ["a","b","c"] the result is a three-slot array holding "a", "b" and
                    // "c". An empty data array gives a zero-length array, not null.
                    String[] array = new String[dataArray.length()];
                    for (int i = 0; i < dataArray.length(); i++) {
                        array[i] = dataArray.getString(i);
                    }
                    return array;
                }
            }
        } catch (JSONException e) {
            // A data value that is not an array, or an element that getString cannot read, lands
            // here. The slots already filled are discarded and null is returned, so no partial
            // array ever reaches the caller.
            return null;
        }
        return null;
    }


    /**
     * 解析json的 message 错误信息
     * @param json json数据
     * @return message
     */
    public static String getReturnMessage(String json){
        // Reads return_message at the top level without looking at return_code, so it can supply
        // the server's text after a non-zero code. A missing key or unparsable input gives an
        // empty string.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_message")){
                return jsonObject.getString("return_message");
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    /**
     * 解析json的订单号 唯一id
     * @param json json数据
     * @return 解析json的订单号 唯一id
     */
    public static String getDataOrderSn(String json) {
        // Three conditions must all hold before anything is read: return_code is present and reads
        // as the integer 0, a data key exists, and order_sn inside it is not null. For
        // {"return_code":0,"data":{"order_sn":"A1"}} the result is "A1". With return_code 1, or
        // with order_sn null, the result is an empty string.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // has is checked first because getInt on a missing key throws. A return_code that
            // cannot be read as an int also throws and ends in the empty-string catch, the same
            // result as a non-zero code.
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // isNull is true both for an absent key and for an explicit JSON null. Both
                    // cases therefore give an empty string, never a text value.
                    if (!data.isNull("order_sn")){
                        return data.getString("order_sn");
                    }
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    /**
     * 解析json的 唯一id
     * @param json json数据
     * @return 唯一id
     */
    public static String getDataId(String json) {
        // Uses the same gate as getDataOrderSn but reads the id field of the data object. An empty
        // result covers four cases alike: a parse failure, a non-zero code, data holding something
        // other than an object, and a missing or null id.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (!data.isNull("id")){
                        return data.getString("id");
                    }
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }



    /**
     * 解析桌台区域类型分类 结构
     * @param json json数据
     * @return 分类json 类型的集合
     */
    public static List<DeskCategoryBean> parseDeskCategories(String json) {
        // Expects data to be an array of objects, each with id and name. The list is created
        // before the try, so every exit returns a list and never null. On a JSONException the list
        // holds the entries added before the failing one, and nothing is logged.
        List<DeskCategoryBean> parseJson = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0;i<dataArray.length();i++){
                        // Each element gets a new bean even when both id and name are missing, so
                        // after a full parse the list has exactly as many entries as the data
                        // array.
                        DeskCategoryBean jsonBean = new DeskCategoryBean();
                        // getJSONObject(i) is fetched again for each field. An element that is not
                        // an object throws here and ends the loop at that index. For data
                        // [{"id":"1","name":"Hall"},5], the returned list holds one bean.
                        if (!dataArray.getJSONObject(i).isNull("id")){
                            jsonBean.setId(dataArray.getJSONObject(i).getString("id"));
                        }
                        if (!dataArray.getJSONObject(i).isNull("name")){
                            jsonBean.setName(dataArray.getJSONObject(i).getString("name"));
                        }
                        parseJson.add(jsonBean);
                    }
                    // This return and the one after the catch hand back the same list. The final
                    // return is reached when the code is not 0 or data is missing, and then the
                    // list is empty.
                    return parseJson;
                }
            }
        } catch (JSONException e) {
            return parseJson;
        }
        return parseJson;
    }


    /**
     * 解析支付方式结构
     * @param json json数据
     * @return 码值 对应名称
     */
    public static List<PayAwayBean> parsePayAways(String json) {
        // Has the same data-array shape as parseDeskCategories, but each entry holds a payment
        // code and a name. A failure returns the entries built so far and writes no log line.
        List<PayAwayBean> parseJson = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0;i<dataArray.length();i++){
                        PayAwayBean jsonBean = new PayAwayBean();
                        if (!dataArray.getJSONObject(i).isNull("code")){
                            jsonBean.setCode(dataArray.getJSONObject(i).getString("code"));
                        }
                        if (!dataArray.getJSONObject(i).isNull("name")){
                            jsonBean.setName(dataArray.getJSONObject(i).getString("name"));
                        }

                        parseJson.add(jsonBean);
                    }
                    return parseJson;
                }
            }
        } catch (JSONException e) {
            return parseJson;
        }
        return parseJson;
    }

    /**
     * 解析商品分类类型 结构
     * @param json json数据
     * @return 码值 对应名称
     */
    public static List<CategoryInfoBean> parseCategories(String json) {
        // Uses the same layout and id/name fields as parseDeskCategories. The one difference is
        // that a JSONException is logged under the getGoodsTag tag, and then the partial list is
        // returned by the final statement.
        List<CategoryInfoBean> parseJson = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0;i<dataArray.length();i++){
                        CategoryInfoBean jsonBean = new CategoryInfoBean();
                        if (!dataArray.getJSONObject(i).isNull("id")){
                            jsonBean.setId(dataArray.getJSONObject(i).getString("id"));
                        }
                        if (!dataArray.getJSONObject(i).isNull("name")){
                            jsonBean.setName(dataArray.getJSONObject(i).getString("name"));
                        }
                        parseJson.add(jsonBean);
                    }
                    return parseJson;
                }
            }
        } catch (JSONException e) {
            Log.e("getGoodsTag","JSONStr:---生成失败");
        }
        return parseJson;
    }






    /**
     * 套餐中的商品集合转json的方法
     * @param mealList list集合
     * @return json字符串
     */
    public static String mealListToJson(List<MealInfoBean> mealList) {
        // The list is wrapped under the key "MealInfoBean", which parseMealList reads back.
        // Renaming the key on one side only makes parseMealList return an empty list. Each bean
        // is written with the fields that parseMealList reads; a null field is left out.
        JSONArray jsonArray    = new JSONArray();
        // The wrapper object stays empty until the loop ends. If any put throws, the catch leaves
        // it as {} and the method returns that text rather than a partial array, which
        // parseMealList reads as an empty list.
        JSONObject jsonObject  = new JSONObject();
        try {
            // A null mealList throws NullPointerException here, and it is not caught because only
            // JSONException is handled. An empty list produces {"MealInfoBean":[]}.
            for (int i=0;i<mealList.size();i++){
                MealInfoBean meal = mealList.get(i);
                // Only six fields are written. A bean that came from parseGoodsInfo therefore
                // loses id, img, code and its other fields on a round trip through this method and
                // parseMealList.
                jsonArray.put(new JSONObject().put("name",meal.getName()).put("price",meal.getPrice())
                        .put("meal_num",meal.getMeal_num()).put("meal_unit",meal.getMeal_unit())
                        .put("meal_category",meal.getMeal_category()).put("desc",meal.getDesc()));
            }
            jsonObject.put("MealInfoBean",jsonArray);
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---生成失败");
        }
        return jsonObject.toString();
    }

    /**
     * 解析套餐中的商品集合
     * @param JSONStr json字符串
     * @return List集合
     */
    public static List<MealInfoBean> parseMealList(String JSONStr) {
        // Reads text made by mealListToJson, not a server response. There is no return_code check,
        // and the array sits under the MealInfoBean key at the top level.
        List<MealInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(JSONStr);
            // When the key is absent, the empty list is returned at once. The {} left by a failed
            // mealListToJson therefore gives an empty list, not an error.
            if (!jsonObject.has("MealInfoBean")) {
                return list;
            }
            JSONArray jas = jsonObject.getJSONArray("MealInfoBean");
            int size = jas.length();
            for (int i=0;i<size;i++){
                MealInfoBean mealInfoBean = new MealInfoBean();
                JSONObject jo = jas.getJSONObject(i);
                if (!jo.isNull("name")){
                    mealInfoBean.setName(jo.getString("name"));
                }

                if (!jo.isNull("price")){
                    mealInfoBean.setPrice(jo.getString("price"));
                }

                if (!jo.isNull("meal_num")){
                    // meal_num is read with getInt. A value that cannot be read as an int throws
                    // and ends the whole parse, keeping only the beans already added.
                    mealInfoBean.setMeal_num(jo.getInt("meal_num"));
                }

                if (!jo.isNull("meal_unit")){
                    mealInfoBean.setMeal_unit(jo.getString("meal_unit"));
                }

                if (!jo.isNull("meal_category")){
                    mealInfoBean.setMeal_category(jo.getString("meal_category"));
                }

                if (!jo.isNull("desc")){
                    mealInfoBean.setDesc(jo.getString("desc"));
                }

                list.add(mealInfoBean);
            }
        } catch (JSONException e) {
            // Beans added before the failure stay in the returned list. The failing element and
            // every element after it are dropped.
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }

        return list;
    }


    /**
     * 解析商品搭配类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<CollocationBean> parseCollocations(String json) {
        // Builds two levels: each data element becomes a CollocationBean, and its optional detail
        // array becomes that bean's list of MealCollocationBean. When detail is absent or null,
        // setDetail is never called, so the bean keeps whatever detail value it starts with.
        List<CollocationBean> collocationBeans = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        CollocationBean collocationBean = new CollocationBean();
                        JSONObject jo = dataArray.getJSONObject(i);
                        if (!jo.isNull("tag_name")) {
                            collocationBean.setTag_name(jo.getString("tag_name"));
                        }
                        if (!jo.isNull("is_required")) {
                            collocationBean.setIs_required(jo.getString("is_required"));
                        }
                        if (!jo.isNull("choose_num")) {
                            // choose_num is read as an int, while is_required and is_duplicate are
                            // kept as strings. A choose_num that cannot be read as an int throws
                            // and drops this collocation and all later ones.
                            collocationBean.setChoose_num(jo.getInt("choose_num"));
                        }
                        if (!jo.isNull("is_duplicate")) {
                            collocationBean.setIs_duplicate(jo.getString("is_duplicate"));
                        }

                        if (!jo.isNull("detail")) {
                            // A new inner list for each collocation keeps the options of different
                            // groups apart. An empty detail array still sets an empty list.
                            List<MealCollocationBean> mealCollocationBeans = new ArrayList<>();
                            JSONArray detail = jo.getJSONArray("detail");
                            for (int j = 0; j < detail.length(); j++) {
                                MealCollocationBean mealCollocationBean = new MealCollocationBean();
                                JSONObject jsonObject1 = detail.getJSONObject(j);
                                if (!jsonObject1.isNull("id")) {
                                    mealCollocationBean.setId(jsonObject1.getString("id"));
                                }
                                if (!jsonObject1.isNull("name")) {
                                    mealCollocationBean.setName(jsonObject1.getString("name"));
                                }
                                if (!jsonObject1.isNull("b_img")) {
                                    mealCollocationBean.setB_img(jsonObject1.getString("b_img"));
                                }
                                if (!jsonObject1.isNull("img")) {
                                    mealCollocationBean.setImg(jsonObject1.getString("img"));
                                }
                                if (!jsonObject1.isNull("quantity")) {
                                    mealCollocationBean.setQuantity(jsonObject1.getString("quantity"));
                                }
                                if (!jsonObject1.isNull("support_taste")) {
                                    mealCollocationBean.setSupport_taste(jsonObject1.getString("support_taste"));
                                }
                                mealCollocationBeans.add(mealCollocationBean);
                            }
                            // setDetail and the add below run only after every option is read. If
                            // one option fails, the current collocation is left out entirely,
                            // while earlier collocations stay in the result.
                            collocationBean.setDetail(mealCollocationBeans);

                        }
                        collocationBeans.add(collocationBean);
                    }
                    return collocationBeans;
                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }
        return collocationBeans;
    }

    /**
     * 解析商品信息类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<MealInfoBean> parseGoodsInfo(String json) {
        // Here data is an object, unlike the data-array parsers, and the goods sit in its
        // goods_info array; other keys inside data are ignored. If data has no goods_info key, the
        // method falls through and returns the empty list.
        List<MealInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // has is checked rather than isNull, so "goods_info": null passes this test.
                    // getJSONArray then throws, and the catch returns the empty list.
                    if (data.has("goods_info")){
                        JSONArray dataArray = data.getJSONArray("goods_info");
                        for (int i = 0;i<dataArray.length();i++){
                            MealInfoBean mealInfoBean = new MealInfoBean();
                            JSONObject jo = dataArray.getJSONObject(i);

                            if (!jo.isNull("name")){
                                mealInfoBean.setName(jo.getString("name"));
                            }

                            if (!jo.isNull("price")){
                                mealInfoBean.setPrice(jo.getString("price"));
                            }

                            if (!jo.isNull("id")){
                                mealInfoBean.setId(jo.getString("id"));
                            }

                            if (!jo.isNull("desc")){
                                mealInfoBean.setDesc(jo.getString("desc"));
                            }
                            if (!jo.isNull("code")){
                                mealInfoBean.setCode(jo.getString("code"));
                            }

                            if (!jo.isNull("name_en")){
                                mealInfoBean.setName_en(jo.getString("name_en"));
                            }
                            if (!jo.isNull("hot_star")){
                                // hot_star, is_takeout, is_new, is_hot and meal_num are read with
                                // getInt. If any of them holds text that cannot be read as an int,
                                // the loop is aborted and only the goods parsed before it are
                                // returned.
                                mealInfoBean.setHot_star(jo.getInt("hot_star"));
                            }

                            if (!jo.isNull("original_price")){
                                mealInfoBean.setOriginal_price(jo.getString("original_price"));
                            }

                            if (!jo.isNull("is_takeout")){
                                mealInfoBean.setIs_takeout(jo.getInt("is_takeout"));
                            }
                            if (!jo.isNull("is_new")){
                                mealInfoBean.setIs_new(jo.getInt("is_new"));
                            }
                            if (!jo.isNull("is_hot")){
                                mealInfoBean.setIs_hot(jo.getInt("is_hot"));
                            }
                            if (!jo.isNull("img")){
                                mealInfoBean.setImg(jo.getString("img"));
                            }
                            // img_list is copied element by element into a new list of strings. An
                            // empty array gives an empty list, while an absent or null img_list
                            // leaves the bean's list unset.
                            if (!jo.isNull("img_list")) {
                                JSONArray jsonArray = jo.getJSONArray("img_list");
                                if (jsonArray != null) {
                                    List<String> strings = new ArrayList<>();
                                    for (int j=0;j<jsonArray.length();j++){
                                        strings.add(jsonArray.getString(j));
                                    }

                                    mealInfoBean.setImg_list(strings);
                                }
                            }
                            if (!jo.isNull("b_img")){
                                mealInfoBean.setB_img(jo.getString("b_img"));
                            }
                            if (!jo.isNull("tag_id")){
                                mealInfoBean.setTag_id(jo.getString("tag_id"));
                            }
                            if (!jo.isNull("meal_num")){
                                mealInfoBean.setMeal_num(jo.getInt("meal_num"));
                            }
                            if (!jo.isNull("meal_unit")){
                                mealInfoBean.setMeal_unit(jo.getString("meal_unit"));
                            }
                            if (!jo.isNull("meal_category")){
                                mealInfoBean.setMeal_category(jo.getString("meal_category"));
                            }
                            if (!jo.isNull("goods_no")){
                                mealInfoBean.setGoods_no(jo.getString("goods_no"));
                            }
                            if (!jo.isNull("goods_type")){
                                mealInfoBean.setGoods_type(jo.getString("goods_type"));
                            }

                            if (!jo.isNull("find_code")){
                                mealInfoBean.setFind_code(jo.getString("find_code"));
                            }

                            if (!jo.isNull("is_show")){
                                mealInfoBean.setIs_show(jo.getString("is_show"));
                            }
                            if (!jo.isNull("support_taste")){
                                mealInfoBean.setSupport_taste(jo.getString("support_taste"));
                            }
                            // The bean is added only after every field read succeeds, so a good
                            // with a bad field never appears half-filled in the list.
                            list.add(mealInfoBean);
                        }
                        return list;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }

        return list;
    }


    /**
     * 解析单个商品信息转JSONBean对象
     * @param json json字符串
     * @return JSONBean对象
     */
    public static MealInfoBean parseMealInfo(String json) {
        // Parses a single goods record from the data object, reading the same fields as each
        // goods_info entry in parseGoodsInfo. The bean is created up front and always returned. A
        // non-zero code gives an empty bean rather than null, and a failure midway returns a bean
        // holding only the fields set before it.
        MealInfoBean mealInfoBean = new MealInfoBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The order of the reads matters when one fails. A hot_star that cannot be read as an
            // int, for example, leaves name, price, id, desc, code and name_en set, but nothing
            // read after it.
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject jo = jsonObject.getJSONObject("data");

                    if (!jo.isNull("name")){
                        mealInfoBean.setName(jo.getString("name"));
                    }

                    if (!jo.isNull("price")){
                        mealInfoBean.setPrice(jo.getString("price"));
                    }

                    if (!jo.isNull("id")){
                        mealInfoBean.setId(jo.getString("id"));
                    }

                    if (!jo.isNull("desc")){
                        mealInfoBean.setDesc(jo.getString("desc"));
                    }
                    if (!jo.isNull("code")){
                        mealInfoBean.setCode(jo.getString("code"));
                    }

                    if (!jo.isNull("name_en")){
                        mealInfoBean.setName_en(jo.getString("name_en"));
                    }
                    if (!jo.isNull("hot_star")){
                        mealInfoBean.setHot_star(jo.getInt("hot_star"));
                    }

                    if (!jo.isNull("original_price")){
                        mealInfoBean.setOriginal_price(jo.getString("original_price"));
                    }

                    if (!jo.isNull("is_takeout")){
                        mealInfoBean.setIs_takeout(jo.getInt("is_takeout"));
                    }
                    if (!jo.isNull("is_new")){
                        mealInfoBean.setIs_new(jo.getInt("is_new"));
                    }
                    if (!jo.isNull("is_hot")){
                        mealInfoBean.setIs_hot(jo.getInt("is_hot"));
                    }

                    if (!jo.isNull("img")){
                        mealInfoBean.setImg(jo.getString("img"));
                    }

                    // img_list is handled as in parseGoodsInfo: copied into a new list, or left
                    // unset when absent or null.
                    if (!jo.isNull("img_list")) {
                        JSONArray jsonArray = jo.getJSONArray("img_list");
                        if (jsonArray != null) {
                            List<String> strings = new ArrayList<>();
                            for (int j=0;j<jsonArray.length();j++){
                                strings.add(jsonArray.getString(j));
                            }

                            mealInfoBean.setImg_list(strings);
                        }
                    }

                    if (!jo.isNull("b_img")){
                        mealInfoBean.setB_img(jo.getString("b_img"));
                    }

                    if (!jo.isNull("tag_id")){
                        mealInfoBean.setTag_id(jo.getString("tag_id"));
                    }

                    if (!jo.isNull("meal_num")){
                        mealInfoBean.setMeal_num(jo.getInt("meal_num"));
                    }
                    if (!jo.isNull("meal_unit")){
                        mealInfoBean.setMeal_unit(jo.getString("meal_unit"));
                    }
                    if (!jo.isNull("meal_category")){
                        mealInfoBean.setMeal_category(jo.getString("meal_category"));
                    }
                    if (!jo.isNull("goods_no")){
                        mealInfoBean.setGoods_no(jo.getString("goods_no"));
                    }

                    if (!jo.isNull("goods_type")){
                        mealInfoBean.setGoods_type(jo.getString("goods_type"));
                    }

                    if (!jo.isNull("is_show")){
                        mealInfoBean.setIs_show(jo.getString("is_show"));
                    }
                    if (!jo.isNull("support_taste")){
                        mealInfoBean.setSupport_taste(jo.getString("support_taste"));
                    }

                    if (!jo.isNull("find_code")){
                        mealInfoBean.setFind_code(jo.getString("find_code"));
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }
        return mealInfoBean;
    }

    /**
     * 解析推荐商品信息类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<MealInfoBean> parseRecommendMeals(String json) {
        // Reads data.recommend_info with the same loop as parseGoodsInfo but fewer fields.
        // img_list, meal_num, meal_unit, meal_category, goods_no and find_code are not read, so
        // those keep the bean defaults for recommended items.
        List<MealInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("recommend_info")){
                        JSONArray dataArray = data.getJSONArray("recommend_info");
                        for (int i = 0;i<dataArray.length();i++){
                            MealInfoBean mealInfoBean = new MealInfoBean();
                            JSONObject jo = dataArray.getJSONObject(i);

                            if (!jo.isNull("name")){
                                mealInfoBean.setName(jo.getString("name"));
                            }

                            if (!jo.isNull("price")){
                                mealInfoBean.setPrice(jo.getString("price"));
                            }

                            if (!jo.isNull("id")){
                                mealInfoBean.setId(jo.getString("id"));
                            }

                            if (!jo.isNull("desc")){
                                mealInfoBean.setDesc(jo.getString("desc"));
                            }
                            if (!jo.isNull("code")){
                                mealInfoBean.setCode(jo.getString("code"));
                            }

                            if (!jo.isNull("name_en")){
                                mealInfoBean.setName_en(jo.getString("name_en"));
                            }
                            if (!jo.isNull("hot_star")){
                                // As in parseGoodsInfo, hot_star and the three flags use getInt,
                                // so a value that cannot be read as an int stops the loop and
                                // keeps only the earlier items.
                                mealInfoBean.setHot_star(jo.getInt("hot_star"));
                            }

                            if (!jo.isNull("original_price")){
                                mealInfoBean.setOriginal_price(jo.getString("original_price"));
                            }

                            if (!jo.isNull("is_takeout")){
                                mealInfoBean.setIs_takeout(jo.getInt("is_takeout"));
                            }
                            if (!jo.isNull("is_new")){
                                mealInfoBean.setIs_new(jo.getInt("is_new"));
                            }
                            if (!jo.isNull("is_hot")){
                                mealInfoBean.setIs_hot(jo.getInt("is_hot"));
                            }
                            if (!jo.isNull("img")){
                                mealInfoBean.setImg(jo.getString("img"));
                            }
                            if (!jo.isNull("b_img")){
                                mealInfoBean.setB_img(jo.getString("b_img"));
                            }
                            if (!jo.isNull("tag_id")){
                                mealInfoBean.setTag_id(jo.getString("tag_id"));
                            }

                            if (!jo.isNull("goods_type")){
                                mealInfoBean.setGoods_type(jo.getString("goods_type"));
                            }
                            if (!jo.isNull("is_show")){
                                mealInfoBean.setIs_show(jo.getString("is_show"));
                            }
                            if (!jo.isNull("support_taste")){
                                mealInfoBean.setSupport_taste(jo.getString("support_taste"));
                            }

                            list.add(mealInfoBean);
                        }
                        return list;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }

        return list;
    }


    /**
     * 解析用户信息类型转JSONBean对象
     * @param json json字符串
     * @return JSONBean对象
     */
    public static UserInfoBean parseUserInfo(String json) {
        // Fills one UserInfoBean from the data object after the return_code 0 check. Every value
        // is read as a string here, is_takeout included, while the goods parsers read is_takeout
        // as an int. A non-zero code gives an empty bean, and a failure keeps the fields set
        // before it.
        UserInfoBean userInfoBean = new UserInfoBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject jo = jsonObject.getJSONObject("data");

                    if (!jo.isNull("user_id")){
                        userInfoBean.setUser_id(jo.getString("user_id"));
                    }

                    if (!jo.isNull("username")){
                        userInfoBean.setUsername(jo.getString("username"));
                    }

                    if (!jo.isNull("first_name")){
                        userInfoBean.setFirst_name(jo.getString("first_name"));
                    }

                    if (!jo.isNull("usercode")){
                        userInfoBean.setUsercode(jo.getString("usercode"));
                    }

                    if (!jo.isNull("last_login")){
                        userInfoBean.setLast_login(jo.getString("last_login"));
                    }
                    if (!jo.isNull("sessionid")){
                        userInfoBean.setSessionid(jo.getString("sessionid"));
                    }
                    if (!jo.isNull("merchant_id")){
                        userInfoBean.setMerchant_id(jo.getString("merchant_id"));
                    }

                    if (!jo.isNull("merchant_name")){
                        userInfoBean.setMerchant_name(jo.getString("merchant_name"));
                    }
                    if (!jo.isNull("branch")){
                        userInfoBean.setBranch(jo.getString("branch"));
                    }

                    if (!jo.isNull("img")){
                        userInfoBean.setImg(jo.getString("img"));
                    }
                    if (!jo.isNull("is_takeout")){
                        userInfoBean.setIs_takeout(jo.getString("is_takeout"));
                    }
                    if (!jo.isNull("taste")){
                        userInfoBean.setTaste(jo.getString("taste"));
                    }
                    if (!jo.isNull("image_home")){
                        userInfoBean.setImage_home(jo.getString("image_home"));
                    }
                    if (!jo.isNull("image_nav")){
                        userInfoBean.setImage_nav(jo.getString("image_nav"));
                    }
                }
            }
        } catch (JSONException e) {
            // The bean is still returned after this log, holding whatever fields were set before
            // the failure.
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return userInfoBean;
    }



    /**
     * 解析会员类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<VipUserInfoBean> parseVipUsers(String json) {
        // Reads data.user_info as an array of member records with nine string fields.
        // parseOrderDetail reads the same nine fields from its single user_info object, so the two
        // stay matched only if both are edited together.
        List<VipUserInfoBean> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("user_info")){
                        JSONArray dataArray = data.getJSONArray("user_info");
                        for (int i = 0;i<dataArray.length();i++){

                            JSONObject jo = dataArray.getJSONObject(i);
                            VipUserInfoBean vipUserInfoBean = new VipUserInfoBean();

                            if (!jo.isNull("usercode")){
                                vipUserInfoBean.setUsercode(jo.getString("usercode"));
                            }

                            if (!jo.isNull("email")){
                                vipUserInfoBean.setEmail(jo.getString("email"));
                            }

                            if (!jo.isNull("username")){
                                vipUserInfoBean.setUsername(jo.getString("username"));
                            }
                            if (!jo.isNull("avatar")){
                                vipUserInfoBean.setAvatar(jo.getString("avatar"));
                            }

                            if (!jo.isNull("discount")){
                                vipUserInfoBean.setDiscount(jo.getString("discount"));
                            }
                            if (!jo.isNull("level")){
                                vipUserInfoBean.setLevel(jo.getString("level"));
                            }

                            if (!jo.isNull("level_desc")){
                                vipUserInfoBean.setLevel_desc(jo.getString("level_desc"));
                            }

                            if (!jo.isNull("phone")){
                                vipUserInfoBean.setPhone(jo.getString("phone"));
                            }

                            if (!jo.isNull("nickname")){
                                vipUserInfoBean.setNickname(jo.getString("nickname"));
                            }

                            // Each record becomes its own bean even when all nine keys are
                            // missing, so the list length follows the array length.
                            list.add(vipUserInfoBean);

                        }
                        return list;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }

        return list;
    }


    /**
     * 含有return_code和data时返回整个json对象（分页信息）
     * @param json json字符串
     * @return json对象，否则为null
     */
    public static JSONObject getPageInfo(String json) {

        // Checks only that return_code and data are present, not that the code is 0, and returns
        // the whole parsed object so the caller can read paging values itself. The result is null
        // both for unparsable text and for a response lacking either key.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // For {"return_code":1,"data":{}} the object is still returned, because the code's
            // value is never compared here.
            if (jsonObject.has("return_code") && jsonObject.has("data")) {
                return jsonObject;
            }
        } catch (JSONException e) {
            Log.e("getPageInfo","getPageInfo===>获取当前页信息失败");
        }
        return null;
    }



    /**
     * 解析订单列表类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<OrderInfoBean> parseOrders(String json) {
        // Reads data.order_info, one OrderInfoBean per element, with eighteen string fields.
        // Amounts, times and statuses are kept as the text getString gives back, and nothing is
        // converted to a number or a date here.
        List<OrderInfoBean> orderInfoBeanArray = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // When data lacks order_info, the method falls through to the empty list. That
                    // is the same result as a non-zero return_code, so the result alone does not
                    // tell the two apart.
                    if (data.has("order_info")) {
                        JSONArray dataArray = data.getJSONArray("order_info");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jo= dataArray.getJSONObject(i);
                            OrderInfoBean orderInfoBean = new OrderInfoBean();
                            if (!jo.isNull("order_sn")){
                                orderInfoBean.setOrder_sn(jo.getString("order_sn"));
                            }
                            if (!jo.isNull("order_type")){
                                orderInfoBean.setOrder_type(jo.getString("order_type"));
                            }

                            if (!jo.isNull("operator_type")){
                                orderInfoBean.setOperator_type(jo.getString("operator_type"));
                            }

                            if (!jo.isNull("merchant_id")){
                                orderInfoBean.setMerchant_id(jo.getString("merchant_id"));
                            }
                            if (!jo.isNull("merchant_name")){
                                orderInfoBean.setMerchant_name(jo.getString("merchant_name"));
                            }

                            if (!jo.isNull("branch")){
                                orderInfoBean.setBranch(jo.getString("branch"));
                            }
                            if (!jo.isNull("amount")){
                                orderInfoBean.setAmount(jo.getString("amount"));
                            }

                            if (!jo.isNull("buyer_remark")){
                                orderInfoBean.setBuyer_remark(jo.getString("buyer_remark"));
                            }

                            if (!jo.isNull("status")){
                                orderInfoBean.setStatus(jo.getString("status"));
                            }

                            if (!jo.isNull("status_desc")){
                                orderInfoBean.setStatus_desc(jo.getString("status_desc"));
                            }
                            if (!jo.isNull("create_time")){
                                orderInfoBean.setCreate_time(jo.getString("create_time"));
                            }

                            if (!jo.isNull("table_code")){
                                orderInfoBean.setTable_code(jo.getString("table_code"));
                            }

                            if (!jo.isNull("table_name")){
                                orderInfoBean.setTable_name(jo.getString("table_name"));
                            }

                            if (!jo.isNull("buyer_name")){
                                orderInfoBean.setBuyer_name(jo.getString("buyer_name"));
                            }

                            if (!jo.isNull("buyer_phone")){
                                orderInfoBean.setBuyer_phone(jo.getString("buyer_phone"));
                            }
                            // table_code_pre and table_name_pre are keys separate from table_code
                            // and table_name, and each is copied into its own field. Each of the
                            // four is checked on its own, so any of them may be absent.
                            if (!jo.isNull("table_code_pre")){
                                orderInfoBean.setTable_code_pre(jo.getString("table_code_pre"));
                            }

                            if (!jo.isNull("table_name_pre")){
                                orderInfoBean.setTable_name_pre(jo.getString("table_name_pre"));
                            }
                            if (!jo.isNull("confirm_status")){
                                orderInfoBean.setConfirm_status(jo.getString("confirm_status"));
                            }
                            orderInfoBeanArray.add(orderInfoBean);
                        }
                        return orderInfoBeanArray;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return orderInfoBeanArray;
    }


    /**
     * 解析桌台数据类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<TableInfoBean> parseTables(String json) {
        // Reads data.table_info into TableInfoBean items. capacity and capacity_max use getInt, so
        // a table whose capacity cannot be read as an int stops the loop, and only the tables
        // before it are returned.
        List<TableInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("table_info")) {
                        JSONArray dataArray = data.getJSONArray("table_info");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jo= dataArray.getJSONObject(i);
                            TableInfoBean tableInfoBean = new TableInfoBean();

                            if (!jo.isNull("id")){
                                tableInfoBean.setId(jo.getString("id"));
                            }
                            if (!jo.isNull("code")){
                                tableInfoBean.setCode(jo.getString("code"));
                            }

                            if (!jo.isNull("name")){
                                tableInfoBean.setName(jo.getString("name"));
                            }

                            if (!jo.isNull("alias")){
                                tableInfoBean.setAlias(jo.getString("alias"));
                            }
                            if (!jo.isNull("capacity")){
                                tableInfoBean.setCapacity(jo.getInt("capacity"));
                            }

                            if (!jo.isNull("capacity_max")){
                                tableInfoBean.setCapacity_max(jo.getInt("capacity_max"));
                            }

                            if (!jo.isNull("tag_id")){
                                tableInfoBean.setTag_id(jo.getString("tag_id"));
                            }

                            if (!jo.isNull("tag_name")){
                                tableInfoBean.setTag_name(jo.getString("tag_name"));
                            }

                            if (!jo.isNull("status")){
                                tableInfoBean.setStatus(jo.getString("status"));
                            }
                            if (!jo.isNull("status_desc")){
                                tableInfoBean.setStatus_desc(jo.getString("status_desc"));
                            }
                            if (!jo.isNull("operator_type")){
                                tableInfoBean.setOperator_type(jo.getString("operator_type"));
                            }
                            if (!jo.isNull("operator_type_desc")){
                                tableInfoBean.setOperator_type_desc(jo.getString("operator_type_desc"));
                            }
                            // A table is added only after all thirteen reads succeed, so the list
                            // never holds a table that is partly read.
                            list.add(tableInfoBean);
                        }
                        return list;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return list;
    }


    /**
     * 解析预约数据类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<ReserveInfoBean> parseReservations(String json) {
        // Reads reservations from the reserve_info array nested in the data object, ten string
        // fields each. capacity is kept as a string here, while TableInfoBean reads its capacity
        // as an int.
        List<ReserveInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("reserve_info")) {
                        JSONArray dataArray = data.getJSONArray("reserve_info");
                        for (int i = 0; i < dataArray.length(); i++) {
                            ReserveInfoBean reserveInfoBean = new ReserveInfoBean();
                            JSONObject jo= dataArray.getJSONObject(i);

                            if (!jo.isNull("reserve_id")){
                                reserveInfoBean.setReserve_id(jo.getString("reserve_id"));
                            }
                            if (!jo.isNull("name")){
                                reserveInfoBean.setName(jo.getString("name"));
                            }
                            if (!jo.isNull("reserve_time")){
                                reserveInfoBean.setReserve_time(jo.getString("reserve_time"));
                            }
                            if (!jo.isNull("phone")){
                                reserveInfoBean.setPhone(jo.getString("phone"));
                            }
                            if (!jo.isNull("capacity")){
                                reserveInfoBean.setCapacity(jo.getString("capacity"));
                            }
                            if (!jo.isNull("table_id")){
                                reserveInfoBean.setTable_id(jo.getString("table_id"));
                            }
                            if (!jo.isNull("table_name")){
                                reserveInfoBean.setTable_name(jo.getString("table_name"));
                            }
                            if (!jo.isNull("status_desc")){
                                reserveInfoBean.setStatus_desc(jo.getString("status_desc"));
                            }
                            if (!jo.isNull("status")){
                                reserveInfoBean.setStatus(jo.getString("status"));
                            }
                            if (!jo.isNull("create_at")){
                                reserveInfoBean.setCreate_at(jo.getString("create_at"));
                            }

                            list.add(reserveInfoBean);
                        }
                        return list;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return list;
    }



    /**
     * 解析预约数据类型转json集合的方法
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<ReserveInfoBean> parseReservationArray(String json) {
        // Reads the same ten reservation fields as parseReservations, but for responses whose data
        // is itself the array. A data object makes getJSONArray throw here, just as a data array
        // does in parseReservations, so each method returns an empty list for the other shape.
        List<ReserveInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            ReserveInfoBean reserveInfoBean = new ReserveInfoBean();
                            JSONObject jo= data.getJSONObject(i);

                            if (!jo.isNull("reserve_id")){
                                reserveInfoBean.setReserve_id(jo.getString("reserve_id"));
                            }
                            if (!jo.isNull("name")){
                                reserveInfoBean.setName(jo.getString("name"));
                            }
                            if (!jo.isNull("reserve_time")){
                                reserveInfoBean.setReserve_time(jo.getString("reserve_time"));
                            }
                            if (!jo.isNull("phone")){
                                reserveInfoBean.setPhone(jo.getString("phone"));
                            }
                            if (!jo.isNull("capacity")){
                                reserveInfoBean.setCapacity(jo.getString("capacity"));
                            }
                            if (!jo.isNull("table_id")){
                                reserveInfoBean.setTable_id(jo.getString("table_id"));
                            }
                            if (!jo.isNull("table_name")){
                                reserveInfoBean.setTable_name(jo.getString("table_name"));
                            }
                            if (!jo.isNull("status_desc")){
                                reserveInfoBean.setStatus_desc(jo.getString("status_desc"));
                            }
                            if (!jo.isNull("status")){
                                reserveInfoBean.setStatus(jo.getString("status"));
                            }
                            if (!jo.isNull("create_at")){
                                reserveInfoBean.setCreate_at(jo.getString("create_at"));
                            }

                            list.add(reserveInfoBean);
                        }
                        return list;
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return list;
    }

    /**
     * 解析单个订单详情数据转JSONBean对象
     * @param json json字符串
     * @return JSONBean对象
     */
    public static OrderDetailInfoBean parseOrderDetail(String json) {
        // Fills one OrderDetailInfoBean: first the flat string fields, then goods_info as a map
        // from group key to a list of OrderMealInfoBean, then user_info as a VipUserInfoBean, then
        // extm_info as an Extm_InfoBean. A JSONException in any stage skips every stage after it,
        // while fields set earlier stay filled.
        OrderDetailInfoBean orderDetailInfoBean = new OrderDetailInfoBean();
        // The raw response text goes to the info log under the OrderDetail tag before parsing,
        // whether or not it then parses.
        Log.i("OrderDetail","OrderDetail--->"+json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject jo = jsonObject.getJSONObject("data");
                    if (!jo.isNull("order_sn")){
                        orderDetailInfoBean.setOrder_sn(jo.getString("order_sn"));
                    }
                    if (!jo.isNull("merchant_id")){
                        orderDetailInfoBean.setMerchant_id(jo.getString("merchant_id"));
                    }
                    if (!jo.isNull("merchant_code")){
                        orderDetailInfoBean.setMerchant_code(jo.getString("merchant_code"));
                    }

                    if (!jo.isNull("merchant_name")){
                        orderDetailInfoBean.setMerchant_name(jo.getString("merchant_name"));
                    }
                    if (!jo.isNull("merchant_tel")){
                        orderDetailInfoBean.setMerchant_tel(jo.getString("merchant_tel"));
                    }
                    if (!jo.isNull("payment_time")){
                        orderDetailInfoBean.setPayment_time(jo.getString("payment_time"));
                    }
                    if (!jo.isNull("post_amount")){
                        orderDetailInfoBean.setPost_amount(jo.getString("post_amount"));
                    }
                    if (!jo.isNull("goods_amount")){
                        orderDetailInfoBean.setGoods_amount(jo.getString("goods_amount"));
                    }
                    if (!jo.isNull("branch")){
                        orderDetailInfoBean.setBranch(jo.getString("branch"));
                    }
                    if (!jo.isNull("amount")){
                        orderDetailInfoBean.setAmount(jo.getString("amount"));
                    }
                    if (!jo.isNull("real_amount")){
                        orderDetailInfoBean.setReal_amount(jo.getString("real_amount"));
                    }
                    if (!jo.isNull("buyer_phone")){
                        orderDetailInfoBean.setBuyer_phone(jo.getString("buyer_phone"));
                    }
                    if (!jo.isNull("status_desc")){
                        orderDetailInfoBean.setStatus_desc(jo.getString("status_desc"));
                    }
                    if (!jo.isNull("status")){
                        orderDetailInfoBean.setStatus(jo.getString("status"));
                    }
                    if (!jo.isNull("table_id")){
                        orderDetailInfoBean.setTable_id(jo.getString("table_id"));
                    }
                    if (!jo.isNull("table_name")){
                        orderDetailInfoBean.setTable_name(jo.getString("table_name"));
                    }
                    if (!jo.isNull("buyer_remark")){
                        orderDetailInfoBean.setBuyer_remark(jo.getString("buyer_remark"));
                    }
                    if (!jo.isNull("operator_type")){
                        orderDetailInfoBean.setOperator_type(jo.getString("operator_type"));
                    }
                    if (!jo.isNull("payment_name")){
                        orderDetailInfoBean.setPayment_name(jo.getString("payment_name"));
                    }
                    if (!jo.isNull("create_time")){
                        orderDetailInfoBean.setCreate_time(jo.getString("create_time"));
                    }
                    if (!jo.isNull("table_capacity")){
                        orderDetailInfoBean.setTable_capacity(jo.getString("table_capacity"));
                    }
                    if (!jo.isNull("buyer_usercode")){
                        orderDetailInfoBean.setBuyer_usercode(jo.getString("buyer_usercode"));
                    }
                    if (!jo.isNull("order_type")){
                        orderDetailInfoBean.setOrder_type(jo.getString("order_type"));
                    }
                    if (!jo.isNull("table_code_pre")){
                        orderDetailInfoBean.setTable_code_pre(jo.getString("table_code_pre"));
                    }
                    if (!jo.isNull("table_name_pre")){
                        orderDetailInfoBean.setTable_name_pre(jo.getString("table_name_pre"));
                    }
                    if (!jo.isNull("confirm_status")){
                        orderDetailInfoBean.setConfirm_status(jo.getString("confirm_status"));
                    }
                    if (!jo.isNull("confirm_status_desc")){
                        orderDetailInfoBean.setConfirm_status_desc(jo.getString("confirm_status_desc"));
                    }

                    if (!jo.isNull("goods_info")){
                        // goods_info must be an object whose keys name groups and whose values are
                        // arrays of items. A group value that is not an array throws, and the map
                        // is never set, because setOrderMealInfo runs only after every group is
                        // read.
                        JSONObject goodInfo = jo.getJSONObject("goods_info");
                        Iterator<String> iterator = goodInfo.keys();
                        // A HashMap keeps no order, so the groups come back in no fixed order,
                        // whatever order the server sent them in.
                        Map<String, List<OrderMealInfoBean>> map =new HashMap<>();
                        while (iterator.hasNext()) {
                            // A new list for each key keeps the items of one group from mixing
                            // into another. A group with an empty array maps to an empty list.
                            List<OrderMealInfoBean> list = new ArrayList<>();
                            // 获得每个key
                            String key = iterator.next();
                            JSONArray groupGoods = goodInfo.getJSONArray(key);
                            for (int i = 0; i < groupGoods.length(); i++) {
                                OrderMealInfoBean orderMealInfoBean = new OrderMealInfoBean();
                                JSONObject joo = groupGoods.getJSONObject(i);
                                if (!joo.isNull("id")){
                                    orderMealInfoBean.setId(joo.getString("id"));
                                }
                                if (!joo.isNull("price")){
                                    orderMealInfoBean.setPrice(joo.getString("price"));
                                }

                                if (!joo.isNull("name")){
                                    orderMealInfoBean.setName(joo.getString("name"));
                                }
                                if (!joo.isNull("img")){
                                    orderMealInfoBean.setImg(joo.getString("img"));
                                }

                                if (!joo.isNull("status_desc")){
                                    orderMealInfoBean.setStatus_desc(joo.getString("status_desc"));
                                }

                                if (!joo.isNull("status")){
                                    orderMealInfoBean.setStatus(joo.getString("status"));
                                }

                                if (!joo.isNull("is_discount")){
                                    orderMealInfoBean.setIs_discount(joo.getString("is_discount"));
                                }
                                if (!joo.isNull("discount_price")){
                                    orderMealInfoBean.setDiscount_price(joo.getString("discount_price"));
                                }

                                if (!joo.isNull("quantity")){
                                    orderMealInfoBean.setQuantity(joo.getString("quantity"));
                                }

                                if (!joo.isNull("is_finalprice")){
                                    orderMealInfoBean.setIs_finalprice(joo.getString("is_finalprice"));
                                }
                                if (!joo.isNull("goods_remark")){
                                    // The item's goods_remark is stored through setTaste. The same
                                    // key inside goods_detail entries goes to setRemark below.
                                    orderMealInfoBean.setTaste(joo.getString("goods_remark"));
                                }
                                if (!joo.isNull("order_goods_type")){
                                    orderMealInfoBean.setOrder_goods_type(joo.getString("order_goods_type"));
                                }
                                if (!joo.isNull("goods_type")){
                                    orderMealInfoBean.setGoods_type(joo.getString("goods_type"));
                                }
                                if (!joo.isNull("rec_id")){
                                    orderMealInfoBean.setRec_id(joo.getString("rec_id"));
                                }
                                if (!joo.isNull("goods_detail")){
                                    // goods_detail lists the parts of an item. Each part becomes a
                                    // MealCollocationBean with id, name, img, quantity and remark,
                                    // and the list is attached only when the key is present and
                                    // not null.
                                    JSONArray goodsDetail = joo.getJSONArray("goods_detail");
                                    List<MealCollocationBean> beans = new ArrayList<>();
                                    for (int j = 0; j < goodsDetail.length(); j++) {
                                        MealCollocationBean mealCollocationBean = new MealCollocationBean();
                                        JSONObject jsonObject1 = goodsDetail.getJSONObject(j);
                                        if (!jsonObject1.isNull("id")){
                                            mealCollocationBean.setId(jsonObject1.getString("id"));
                                        }
                                        if (!jsonObject1.isNull("name")){
                                            mealCollocationBean.setName(jsonObject1.getString("name"));
                                        }

                                        if (!jsonObject1.isNull("img")){
                                            mealCollocationBean.setImg(jsonObject1.getString("img"));
                                        }
                                        if (!jsonObject1.isNull("quantity")){
                                            mealCollocationBean.setQuantity(jsonObject1.getString("quantity"));
                                        }

                                        if (!jsonObject1.isNull("goods_remark")){
                                            mealCollocationBean.setRemark(jsonObject1.getString("goods_remark"));
                                        }

                                        beans.add(mealCollocationBean);

                                    }
                                    orderMealInfoBean.setMealCollocationBeans(beans);


                                }
                                list.add(orderMealInfoBean);
                            }
                            // The keys from keys() are distinct, so each group is stored once
                            // under its own name.
                            map.put(key,list);
                        }
                        // The map is set once, after every group is read, so the bean never holds
                        // a half-filled map.
                        orderDetailInfoBean.setOrderMealInfo(map);

                    }

                    if (!jo.isNull("user_info")){
                        // getJSONObject throws if user_info holds something other than an object,
                        // such as an empty array []. That ends the parse before extm_info, with
                        // the flat fields and goods map kept.
                        JSONObject userInfo = jo.getJSONObject("user_info");
                        // An empty user_info object leaves the bean's user_info unset, the same as
                        // an absent or null key, so the caller sees no member in all three cases.
                        if (userInfo.length() != 0) {
                            VipUserInfoBean vipUserInfoBean = new VipUserInfoBean();
                            if (!userInfo.isNull("usercode")){
                                vipUserInfoBean.setUsercode(userInfo.getString("usercode"));
                            }

                            if (!userInfo.isNull("email")){
                                vipUserInfoBean.setEmail(userInfo.getString("email"));
                            }

                            if (!userInfo.isNull("username")){
                                vipUserInfoBean.setUsername(userInfo.getString("username"));
                            }
                            if (!userInfo.isNull("avatar")){
                                vipUserInfoBean.setAvatar(userInfo.getString("avatar"));
                            }

                            if (!userInfo.isNull("discount")){
                                vipUserInfoBean.setDiscount(userInfo.getString("discount"));
                            }
                            if (!userInfo.isNull("level")){
                                vipUserInfoBean.setLevel(userInfo.getString("level"));
                            }

                            if (!userInfo.isNull("level_desc")){
                                vipUserInfoBean.setLevel_desc(userInfo.getString("level_desc"));
                            }

                            if (!userInfo.isNull("phone")){
                                vipUserInfoBean.setPhone(userInfo.getString("phone"));
                            }

                            if (!userInfo.isNull("nickname")){
                                vipUserInfoBean.setNickname(userInfo.getString("nickname"));
                            }
                            // This is the last step of the block, so a member record is attached
                            // only when every read before it succeeded.
                            orderDetailInfoBean.setUser_info(vipUserInfoBean);
                        }

                    }

                    if (!jo.isNull("extm_info")){
                        // As with user_info, an extm_info that is not an object, such as [], makes
                        // getJSONObject throw and ends the parse, keeping the earlier stages.
                        JSONObject extmInfo = jo.getJSONObject("extm_info");
                        // extm_info is attached only when it has at least one key. Its seven
                        // fields are all copied as strings.
                        if (extmInfo.length() != 0) {
                            Extm_InfoBean extm_info = new Extm_InfoBean();
                            if (!extmInfo.isNull("contact")){
                                extm_info.setContact(extmInfo.getString("contact"));
                            }

                            if (!extmInfo.isNull("link_tel")){
                                extm_info.setLink_tel(extmInfo.getString("link_tel"));
                            }

                            if (!extmInfo.isNull("address")){
                                extm_info.setAddress(extmInfo.getString("address"));
                            }
                            if (!extmInfo.isNull("invoice_info")){
                                extm_info.setInvoice_info(extmInfo.getString("invoice_info"));
                            }

                            if (!extmInfo.isNull("invoice_content")){
                                extm_info.setInvoice_content(extmInfo.getString("invoice_content"));
                            }
                            if (!extmInfo.isNull("is_invoiced")){
                                extm_info.setIs_invoiced(extmInfo.getString("is_invoiced"));
                            }

                            if (!extmInfo.isNull("sign_image")){
                                extm_info.setSign_image(extmInfo.getString("sign_image"));
                            }
                            orderDetailInfoBean.setExtm_info(extm_info);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return orderDetailInfoBean;
    }

    /**
     * 解析省份列表
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<ProvinceBean> parseProvinces(String json) {
        // Expects data to be an array of provinces, each with province_id and province_name.
        // Unlike the order parsers, there is no nested key inside data.
        List<ProvinceBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        ProvinceBean provinceBean = new ProvinceBean();
                        JSONObject jo= dataArray.getJSONObject(i);

                        if (!jo.isNull("province_id")){
                            provinceBean.setProvince_id(jo.getString("province_id"));
                        }

                        if (!jo.isNull("province_name")){
                            provinceBean.setProvince_name(jo.getString("province_name"));
                        }
                        list.add(provinceBean);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return list;
    }

    /**
     * 解析城市列表
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<CityBean> parseCities(String json) {
        // Has the same shape as parseProvinces, with city_id and city_name. No province field is
        // read, so each bean carries only the city's id and name.
        List<CityBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        CityBean bean = new CityBean();
                        JSONObject jo= dataArray.getJSONObject(i);

                        if (!jo.isNull("city_id")){
                            bean.setCity_id(jo.getString("city_id"));
                        }

                        if (!jo.isNull("city_name")){
                            bean.setCity_name(jo.getString("city_name"));
                        }
                        list.add(bean);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            Log.e("userinfo","JSONStr:---解析失败");
        }
        return list;
    }


    /**
     * 解析活动列表
     * @param json json字符串
     * @return 返回List集合
     */
    public static List<ActivityInfoBean> parseActivities(String json) {
        // Reads data.activity_info into ActivityInfoBean items with six string fields. content,
        // img_list and merchants are not read here; only parseActivity fills them.
        List<ActivityInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("activity_info")){
                        JSONArray array = data.getJSONArray("activity_info");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jo = array.getJSONObject(i);
                                ActivityInfoBean bean = new ActivityInfoBean();

                                if (!jo.isNull("id")){
                                    bean.setId(jo.getString("id"));
                                }

                                if (!jo.isNull("code")){
                                    bean.setCode(jo.getString("code"));
                                }

                                if (!jo.isNull("title")){
                                    bean.setTitle(jo.getString("title"));
                                }

                                if (!jo.isNull("begin_time")){
                                    bean.setBegin_time(jo.getString("begin_time"));
                                }

                                if (!jo.isNull("finish_time")){
                                    bean.setFinish_time(jo.getString("finish_time"));
                                }

                                if (!jo.isNull("img")){
                                    bean.setImg(jo.getString("img"));
                                }
                                // Each activity is added only after all six reads succeed. On
                                // failure the earlier activities are returned and the failing one
                                // is dropped.
                                list.add(bean);
                            }
                            return list;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }

        return list;
    }


    /**
     * 解析活动详情
     * @param json json字符串
     * @return 活动详情对象
     */
    public static ActivityInfoBean parseActivity(String json) {
        // Fills one activity from the data object, adding the content text, an img_list of image
        // strings and a list of MerchantInfoBean read from merchant_info. A failure keeps the
        // fields set earlier. One merchant that fails to read drops the whole merchant list,
        // because setMerchanList runs after the loop.
        ActivityInfoBean bean = new ActivityInfoBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("return_code") && jsonObject.getInt("return_code") == 0) {
                if (jsonObject.has("data")){
                    JSONObject jo = jsonObject.getJSONObject("data");
                    if (jo != null){
                        if (!jo.isNull("id")){
                            bean.setId(jo.getString("id"));
                        }

                        if (!jo.isNull("code")){
                            bean.setCode(jo.getString("code"));
                        }

                        if (!jo.isNull("title")){
                            bean.setTitle(jo.getString("title"));
                        }

                        if (!jo.isNull("content")){
                            bean.setContent(jo.getString("content"));
                        }

                        if (!jo.isNull("img")){
                            bean.setImg(jo.getString("img"));
                        }


                        // Here the list is created before the array is fetched. If img_list is not
                        // an array, the throw comes before setImg_list, so the bean's list stays
                        // unset and merchant_info is not read.
                        if (!jo.isNull("img_list")){
                            List<String> strings = new ArrayList<>();
                            JSONArray jsonArray = jo.getJSONArray("img_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                strings.add(jsonArray.getString(i));
                            }
                            bean.setImg_list(strings);
                        }


                        if (!jo.isNull("merchant_info")){
                            List<MerchantInfoBean> merchantInfoBeanList = new ArrayList<>();
                            // Each merchant gets its own bean with seven optional string fields,
                            // added in array order. An empty merchant_info array sets an empty
                            // list.
                            JSONArray merchantArray = jo.getJSONArray("merchant_info");
                            for (int i = 0; i < merchantArray.length(); i++) {
                                JSONObject merchant = merchantArray.getJSONObject(i);
                                MerchantInfoBean merchantInfoBean = new MerchantInfoBean();
                                if (!merchant.isNull("id")){
                                    merchantInfoBean.setId(merchant.getString("id"));
                                }

                                if (!merchant.isNull("name")){
                                    merchantInfoBean.setName(merchant.getString("name"));
                                }

                                if (!merchant.isNull("activity_desc")){
                                    merchantInfoBean.setActivity_desc(merchant.getString("activity_desc"));
                                }

                                if (!merchant.isNull("img")){
                                    merchantInfoBean.setImg(merchant.getString("img"));
                                }

                                if (!merchant.isNull("address")){
                                    merchantInfoBean.setAddress(merchant.getString("address"));
                                }

                                if (!merchant.isNull("link_tel")){
                                    merchantInfoBean.setLink_tel(merchant.getString("link_tel"));
                                }

                                if (!merchant.isNull("merchant_desc")){
                                    merchantInfoBean.setMerchant_desc(merchant.getString("merchant_desc"));
                                }

                                merchantInfoBeanList.add(merchantInfoBean);
                            }
                            bean.setMerchanList(merchantInfoBeanList);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            Log.e("jsonStrToList","JSONStr:---解析失败");
        }
        // The bean is returned even when nothing was parsed, so a failed or non-zero response
        // gives a bean with default fields, never null.
        return bean;
    }


}

/*
 * Wraps the collection API calls that create, edit, list, fetch and delete a demand record. Every
 * method builds name/value pairs starting with the api name, sends them through
 * SetParamDao.GetJson and returns the map SetParamDao.getJsonMap makes of the reply. An existing
 * record is addressed by its id under the collection_id key, which updateDemand, getDemandById and
 * deleteDemand all use.
 */
package com.almevel.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DemandDao
{
    public static Map<String, String> addDemand(String name, String barcode, Number count, Float price,
            String details, String image_1, String image_2, String image_3)
    {
        List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
        listNamePairs.add(new BasicNameValuePair("api", "collection/create"));
        listNamePairs.add(new BasicNameValuePair("name", name));
        listNamePairs.add(new BasicNameValuePair("barcode", barcode));
        // Number and Float are sent through string concatenation, so a count of 3 and a price of
        // 9.5f become "3" and "9.5", and a null value becomes the text "null".
        listNamePairs.add(new BasicNameValuePair("count", count + ""));
        listNamePairs.add(new BasicNameValuePair("price", price + ""));
        // Adding an empty string turns a null details or image value into the text "null" instead
        // of leaving the pair value null.
        listNamePairs.add(new BasicNameValuePair("details", details + ""));
        listNamePairs.add(new BasicNameValuePair("image_1", image_1 + ""));
        listNamePairs.add(new BasicNameValuePair("image_2", image_2 + ""));
        listNamePairs.add(new BasicNameValuePair("image_3", image_3 + ""));
        String strCheckOut = SetParamDao.GetJson(listNamePairs);
        Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
        return resMap;
    }
    public static Map<String, String> updateDemand(String name, String barcode, Number count, Float price,
            String details, String image_1, String image_2, String image_3,String id)
    {
        List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
        listNamePairs.add(new BasicNameValuePair("api", "collection/saveEdit"));
        // The edit call needs collection_id, the same key used by getDemandById and deleteDemand.
        listNamePairs.add(new BasicNameValuePair("collection_id", id));
        listNamePairs.add(new BasicNameValuePair("name", name));
        listNamePairs.add(new BasicNameValuePair("barcode", barcode));
        listNamePairs.add(new BasicNameValuePair("count", count + ""));
        listNamePairs.add(new BasicNameValuePair("price", price + ""));
        listNamePairs.add(new BasicNameValuePair("details", details + ""));
        // The edit call names the three images img_0 to img_2, while addDemand sends image_1 to
        // image_3, so image_1 here maps to img_0.
        listNamePairs.add(new BasicNameValuePair("img_0", image_1 + ""));
        listNamePairs.add(new BasicNameValuePair("img_1", image_2 + ""));
        listNamePairs.add(new BasicNameValuePair("img_2", image_3 + ""));
        String strCheckOut = SetParamDao.GetJson(listNamePairs);
        Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
        return resMap;
    }
    public static Map<String,String>getDemandList (int pageindex){
    	 List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
         listNamePairs.add(new BasicNameValuePair("api", "collection/list"));
         // Only the page number is sent; there is no page size parameter as there is in the
         // balance list calls.
         listNamePairs.add(new BasicNameValuePair("page", pageindex + ""));
         String strCheckOut = SetParamDao.GetJson(listNamePairs);
         Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
         return resMap;
    	
    }
    public static Map<String,String> getDemandById(String id){
    	List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
        listNamePairs.add(new BasicNameValuePair("api", "collection/GetCollectionById"));
        // The id string goes out unchanged. Unlike count or price it is not concatenated, so a
        // null id stays null in the pair.
        listNamePairs.add(new BasicNameValuePair("collection_id", id));
        String strCheckOut = SetParamDao.GetJson(listNamePairs);
        Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
        return resMap;
        
    }
    public static Map<String,String> deleteDemand(String id){
    	List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
        listNamePairs.add(new BasicNameValuePair("api", "collection/del"));
        // Deletion uses the same collection_id key as the fetch, so one stored id serves both
        // calls.
        listNamePairs.add(new BasicNameValuePair("collection_id", id));
        String strCheckOut = SetParamDao.GetJson(listNamePairs);
        Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
        return resMap;
    }
    
    
}

/*
 * Turns push-message JSON into PushEntry objects. It handles three shapes: a single bare entry
 * object, a reply with ret and an info array, and a plain array of history records. Values are
 * read with optString, so absent fields become empty strings. Each method catches every exception.
 */
package com.ssm.service;

import com.android.util.LogUtil;
import com.android.util.StringUtil;
import com.ssm.model.PushEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushEntryService {
  public PushEntryService() {
    
  }
  
  /**
   * Returns null only when the string cannot be parsed as a JSON object. Otherwise it returns a
   * filled entry, and no ret is checked.
   */
  public static PushEntry parsePushEntryString(String object) {    
    
    PushEntry entry=null;
    try{
      
      JSONObject obj = new JSONObject(object);
        entry = new PushEntry();
        entry.setId(obj.optString("id"));
        entry.setContent(obj.optString("content"));
        entry.setDirection(obj.optString("direction"));
        entry.setTitle(obj.optString("title"));
        entry.setType(obj.optString("type"));
        entry.setTime(obj.optString("time"));
        entry.setUrl(obj.optString("url"));
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    return entry;
  }
  
  public static List<PushEntry> parsePushEntryListString(String object) {    
    
    List<PushEntry> entrys=new ArrayList<PushEntry>();
    PushEntry entry=null;
    try{
      
      JSONObject obj = new JSONObject(object);
      JSONArray array = null;
      
      String ret = obj.optString("ret");    
      // A ret other than "0", or no ret at all, returns the empty list.
      if(ret.equals("0")) {
        array=obj.getJSONArray("info");
        int len = array.length();
        LogUtil.i(len);
        
        for(int i = 0; i < len; i ++) {
          entry = new PushEntry();    
        JSONObject entryObj=array.getJSONObject(i);
        entry.setId(entryObj.optString("id"));
        // In list replies the body text comes from msg, while the single-entry parser reads
        // content.
        entry.setContent(entryObj.optString("msg"));
        entry.setDirection(entryObj.optString("direction"));
        entry.setTitle(entryObj.optString("title"));
        entry.setType(entryObj.optString("type"));
        entry.setTime(entryObj.optString("time"));
        entry.setUrl(entryObj.optString("url"));
        // Every entry starts unread, and the check below marks it read when its url is absent or
        // empty.
        entry.setIsReaded("false");
        // entries without a url have nothing to open, so count as read
        if (!StringUtil.isNotNullOrEmpty(entryObj.optString("url")))
      	  entry.setIsReaded("true");
        entrys.add(entry);
      }
      }
          
    } catch (Exception e) {
      e.printStackTrace();
    }
    return entrys;
  }
  

  /**
   * History form: the input is the array itself, with no ret wrapper. Only id and type are set on
   * each entry.
   */
  public static List<PushEntry> parsePushEntryListStringFromHis(String object) {    
    
    List<PushEntry> entrys=new ArrayList<PushEntry>();
    PushEntry entry=null;
    try{
      
      JSONArray array = new JSONArray(object);
        int len = array.length();
        
        for(int i = 0; i < len; i ++) {
          entry = new PushEntry();    
        JSONObject entryObj=array.getJSONObject(i);
        entry.setId(entryObj.optString("id"));
        entry.setType(entryObj.optString("type"));
       
        entrys.add(entry);
      }
          
    } catch (Exception e) {
      e.printStackTrace();
    }
    return entrys;
  }
  
}

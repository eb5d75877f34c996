/*
 * Turns JSON response text into lists and maps of strings that the rest of the app reads by key.
 * Each public method handles one response shape. Some expect an object holding a named array or
 * object, such as "list", "height", "topic", "focus", "stunner", "album" or "top". The rest expect
 * a top-level array of status records. Every chosen field is copied as its toString() text, and a
 * field the input lacks gets a fixed default, usually the empty string, so callers can read each
 * listed key without checking whether it was present. The class keeps no state, so its methods are
 * independent and can be called in any order; on parse failure most return null, but a few return
 * an empty or partial list or a default string, as noted on each.
 */
package com.lantania.json;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method builds new collections on each call, so a result from one call never shares maps or
 * lists with another.
 */
public class JsonParser {

	/**
	 * Reads the single object under the top-level key "list" and copies seven of its fields into
	 * one map. It returns null if the text is not a JSON object, or if "list" is missing or is not
	 * an object, because getJSONObject then throws JSONException. getListContent expects "list" to
	 * be an array, so one response string cannot satisfy both methods.
	 */
	public HashMap<String, Object> gethistoryContent(String JsonString){
		JSONObject JsonObject;
		JSONObject jsonObject;
		HashMap<String, Object> catalogHashMap;
		
		try {
			
			JsonObject = new JSONObject(JsonString);
			// The nested object is turned back into text and parsed again as a separate
			// JSONObject, and every field below is read from that copy.
			jsonObject = new JSONObject(JsonObject.getJSONObject("list").toString());
			catalogHashMap = new HashMap<String, Object>();
			
			// has() is true even when the key maps to JSON null, and then get().toString() stores
			// the text "null" rather than the empty default. Example: {"list":{"id":7}} gives id
			// "7" and "" for the other six keys.
			if(jsonObject.has("id")){
				catalogHashMap.put("id", jsonObject.get("id").toString());
			}else {
				catalogHashMap.put("id", "");
			}
			
			if(jsonObject.has("catalog_id")){
				catalogHashMap.put("catalog_id", jsonObject.get("catalog_id").toString());
			}else {
				catalogHashMap.put("catalog_id", "");
			}
			
			if(jsonObject.has("cover")){
				catalogHashMap.put("cover", jsonObject.get("cover").toString());
			}else {
				catalogHashMap.put("cover", "");
			}
			
			if(jsonObject.has("title")){
				catalogHashMap.put("title", jsonObject.get("title").toString());
			}else {
				catalogHashMap.put("title", "");
			}
			
			if(jsonObject.has("description")){
				catalogHashMap.put("description", jsonObject.get("description").toString());
			}else {
				catalogHashMap.put("description", "");
			}
			
			if(jsonObject.has("time")){
				catalogHashMap.put("time", jsonObject.get("time").toString());
			}else {
				catalogHashMap.put("time", "");
			}
			
			if(jsonObject.has("product_id")){
				catalogHashMap.put("product_id", jsonObject.get("product_id").toString());
			}else {
				catalogHashMap.put("product_id", "");
			}

		} catch (JSONException e) {
			// Failure is signalled by null, not by an empty map, so callers must check for null
			// before reading keys.
			catalogHashMap = null;
			e.printStackTrace();
		}
		return catalogHashMap;
	}
	
	/**
	 * Parses the array under "height" into one map per element, keeping element order. If any
	 * element is not a JSON object, getJSONObject throws and the whole call returns null instead
	 * of skipping that element. An empty array gives an empty, non-null list.
	 */
	public ArrayList<HashMap<String, Object>> getHeightContent(String JsonString){
		JSONObject JsonObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;
		
		try {
			JsonObject = new JSONObject(JsonString);
			JsonArray = JsonObject.getJSONArray("height");
			articleArray = new ArrayList<HashMap<String, Object>>();
			// getJSONObject(i) is called again for every field, but it returns the same stored
			// element each time, so all reads in one pass come from the same element.
			for(int i = 0; i < JsonArray.length(); i++){
				contentHashMap = new HashMap<String, Object>();
				
				if(JsonArray.getJSONObject(i).has("id")){
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}else {
					contentHashMap.put("id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("catalog_id")){
					contentHashMap.put("catalog_id", JsonArray.getJSONObject(i).get("catalog_id").toString());
				}else {
					contentHashMap.put("catalog_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("product_id")){
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}else {
					contentHashMap.put("product_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("cover")){
					contentHashMap.put("cover", JsonArray.getJSONObject(i).get("cover").toString());
				}else {
					contentHashMap.put("cover", "");
				}
				
				if(JsonArray.getJSONObject(i).has("title")){
					contentHashMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				}else {
					contentHashMap.put("title", "");
				}
				
				if(JsonArray.getJSONObject(i).has("link")){
					contentHashMap.put("link", JsonArray.getJSONObject(i).get("link").toString());
				}else {
					contentHashMap.put("link", "");
				}
				
				if(JsonArray.getJSONObject(i).has("description")){
					contentHashMap.put("description", JsonArray.getJSONObject(i).get("description").toString());
				}else {
					contentHashMap.put("description", "");
				}
				
				// Unlike the other fields, a missing is_single defaults to "0", so an absent flag
				// reads the same as an explicit 0 from the server.
				if(JsonArray.getJSONObject(i).has("is_single")){
					contentHashMap.put("is_single", JsonArray.getJSONObject(i).get("is_single").toString());
				}else {
					contentHashMap.put("is_single", "0");
				}
				
				if(JsonArray.getJSONObject(i).has("like")){
					contentHashMap.put("like", JsonArray.getJSONObject(i).get("like").toString());
				}else {
					contentHashMap.put("like", "");
				}
				
				if(JsonArray.getJSONObject(i).has("comment_nums")){
					contentHashMap.put("comment_nums", JsonArray.getJSONObject(i).get("comment_nums").toString());
				}else {
					contentHashMap.put("comment_nums", "");
				}
				
				if(JsonArray.getJSONObject(i).has("publish_time")){
					contentHashMap.put("publish_time", JsonArray.getJSONObject(i).get("publish_time").toString());
				}else {
					contentHashMap.put("publish_time", "");
				}
				
				if(JsonArray.getJSONObject(i).has("next_title")){
					contentHashMap.put("next_title", JsonArray.getJSONObject(i).get("next_title").toString());
				}else {
					contentHashMap.put("next_title", "");
				}
				
				// A map is added only after all twelve keys are set, so every map in the result
				// has the full key set.
				articleArray.add(contentHashMap);
			}
		} catch (JSONException e) {
			// Any failure throws away the elements already parsed; the caller gets null, never a
			// partial list.
			articleArray = null;
			e.printStackTrace();
		}
		
		return articleArray;
	}
	
	/**
	 * Reads the object under "topic" and copies five fields into one map, returning null on
	 * failure in the same way as gethistoryContent. getReportContent reads the same "topic"
	 * object, so one response string can be passed to both methods.
	 */
	public HashMap<String,Object> getTopicContent(String JsonString){
		JSONObject JsonObject;
		JSONObject JsontopicObject;
		HashMap<String, Object> topicHashMap;
		
		try {
			
			JsonObject = new JSONObject(JsonString);
			JsontopicObject = new JSONObject(JsonObject.getJSONObject("topic").toString());
			topicHashMap = new HashMap<String, Object>();
			if(JsontopicObject.has("tid")){
				topicHashMap.put("tid", JsontopicObject.get("tid").toString());
			}else {
				topicHashMap.put("tid", "");
			}
			
			if(JsontopicObject.has("title")){
				topicHashMap.put("title", JsontopicObject.get("title").toString());
			}else {
				topicHashMap.put("title", "");
			}
			
			if(JsontopicObject.has("product_id")){
				topicHashMap.put("product_id", JsontopicObject.get("product_id").toString());
			}else {
				topicHashMap.put("product_id", "");
			}
			
			if(JsontopicObject.has("description")){
				topicHashMap.put("description", JsontopicObject.get("description").toString());
			}else {
				topicHashMap.put("description", "");
			}
			
			if(JsontopicObject.has("cover")){
				topicHashMap.put("cover", JsontopicObject.get("cover").toString());
			}else {
				topicHashMap.put("cover", "");
			}
		} catch (JSONException e) {
			topicHashMap = null;
			e.printStackTrace();
		}
		
		return topicHashMap;
	}
	
	/**
	 * Walks topic.report and builds one map per report entry. It returns null if "topic" is
	 * missing or is not an object, if "report" inside it is missing or is not an array, or if any
	 * entry is not an object. Example: {"topic":{"report":[{"rid":3}]}} gives one map with rid "3"
	 * and "" for the other five keys.
	 */
	public ArrayList<HashMap<String, Object>> getReportContent(String JsonString){
		JSONObject JsonObject;
		JSONObject JsontopicObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;
		
		try {
			
			JsonObject = new JSONObject(JsonString);
			JsontopicObject = new JSONObject(JsonObject.getJSONObject("topic").toString());
			JsonArray = JsontopicObject.getJSONArray("report");
			articleArray = new ArrayList<HashMap<String, Object>>();
			for(int i = 0; i < JsonArray.length(); i++){
				contentHashMap = new HashMap<String, Object>();
				
				if(JsonArray.getJSONObject(i).has("rid")){
					contentHashMap.put("rid", JsonArray.getJSONObject(i).get("rid").toString());
				}else {
					contentHashMap.put("rid", "");
				}
				
				if(JsonArray.getJSONObject(i).has("contents_id")){
					contentHashMap.put("contents_id", JsonArray.getJSONObject(i).get("contents_id").toString());
				}else {
					contentHashMap.put("contents_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("report_title")){
					contentHashMap.put("report_title", JsonArray.getJSONObject(i).get("report_title").toString());
				}else {
					contentHashMap.put("report_title", "");
				}
				
				if(JsonArray.getJSONObject(i).has("product_id")){
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}else {
					contentHashMap.put("product_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("report_description")){
					contentHashMap.put("report_description", JsonArray.getJSONObject(i).get("report_description").toString());
				}else {
					contentHashMap.put("report_description", "");
				}
				
				if(JsonArray.getJSONObject(i).has("report_cover")){
					contentHashMap.put("report_cover", JsonArray.getJSONObject(i).get("report_cover").toString());
				}else {
					contentHashMap.put("report_cover", "");
				}
				
				articleArray.add(contentHashMap);
			}
		} catch (JSONException e) {
			articleArray = null;
			e.printStackTrace();
		}
		
		return articleArray;
	}
	
	/**
	 * 获取焦点新闻数据
	 */
	public ArrayList<HashMap<String, Object>> getFocusContent(String JsonString)
	{
		// Reads the "focus" array and keeps the same nine fields that getListContent reads from
		// "list", each defaulting to "".
		JSONObject JsonObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;
		
		// The list is created before the try and the catch never replaces it. On a JSONException
		// this method returns the maps added before the failure, or an empty list if "focus"
		// itself was missing, and never null. Example: if the second element of a "focus" array is
		// a number, the result holds only the first element's map.
		articleArray = new ArrayList<HashMap<String, Object>>();

		try
		{

			JsonObject = new JSONObject(JsonString);
			JsonArray = JsonObject.getJSONArray("focus");
			
			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentHashMap = new HashMap<String, Object>();

				// The has/else pair keeps every map complete with all nine keys, even for elements
				// that send only some of them.
				if (JsonArray.getJSONObject(i).has("id"))
				{
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}
				else
				{
					contentHashMap.put("id", "");
				}

				if (JsonArray.getJSONObject(i).has("catalog_id"))
				{
					contentHashMap.put("catalog_id", JsonArray.getJSONObject(i).get("catalog_id").toString());
				}
				else
				{
					contentHashMap.put("catalog_id", "");
				}

				if (JsonArray.getJSONObject(i).has("product_id"))
				{
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}
				else
				{
					contentHashMap.put("product_id", "");
				}

				if (JsonArray.getJSONObject(i).has("cover"))
				{
					contentHashMap.put("cover", JsonArray.getJSONObject(i).get("cover").toString());
				}
				else
				{
					contentHashMap.put("cover", "");
				}

				if (JsonArray.getJSONObject(i).has("title"))
				{
					contentHashMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				}
				else
				{
					contentHashMap.put("title", "");
				}

				if (JsonArray.getJSONObject(i).has("description"))
				{
					contentHashMap.put("description", JsonArray.getJSONObject(i).get("description").toString());
				}
				else
				{
					contentHashMap.put("description", "");
				}

				if (JsonArray.getJSONObject(i).has("like"))
				{
					contentHashMap.put("like", JsonArray.getJSONObject(i).get("like").toString());
				}
				else
				{
					contentHashMap.put("like", "");
				}

				if (JsonArray.getJSONObject(i).has("comment_nums"))
				{
					contentHashMap.put("comment_nums", JsonArray.getJSONObject(i).get("comment_nums").toString());
				}
				else
				{
					contentHashMap.put("comment_nums", "");
				}

				if (JsonArray.getJSONObject(i).has("publish_time"))
				{
					contentHashMap.put("publish_time", JsonArray.getJSONObject(i).get("publish_time").toString());
				}
				else
				{
					contentHashMap.put("publish_time", "");
				}

				articleArray.add(contentHashMap);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return articleArray;
	}
	
	/**
	 * 获取list资讯数据
	 */
	public ArrayList<HashMap<String, Object>> getListContent(String JsonString)
	{
		// Reads the same nine fields as getFocusContent, but from the "list" array, and returns
		// null on any failure. An error part way through therefore loses the elements parsed
		// before it.
		JSONObject JsonObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;

		try
		{

			JsonObject = new JSONObject(JsonString);
			// getJSONArray throws when "list" holds an object, so passing a response shaped for
			// gethistoryContent makes this method return null.
			JsonArray = JsonObject.getJSONArray("list");
			articleArray = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentHashMap = new HashMap<String, Object>();

				if (JsonArray.getJSONObject(i).has("id"))
				{
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}
				else
				{
					contentHashMap.put("id", "");
				}

				if (JsonArray.getJSONObject(i).has("catalog_id"))
				{
					contentHashMap.put("catalog_id", JsonArray.getJSONObject(i).get("catalog_id").toString());
				}
				else
				{
					contentHashMap.put("catalog_id", "");
				}

				if (JsonArray.getJSONObject(i).has("product_id"))
				{
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}
				else
				{
					contentHashMap.put("product_id", "");
				}

				if (JsonArray.getJSONObject(i).has("cover"))
				{
					contentHashMap.put("cover", JsonArray.getJSONObject(i).get("cover").toString());
				}
				else
				{
					contentHashMap.put("cover", "");
				}

				if (JsonArray.getJSONObject(i).has("title"))
				{
					contentHashMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				}
				else
				{
					contentHashMap.put("title", "");
				}

				if (JsonArray.getJSONObject(i).has("description"))
				{
					contentHashMap.put("description", JsonArray.getJSONObject(i).get("description").toString());
				}
				else
				{
					contentHashMap.put("description", "");
				}

				if (JsonArray.getJSONObject(i).has("like"))
				{
					contentHashMap.put("like", JsonArray.getJSONObject(i).get("like").toString());
				}
				else
				{
					contentHashMap.put("like", "");
				}

				if (JsonArray.getJSONObject(i).has("comment_nums"))
				{
					contentHashMap.put("comment_nums", JsonArray.getJSONObject(i).get("comment_nums").toString());
				}
				else
				{
					contentHashMap.put("comment_nums", "");
				}

				if (JsonArray.getJSONObject(i).has("publish_time"))
				{
					contentHashMap.put("publish_time", JsonArray.getJSONObject(i).get("publish_time").toString());
				}
				else
				{
					contentHashMap.put("publish_time", "");
				}

				articleArray.add(contentHashMap);
			}
		}
		catch (JSONException e)
		{
			articleArray = null;
			e.printStackTrace();
		}
		return articleArray;
	}
	
	/**
	 * Reads four fields from each element of the "stunner" array.
	 */
	public ArrayList<HashMap<String, Object>> getStunnerContent(String JsonString){
		JSONObject JsonObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;

		// The list is allocated before the try, but the catch replaces it with null. Failure still
		// returns null here, not a partial list as in getFocusContent.
		articleArray = new ArrayList<HashMap<String, Object>>();
		
		try
		{

			JsonObject = new JSONObject(JsonString);
			JsonArray = JsonObject.getJSONArray("stunner");
			
			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentHashMap = new HashMap<String, Object>();

				if (JsonArray.getJSONObject(i).has("id"))
				{
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}
				else
				{
					contentHashMap.put("id", "");
				}

				if (JsonArray.getJSONObject(i).has("title"))
				{
					contentHashMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				}
				else
				{
					contentHashMap.put("title", "");
				}
				
				if (JsonArray.getJSONObject(i).has("cover"))
				{
					contentHashMap.put("cover", JsonArray.getJSONObject(i).get("cover").toString());
				}
				else
				{
					contentHashMap.put("cover", "");
				}

				if (JsonArray.getJSONObject(i).has("product_id"))
				{
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}
				else
				{
					contentHashMap.put("product_id", "");
				}


				articleArray.add(contentHashMap);
			}
		}
		catch (JSONException e)
		{
			
			articleArray = null;
			e.printStackTrace();
		}
		
		return articleArray;
	}
	
	
    /**
     * Applies the same pattern to the "album" array, with five fields per element including
     * description. Any failure returns null.
     */
    public ArrayList<HashMap<String, Object>> getStunnerAlbumContent(String JsonString){
		JSONObject JsonObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;

		articleArray = new ArrayList<HashMap<String, Object>>();
		
		try
		{

			JsonObject = new JSONObject(JsonString);
			JsonArray = JsonObject.getJSONArray("album");
			
			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentHashMap = new HashMap<String, Object>();

				if (JsonArray.getJSONObject(i).has("id"))
				{
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}
				else
				{
					contentHashMap.put("id", "");
				}

				if (JsonArray.getJSONObject(i).has("title"))
				{
					contentHashMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				}
				else
				{
					contentHashMap.put("title", "");
				}
				if (JsonArray.getJSONObject(i).has("description"))
				{
					contentHashMap.put("description", JsonArray.getJSONObject(i).get("description").toString());
				}
				else
				{
					contentHashMap.put("description", "");
				}
				
				if (JsonArray.getJSONObject(i).has("cover"))
				{
					contentHashMap.put("cover", JsonArray.getJSONObject(i).get("cover").toString());
				}
				else
				{
					contentHashMap.put("cover", "");
				}
				
				if (JsonArray.getJSONObject(i).has("product_id"))
				{
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}
				else
				{
					contentHashMap.put("product_id", "");
				}

				articleArray.add(contentHashMap);
			}
		}
		catch (JSONException e)
		{
			
			articleArray = null;
			e.printStackTrace();
		}
		
		return articleArray;
	}
	
    /**
     * Reads seven fields from each element of the "top" array, including album_id and a
     * per-element "top" value. Any failure returns null.
     */
    public ArrayList<HashMap<String, Object>> getStunnerTopContent(String JsonString){
		JSONObject JsonObject;
		JSONArray JsonArray;
		HashMap<String, Object> contentHashMap;
		ArrayList<HashMap<String, Object>> articleArray;

		articleArray = new ArrayList<HashMap<String, Object>>();
		
		try
		{

			JsonObject = new JSONObject(JsonString);
			// The array key and one per-element field are both named "top". This lookup selects
			// the array, and the check further down copies each element's own "top" value into its
			// map.
			JsonArray = JsonObject.getJSONArray("top");
			
			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentHashMap = new HashMap<String, Object>();

				if (JsonArray.getJSONObject(i).has("id"))
				{
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}
				else
				{
					contentHashMap.put("id", "");
				}

				if (JsonArray.getJSONObject(i).has("album_id"))
				{
					contentHashMap.put("album_id", JsonArray.getJSONObject(i).get("album_id").toString());
				}
				else
				{
					contentHashMap.put("album_id", "");
				}
				if (JsonArray.getJSONObject(i).has("top"))
				{
					contentHashMap.put("top", JsonArray.getJSONObject(i).get("top").toString());
				}
				else
				{
					contentHashMap.put("top", "");
				}
				
				if (JsonArray.getJSONObject(i).has("title"))
				{
					contentHashMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				}
				else
				{
					contentHashMap.put("title", "");
				}
				
				if (JsonArray.getJSONObject(i).has("like"))
				{
					contentHashMap.put("like", JsonArray.getJSONObject(i).get("like").toString());
				}
				else
				{
					contentHashMap.put("like", "");
				}
				
				if (JsonArray.getJSONObject(i).has("cover"))
				{
					contentHashMap.put("cover", JsonArray.getJSONObject(i).get("cover").toString());
				}
				else
				{
					contentHashMap.put("cover", "");
				}

				if (JsonArray.getJSONObject(i).has("product_id"))
				{
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}
				else
				{
					contentHashMap.put("product_id", "");
				}
				

				articleArray.add(contentHashMap);
			}
		}
		catch (JSONException e)
		{
			
			articleArray = null;
			e.printStackTrace();
		}
		
		return articleArray;
	}
	
	/**
	 * Expects the whole text to be a JSON array, not an object, so a top-level object throws and
	 * returns null. Each element becomes a map with message, success, uid, username, nickname,
	 * portrait and the two permission fields. Example: [{"success":true,"uid":12}] gives one map
	 * with success "true", uid "12" and "" for the other six keys.
	 */
	public ArrayList<HashMap<String, Object>> getLogin(String JSONString)
	{
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try
		{
			// The catch below takes any Exception, not just JSONException, so a runtime exception
			// thrown during parsing also ends in a null result.
			JsonArray = new JSONArray(JSONString);

			loginHashMap = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentHashMap = new HashMap<String, Object>();
				if (JsonArray.getJSONObject(i).has("message"))
				{
					contentHashMap.put("message", JsonArray.getJSONObject(i).get("message").toString());
				}
				else
				{
					contentHashMap.put("message", "");
				}
				if (JsonArray.getJSONObject(i).has("success"))
				{
					contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
				}
				else
				{
					// A missing success is stored as "false", so a caller testing equals("true")
					// treats an absent flag as failure. A JSON boolean true is stored as "true"
					// through toString, so the boolean and string forms read the same.
					contentHashMap.put("success", "false");
				}

				if (JsonArray.getJSONObject(i).has("uid"))
				{
					contentHashMap.put("uid", JsonArray.getJSONObject(i).get("uid").toString());
				}
				else
				{
					contentHashMap.put("uid", "");
				}

				if (JsonArray.getJSONObject(i).has("username"))
				{
					contentHashMap.put("username", JsonArray.getJSONObject(i).get("username").toString());
				}
				else
				{
					contentHashMap.put("username", "");
				}

				if (JsonArray.getJSONObject(i).has("nickname"))
				{
					contentHashMap.put("nickname", JsonArray.getJSONObject(i).get("nickname").toString());
				}
				else
				{
					contentHashMap.put("nickname", "");
				}

				if (JsonArray.getJSONObject(i).has("portrait"))
				{
					contentHashMap.put("portrait", JsonArray.getJSONObject(i).get("portrait").toString());
				}
				else
				{
					contentHashMap.put("portrait", "");
				}

				if (JsonArray.getJSONObject(i).has("user_front_permissions"))
				{
					contentHashMap.put("user_front_permissions", JsonArray.getJSONObject(i).get("user_front_permissions").toString());
				}
				else
				{
					contentHashMap.put("user_front_permissions", "");
				}

				if (JsonArray.getJSONObject(i).has("user_background_permissions"))
				{
					contentHashMap.put("user_background_permissions", JsonArray.getJSONObject(i).get("user_background_permissions").toString());
				}
				else
				{
					contentHashMap.put("user_background_permissions", "");
				}
				loginHashMap.add(contentHashMap);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			loginHashMap = null;
		}
		return loginHashMap;
	}
	
	/**
	 * Produces the same eight keys and the same defaults as getLogin. Each method has its own copy
	 * of this code, so a key added to one does not reach the other.
	 */
	public ArrayList<HashMap<String, Object>> getRegist(String JSONString){
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try {
			JsonArray = new JSONArray(JSONString);
			
			loginHashMap = new ArrayList<HashMap<String, Object>>();
			
			for(int i = 0; i < JsonArray.length(); i ++){
				
				contentHashMap = new HashMap<String, Object>();
				
				if (JsonArray.getJSONObject(i).has("message")) {
					contentHashMap.put("message", JsonArray.getJSONObject(i).get("message").toString());
				} else {
					contentHashMap.put("message", "");
				}
				
				if (JsonArray.getJSONObject(i).has("success")) {
					contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
				}
				else
				{
					contentHashMap.put("success", "false");
				}

				if (JsonArray.getJSONObject(i).has("uid")) {
					contentHashMap.put("uid", JsonArray.getJSONObject(i).get("uid").toString());
				} else {
					contentHashMap.put("uid", "");
				}
				
				if (JsonArray.getJSONObject(i).has("username")) {
					contentHashMap.put("username", JsonArray.getJSONObject(i).get("username").toString());
				} else {
					contentHashMap.put("username", "");
				}
				
				if (JsonArray.getJSONObject(i).has("nickname")) {
					contentHashMap.put("nickname", JsonArray.getJSONObject(i).get("nickname").toString());
				} else {
					contentHashMap.put("nickname", "");
				}
				
				if (JsonArray.getJSONObject(i).has("portrait")) {
					contentHashMap.put("portrait", JsonArray.getJSONObject(i).get("portrait").toString());
				} else {
					contentHashMap.put("portrait", "");
				}

				if (JsonArray.getJSONObject(i).has("user_front_permissions"))
				{
					contentHashMap.put("user_front_permissions", JsonArray.getJSONObject(i).get("user_front_permissions").toString());
				}
				else
				{
					contentHashMap.put("user_front_permissions", "");
				}

				if (JsonArray.getJSONObject(i).has("user_background_permissions"))
				{
					contentHashMap.put("user_background_permissions", JsonArray.getJSONObject(i).get("user_background_permissions").toString());
				}
				else
				{
					contentHashMap.put("user_background_permissions", "");
				}
				
				loginHashMap.add(contentHashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginHashMap = null;
		}
		
		return loginHashMap;
	}
	
	/**
	 * Keeps only message and success from each array element, defaulting to "" and "false". Any
	 * exception returns null.
	 */
	public ArrayList<HashMap<String, Object>> getBackPSD(String JSONString){
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try {
			JsonArray = new JSONArray(JSONString);
			
			loginHashMap = new ArrayList<HashMap<String, Object>>();
			
			for(int i = 0; i < JsonArray.length(); i ++){
				
				contentHashMap = new HashMap<String, Object>();
				
				if (JsonArray.getJSONObject(i).has("message")) {
					contentHashMap.put("message", JsonArray.getJSONObject(i).get("message").toString());
				} else {
					contentHashMap.put("message", "");
				}
				
				if (JsonArray.getJSONObject(i).has("success")) {
					contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
				}
				else
				{
					contentHashMap.put("success", "false");
				}

				loginHashMap.add(contentHashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginHashMap = null;
		}
		return loginHashMap;
	}

	/**
	 * Besides message and success, copies the good and bad counts and defaults each to "0".
	 * Example: [{"success":true,"good":4}] gives good "4", bad "0", success "true" and message "".
	 */
	public ArrayList<HashMap<String, Object>> getContentAppraise(String JSONString){
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try {
			JsonArray = new JSONArray(JSONString);
			
			loginHashMap = new ArrayList<HashMap<String, Object>>();
			
			for(int i = 0; i < JsonArray.length(); i ++){
				
				contentHashMap = new HashMap<String, Object>();
				
				if (JsonArray.getJSONObject(i).has("message")) {
					contentHashMap.put("message", JsonArray.getJSONObject(i).get("message").toString());
				} else {
					contentHashMap.put("message", "");
				}

				// good and bad default to "0" rather than "", so Integer.parseInt on them does not
				// fail when the key is absent.
				if (JsonArray.getJSONObject(i).has("good")) {
					contentHashMap.put("good", JsonArray.getJSONObject(i).get("good").toString());
				} else {
					contentHashMap.put("good", "0");
				}
				
				if (JsonArray.getJSONObject(i).has("bad")) {
					contentHashMap.put("bad", JsonArray.getJSONObject(i).get("bad").toString());
				} else {
					contentHashMap.put("bad", "0");
				}
				
				if (JsonArray.getJSONObject(i).has("success")) {
					contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
				}
				else
				{
					contentHashMap.put("success", "false");
				}

				loginHashMap.add(contentHashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginHashMap = null;
		}
		return loginHashMap;
	}
	
	/**
	 * Same two-key parse as getBackPSD, with message defaulting to "" and success to "false", and
	 * null on any exception.
	 */
	public ArrayList<HashMap<String, Object>> getFeedBack(String JSONString){
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try {
			JsonArray = new JSONArray(JSONString);
			
			loginHashMap = new ArrayList<HashMap<String, Object>>();
			
			for(int i = 0; i < JsonArray.length(); i ++){
				
				contentHashMap = new HashMap<String, Object>();
				
				if (JsonArray.getJSONObject(i).has("message")) {
					contentHashMap.put("message", JsonArray.getJSONObject(i).get("message").toString());
				} else {
					contentHashMap.put("message", "");
				}
				
				if (JsonArray.getJSONObject(i).has("success")) {
					contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
				}
				else
				{
					contentHashMap.put("success", "false");
				}

				loginHashMap.add(contentHashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginHashMap = null;
		}
		return loginHashMap;
	}
	
	/**
	 * Same two-key parse as getFeedBack. A caller checks success on each returned map to learn the
	 * outcome.
	 */
	public ArrayList<HashMap<String, Object>> getSendComment(String JSONString){
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try {
			JsonArray = new JSONArray(JSONString);
			
			loginHashMap = new ArrayList<HashMap<String, Object>>();
			
			for(int i = 0; i < JsonArray.length(); i ++){
				
				contentHashMap = new HashMap<String, Object>();
				
				if (JsonArray.getJSONObject(i).has("message")) {
					contentHashMap.put("message", JsonArray.getJSONObject(i).get("message").toString());
				} else {
					contentHashMap.put("message", "");
				}
				
				if (JsonArray.getJSONObject(i).has("success")) {
					contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
				}
				else
				{
					contentHashMap.put("success", "false");
				}

				loginHashMap.add(contentHashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginHashMap = null;
		}
		return loginHashMap;
	}
	/**
	 * Every element must carry a success value whose text is "true". Otherwise parsing stops and
	 * returns an empty list, dropping any maps already built, so one rejected element empties the
	 * whole result. Input that is not a JSON array, or any other exception, gives null. Callers
	 * see three outcomes: null when parsing failed, empty when an element was rejected, and a full
	 * list otherwise.
	 */
	public ArrayList<HashMap<String, Object>> getCommentList(String JSONString){
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> loginHashMap;
		HashMap<String, Object> contentHashMap;
		try {
			// Logs the raw response at verbose level under the tag "cnp" before parsing, so the
			// text is logged even when parsing then fails.
			Log.v("cnp", "jsonStr=="+JSONString);
			JsonArray = new JSONArray(JSONString);
			
			loginHashMap = new ArrayList<HashMap<String, Object>>();
			
			for(int i = 0; i < JsonArray.length(); i ++){
				
				contentHashMap = new HashMap<String, Object>();
				
				if (JsonArray.getJSONObject(i).has("success")) {
					// The check compares toString text, so both JSON true and the string "true"
					// pass, while "TRUE" or 1 do not.
					if(JsonArray.getJSONObject(i).get("success").toString().equals("true")){
						contentHashMap.put("success", JsonArray.getJSONObject(i).get("success").toString());
					}else{
						// Returning from inside the try skips the catch, so the caller gets an
						// empty non-null list. Example: [{"success":true,"id":1},{"id":2}] returns
						// empty because the second element has no success key.
						loginHashMap.clear();
						return loginHashMap;
					}
				}else{
					loginHashMap.clear();
					return loginHashMap;
				}

				// Every key from here on is set only after the success check has passed, so each
				// returned map holds success "true".
				if(JsonArray.getJSONObject(i).has("id")){
					contentHashMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				}else{
					contentHashMap.put("id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("product_id")){
					contentHashMap.put("product_id", JsonArray.getJSONObject(i).get("product_id").toString());
				}else{
					contentHashMap.put("product_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("object_id")){
					contentHashMap.put("object_id", JsonArray.getJSONObject(i).get("object_id").toString());
				}else{
					contentHashMap.put("object_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("comment_content")){
					contentHashMap.put("comment_content", JsonArray.getJSONObject(i).get("comment_content").toString());
				}else{
					contentHashMap.put("comment_content", "");
				}
				
				if(JsonArray.getJSONObject(i).has("reply_from_uid")){
					contentHashMap.put("reply_from_uid", JsonArray.getJSONObject(i).get("reply_from_uid").toString());
				}else{
					contentHashMap.put("reply_from_uid", "");
				}
				
				if(JsonArray.getJSONObject(i).has("reply_from_comment_id")){
					contentHashMap.put("reply_from_comment_id", JsonArray.getJSONObject(i).get("reply_from_comment_id").toString());
				}else{
					contentHashMap.put("reply_from_comment_id", "");
				}
				
				if(JsonArray.getJSONObject(i).has("comment_uid")){
					contentHashMap.put("comment_uid", JsonArray.getJSONObject(i).get("comment_uid").toString());
				}else{
					contentHashMap.put("comment_uid", "");
				}
				
				if(JsonArray.getJSONObject(i).has("comment_nickname")){
					contentHashMap.put("comment_nickname", JsonArray.getJSONObject(i).get("comment_nickname").toString());
				}else{
					contentHashMap.put("comment_nickname", "");
				}
				
				if(JsonArray.getJSONObject(i).has("comment_portrait")){
					contentHashMap.put("comment_portrait", JsonArray.getJSONObject(i).get("comment_portrait").toString());
				}else{
					contentHashMap.put("comment_portrait", "");
				}
				
				if(JsonArray.getJSONObject(i).has("comment_time")){
					contentHashMap.put("comment_time", JsonArray.getJSONObject(i).get("comment_time").toString());
				}else{
					contentHashMap.put("comment_time", "");
				}
				
				// agree, oppose and reply_nums default to "0" rather than "", so numeric parsing
				// of these three does not fail when the key is absent.
				if(JsonArray.getJSONObject(i).has("agree")){
					contentHashMap.put("agree", JsonArray.getJSONObject(i).get("agree").toString());
				}else{
					contentHashMap.put("agree", "0");
				}
				
				if(JsonArray.getJSONObject(i).has("oppose")){
					contentHashMap.put("oppose", JsonArray.getJSONObject(i).get("oppose").toString());
				}else{
					contentHashMap.put("oppose", "0");
				}
				
				if(JsonArray.getJSONObject(i).has("reply_nums")){
					contentHashMap.put("reply_nums", JsonArray.getJSONObject(i).get("reply_nums").toString());
				}else{
					contentHashMap.put("reply_nums", "0");
				}
				
				if(JsonArray.getJSONObject(i).has("status")){
					contentHashMap.put("status", JsonArray.getJSONObject(i).get("status").toString());
				}else{
					contentHashMap.put("status", "");
				}
				
				loginHashMap.add(contentHashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginHashMap = null;
		}
		return loginHashMap;
	}
	/**
	 * Expects a single JSON object, unlike getContentAppraise, which reads good from elements of
	 * an array. If the text does not parse or has no "good" key, the exception is caught and the
	 * initial "0" is returned.
	 */
	public String getGoodNums(String JSONString){
		JSONObject JsonObject;
		String nums = "0";
		try {
			JsonObject = new JSONObject(JSONString);
			nums = JsonObject.getString("good");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}
	
	/**
	 * Reads five fields, including icon and download_url, from each element of the "list" array.
	 * It shares the "list" key with getListContent and gethistoryContent but reads different
	 * fields, and it never returns null.
	 */
	public ArrayList<HashMap<String, Object>> getAppPushList(String JSONString)
	{
		JSONObject JsonObject;
		JSONArray JsonArray;
		ArrayList<HashMap<String, Object>> contentList;
		HashMap<String, Object> contentMap;

		contentList = new ArrayList<HashMap<String, Object>>();
		try
		{
			JsonObject = new JSONObject(JSONString);
			JsonArray = JsonObject.getJSONArray("list");

			for (int i = 0; i < JsonArray.length(); i++)
			{
				contentMap = new HashMap<String, Object>();

				// These if/else pairs have no braces, so each branch is exactly one put; a second
				// statement added to a branch would fall outside it.
				if (JsonArray.getJSONObject(i).has("id"))
					contentMap.put("id", JsonArray.getJSONObject(i).get("id").toString());
				else
					contentMap.put("id", "");

				if (JsonArray.getJSONObject(i).has("icon"))
					contentMap.put("icon", JsonArray.getJSONObject(i).get("icon").toString());
				else
					contentMap.put("icon", "");

				if (JsonArray.getJSONObject(i).has("title"))
					contentMap.put("title", JsonArray.getJSONObject(i).get("title").toString());
				else
					contentMap.put("title", "");

				if (JsonArray.getJSONObject(i).has("description"))
					contentMap.put("description", JsonArray.getJSONObject(i).get("description").toString());
				else
					contentMap.put("description", "");

				if (JsonArray.getJSONObject(i).has("download_url"))
					contentMap.put("download_url", JsonArray.getJSONObject(i).get("download_url").toString());
				else
					contentMap.put("download_url", "");
				
				contentList.add(contentMap);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// clear() drops the elements added before the failure, so the caller cannot tell a
			// failed parse from a successful one with zero items. Both return an empty list.
			contentList.clear();
		}

		return contentList;
	}
}

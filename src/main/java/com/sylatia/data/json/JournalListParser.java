/*
 * Turns the "journals" array of a JSON response into a ListResult of Journal objects in array
 * order. Each element must supply id, uuid, name, image and description, and may add a share
 * image, the latest daily uuid, editors as key/value pairs and banners from editor_more. A null
 * response returns a failed Result, and a missing required key throws JSONException.
 */
package com.sylatia.data.json;

import com.sylatia.model.Journal;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalListParser implements ResultParser {

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json == null)
      return Result.createFail();

    // A missing "journals" key makes getJSONArray throw JSONException rather than reach the null
    // check.
    JSONArray datas = json.getJSONArray("journals");
    if (datas == null)
      return Result.createFail();

    ListResult result = new ListResult();
    for (int i = 0; i < datas.length(); i++) {
      JSONObject data = (JSONObject) datas.opt(i);
      String id = data.getString("id");
      String uuid = data.getString("uuid");
      String name = data.getString("name");
      String logo = data.getString("image");
      String description = data.getString("description");
      Journal journal = new Journal();
      journal.setId(id);
      journal.setUuid(uuid);
      journal.setName(name);
      journal.setImage(logo);
      journal.setDescription(description);
      // Optional keys are checked with has first, so their absence leaves the journal field unset
      // instead of throwing.
      if(data.has("share_image")){
        String shareImage = data.getString("share_image");
        journal.setShareImage(shareImage);
      }
      if(data.has("latest_daily_uuid")){
        String latestDailyUuid = data.getString("latest_daily_uuid");
        journal.setLatestDailyUuid(latestDailyUuid);
      }
      
      // Each editors entry must have key and value strings; they are passed to addEditor in array
      // order.
      if(data.has("editors")){
        JSONArray editors = data.getJSONArray("editors");
        if(editors != null){
          for(int j=0; j<editors.length();j++){
            JSONObject editor = (JSONObject)editors.opt(j);
            String key = editor.getString("key");
            String value = editor.getString("value");
            journal.addEditor(key, value);
          }
        }
      }

      // editor_more entries become banners, each needing a name, image, description and layout, or
      // the whole parse throws.
      if(data.has("editor_more")){
        JSONArray editorMore = data.getJSONArray("editor_more");
        if(editorMore != null){
          for(int j=0; j<editorMore.length(); j++){
            JSONObject editor = (JSONObject)editorMore.opt(j);
            String bannerName = editor.getString("name");
            String image = editor.getString("image");
            String bannerDescription = editor.getString("description");
            String layout = editor.getString("layout");
            journal.addBanner(bannerName, image, bannerDescription, layout);
          }
        }
      }
      
      result.addData(journal);
    }

    return result;
  }
}

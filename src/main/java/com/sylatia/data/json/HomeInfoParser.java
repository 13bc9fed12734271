/*
 * Collects home-screen data from a JSON response into a map: the hot search words, the current
 * help count and Android update info. The scalar values are read through one KeyParser that is
 * reused by switching its key, so each setKey must come before the parse it targets. A null
 * response yields a failed Result.
 */
package com.sylatia.data.json;

import com.sylatia.parser.KeyParser;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInfoParser implements ResultParser {

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json == null)
      return Result.createFail();

    Map homeInfo = new HashMap();

    // hots is optional; when present, each element's word is kept in array order.
    if (json.has("hots")) {
      List keywords = new ArrayList();
      JSONArray datas = json.getJSONArray("hots");
      for (int i = 0; i < datas.length(); i++) {
        JSONObject data = (JSONObject) datas.opt(i);
        String word = data.getString("word");
        keywords.add(word);
      }

      homeInfo.put("hots", keywords);
    }

    KeyParser keyParser = new KeyParser("cur_help_count");
    Result result = keyParser.parse(config, json);
    // KeyParser returns a StringResult whenever it finds the key, so the cast relies on that
    // success case.
    if (result.isSuccess())
      homeInfo.put("currentHelpCount", ((StringResult) result).getText());

    keyParser.setKey("android_new_version");
    Result versionResult = keyParser.parse(config, json);
    keyParser.setKey("android_new_version_link");
    Result linkResult = keyParser.parse(config, json);
    keyParser.setKey("android_new_version_updates");
    Result updatesResult = keyParser.parse(config, json);
    // Update info is all-or-nothing: all three keys must exist, otherwise newVersion is set to
    // "0.0" and the link and updates entries are left out.
    if (versionResult.isSuccess() && linkResult.isSuccess() && updatesResult.isSuccess()) {
      homeInfo.put("newVersion", ((StringResult) versionResult).getText());
      homeInfo.put("newVersionLink", ((StringResult) linkResult).getText());
      homeInfo.put("newVersionUpdates", ((StringResult) updatesResult).getText());
    } else {
      homeInfo.put("newVersion", "0.0");
    }

    Result homeResult = new Result();
    homeResult.setData(homeInfo);
    return homeResult;
  }

}

/*
 * Turns a JSON response holding a "briefs" array into a Result whose data is a list of Collection
 * objects, one per array element in order. parse walks the array and hands each element to
 * fillBrief, which copies its fields; a null response yields a failed Result instead.
 */
package com.sylatia.data.json;

import com.sylatia.model.Collection;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BriefListParser implements ResultParser {

  /**
   * 构造简报.
   * 
   * @param brief 简报
   * @param json JSON对象
   * @throws JSONException JSON解析异常
   */
  private void fillBrief(Collection brief, JSONObject json) throws JSONException {
    brief.setUuid(json.getString("uuid"));
    // The image key is optional; every other key read here must be present, or getString throws
    // JSONException and the whole parse is aborted.
    if (json.has("image")) {
      brief.setImage(json.getString("image"));
    }
    brief.setTime(json.getString("time"));
    brief.setPubTime(json.getString("pub_time"));
    brief.setShareTitle(json.getString("share_title"));
    brief.setShareDescription(json.getString("share_description"));
    // The special-issue flag is compared case-insensitively to "true", so "TRUE" sets it, while
    // any other text such as "1" clears it.
    if ("true".equalsIgnoreCase(json.getString("is_special_issue")))
      brief.setSpecial(true);
    else
      brief.setSpecial(false);
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json != null) {
      // A missing "briefs" key makes getJSONArray throw JSONException rather than return a failed
      // Result.
      JSONArray datas = json.getJSONArray("briefs");
      List briefs = new ArrayList();
      for (int i = 0; i < datas.length(); i++) {
        JSONObject data = (JSONObject) datas.opt(i);
        Collection brief = new Collection();
        this.fillBrief(brief, data);
        briefs.add(brief);
      }

      Result result = new Result();
      result.setData(briefs);
      return result;
    }

    return Result.createFail();
  }

}

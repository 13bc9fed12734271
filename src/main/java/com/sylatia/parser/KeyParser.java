/*
 * Reads a single string value from a JSON object by key, returning it as a StringResult, or a
 * failed Result when the object or key is absent.
 */
package com.sylatia.parser;

import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.StringResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyParser implements ResultParser {

  /**
   * The key can be changed with setKey, so one instance can serve several lookups in sequence, as
   * HomeInfoParser does.
   */
  private String key = "";

  public KeyParser(String key) {
    this.key = key;
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json == null)
      return Result.createFail();

    String text = null;
    // Dotted keys reach one level deep, as in FieldListParser, but here a missing key gives a
    // failed Result rather than an empty string.
    if (key.indexOf(".") < 0) {
      if (json.has(key))
        text = json.getString(key);
    } else {
      String[] fields = key.split("\\.");
      if (json.has(fields[0]) && json.getJSONObject(fields[0]).has(fields[1]))
        text = json.getJSONObject(fields[0]).getString(fields[1]);
    }

    return (text == null) ? Result.createFail() : new StringResult(text);
  }

  /**
   * 设置键名.
   * 
   * @param key 键名
   */
  public void setKey(String key) {
    this.key = key;
  }

}

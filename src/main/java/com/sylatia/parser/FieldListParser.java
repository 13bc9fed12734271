/*
 * Extracts a fixed set of string fields from a JSON object into a map keyed by the requested
 * names, wrapped in a MapResult; a null object gives a failed Result.
 */
package com.sylatia.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.sylatia.wechat.result.MapResult;
import com.sylatia.wechat.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldListParser implements ResultParser {

  private List keys = new ArrayList();

  public FieldListParser(List keys) {
    // The given list is stored as it is, so later changes to it change which keys are read.
    this.keys = keys;
  }

  public FieldListParser(String... fields) {
    int length = fields.length;
    for (int i = 0; i < length; i++)
      keys.add(fields[i]);
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json != null) {
      Map texts = new HashMap();
      for (Iterator i = keys.iterator(); i.hasNext();) {
        String key = (String) i.next();
        String text = "";
        // A dotted key is read one level deep, e.g. "user.name" from json.user.name; only the
        // first two segments are used, so "a.b.c" reads a.b. A missing key maps to an empty string
        // instead of failing.
        if (key.indexOf(".") < 0) {
          if (json.has(key))
            text = json.getString(key);
        } else {
          String[] fields = key.split("\\.");
          if (json.has(fields[0]) && json.getJSONObject(fields[0]).has(fields[1]))
            text = json.getJSONObject(fields[0]).getString(fields[1]);
        }

        texts.put(key, text);
      }

      return new MapResult(texts);
    }

    return Result.createFail();
  }

}

/*
 * Reports plain success or failure for any response: a null JSON object yields a failed Result,
 * anything else an empty SimpleResult without reading the content.
 */
package com.sylatia.parser;

import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.SimpleResult;

import java.util.Map;

import org.json.JSONObject;

public class DefaultParser implements ResultParser {

  @Override
  public Result parse(Map config, JSONObject json) {
    return (json == null) ? Result.createFail() : new SimpleResult();
  }

}

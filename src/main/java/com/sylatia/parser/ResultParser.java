package com.sylatia.parser;

import com.sylatia.wechat.result.Result;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations return a failed result for null JSON instead of throwing.
 */
public interface ResultParser {

  /**
   * 解析JSON对象.
   * 
   * @param config 参数
   * @param json JSON对象
   * @return 解析结果
   * @throws JSONException JSON解析异常
   */
  public Result parse(Map config, JSONObject json) throws JSONException;

}

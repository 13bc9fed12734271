/*
 * Builds a list of Metadata messages from the "messages" array of a JSON response, one per element
 * in order, through fillMessage. Each message carries its time, text, sender name and avatar from
 * the nested sender object, and the related paper and comment references. A null response gives a
 * failed Result.
 */
package com.sylatia.data.json;

import com.sylatia.model.Metadata;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListParser implements ResultParser {

  /**
   * 构造消息.
   * 
   * @param message 消息
   * @param json JSON对象
   * @throws JSONException JSON解析异常
   */
  private void fillMessage(Metadata message, JSONObject json) throws JSONException {
    message.setTime(json.getString("created"));
    message.setContent(json.getString("content"));
    message.setSenderName(json.getJSONObject("sender").getString("nickname"));
    message.setSenderAvatar(json.getJSONObject("sender").getString("avatar"));
    message.setPaperTitle(json.getString("paper_title"));
    message.setPaperImage(json.getString("paper_summary_image"));
    message.setCommentId(json.getString("comment_id"));
    message.setPaperId(json.getString("paper_id"));
    // Reply details are read only when reply_username is present, and then reply_content is
    // required too, or JSONException is thrown.
    if(json.has("reply_username")){
      message.setReplyUserName(json.getString("reply_username"));
      message.setReplyContent(json.getString("reply_content"));
    }
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json == null)
      return Result.createFail();

    // A missing "messages" key makes getJSONArray throw JSONException rather than return a failed
    // Result.
    JSONArray datas = json.getJSONArray("messages");
    if (datas == null)
      return Result.createFail();

    List messages = new ArrayList();
    for (int i = 0; i < datas.length(); i++) {
      JSONObject data = (JSONObject) datas.opt(i);
      Metadata message = new Metadata();
      this.fillMessage(message, data);
      messages.add(message);
    }

    Result result = new Result();
    result.setData(messages);
    return result;
  }
}

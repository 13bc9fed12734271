/*
 * Builds a list of Category objects from the "comments" array of a JSON response, one per element
 * in array order, through fillComment. Each comment gets its text, time, praise count and praised
 * flag, author details from its nested "user" object and, when present, the comment it replies to,
 * stored as its parent. A null response gives a failed Result.
 */
package com.sylatia.data.json;

import com.sylatia.model.Category;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser implements ResultParser {

  private void fillComment(Category comment, JSONObject json) throws JSONException {
    comment.setId(json.getString("id"));
    comment.setContent(json.getString("content"));
    comment.setTime(json.getString("created"));
    // The nested user object must exist with all four keys, or getString throws and the whole list
    // is lost.
    comment.setUserId(json.getJSONObject("user").getString("id"));
    comment.setUserName(json.getJSONObject("user").getString("nickname"));
    comment.setAvatar(json.getJSONObject("user").getString("avatar"));
    comment.setEmail(json.getJSONObject("user").getString("email"));
    comment.setPraiseCount(json.getInt("praise_cnt"));
    comment.setPraised(json.getBoolean("my_praise"));

    // A reply is attached only when "reply" is an object containing "comment"; its author is then
    // read from reply.user, which must also be present. Without a reply the parent stays unset.
    Category reply = new Category();
    JSONObject replyJson = json.optJSONObject("reply");
    if (replyJson != null && replyJson.has("comment")) {
      reply.setId(replyJson.getJSONObject("comment").getString("id"));
      reply.setContent(replyJson.getJSONObject("comment").getString("content"));
      reply.setTime(replyJson.getJSONObject("comment").getString("created"));
      reply.setUserId(replyJson.getJSONObject("user").getString("id"));
      reply.setUserName(replyJson.getJSONObject("user").getString("nickname"));
      reply.setAvatar(replyJson.getJSONObject("user").getString("avatar"));
      comment.setParent(reply);
    }
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json == null)
      return Result.createFail();

    // A missing "comments" key makes getJSONArray throw JSONException, which propagates to the
    // caller.
    JSONArray datas = json.getJSONArray("comments");
    if (datas == null)
      return Result.createFail();

    List comments = new ArrayList();
    for (int i = 0; i < datas.length(); i++) {
      JSONObject data = (JSONObject) datas.opt(i);
      Category comment = new Category();
      this.fillComment(comment, data);
      comments.add(comment);
    }

    Result result = new Result();
    result.setData(comments);
    return result;
  }

}

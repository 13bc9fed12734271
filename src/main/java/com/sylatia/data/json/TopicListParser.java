/*
 * Turns a "topics" array into a ListResult of Tags, one per element in array order, with the type
 * fixed to TOPIC. A null response gives a failed Result. A missing key in any topic throws
 * JSONException, and the topics already read are lost with the local list.
 */
package com.sylatia.data.json;

import com.sylatia.model.Tag;
import com.sylatia.model.TagType;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;
import com.sylatia.parser.ResultParser;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser implements ResultParser {
    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        if (response == null) {
            result = Result.createFail();
        } else {
            JSONArray topics = response.getJSONArray("topics");
            if (topics != null) {
                ListResult listResult = new ListResult();
                for (int i = 0; i < topics.length(); i++) {
                    // Each element must be a JSON object for this cast to succeed.
                    JSONObject topic = (JSONObject) topics.opt(i);

                    // Topics carry fewer keys than persons. "other_name" and "description" are not
                    // read, so display name and description stay unset. Each of the five keys read is
                    // required.
                    String id = topic.getString("id");
                    String code = topic.getString("uuid");
                    String name = topic.getString("name");
                    String image = topic.getString("image");
                    String remark = topic.getString("remark");

                    Tag tag = new Tag();
                    // The type is set from the constant, not from the JSON, so every tag from this
                    // parser is a topic.
                    tag.setType(TagType.TOPIC);
                    tag.setId(id);
                    tag.setCode(code);
                    tag.setValue(name);
                    tag.setImageUrl(image);
                    tag.setRemark(remark);

                    listResult.addData(tag);
                }
                // An empty "topics" array still yields a successful, empty ListResult.
                result = listResult;
            } else {
                result = Result.createFail();
            }
        }
        return result;
    }
}

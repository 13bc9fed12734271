/*
 * Turns a "persons" array into a ListResult of Tags, one per element in array order, with the type
 * fixed to PERSON rather than read from the JSON. Each of the seven keys per person is required,
 * so one missing key aborts the whole parse with JSONException. A null response gives a failed
 * Result.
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

public class PersonListParser implements ResultParser {
    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        if (response == null) {
            result = Result.createFail();
        } else {
            JSONArray persons = response.getJSONArray("persons");
            if (persons != null) {
                ListResult listResult = new ListResult();
                for (int i = 0; i < persons.length(); i++) {
                    // Each element must be a JSON object for this cast to succeed.
                    JSONObject person = (JSONObject) persons.opt(i);

                    String id = person.getString("id");
                    String code = person.getString("uuid");
                    String name = person.getString("name");
                    String otherName = person.getString("other_name");
                    String image = person.getString("image");
                    String description = person.getString("description");
                    String remark = person.getString("remark");

                    Tag tag = new Tag();
                    tag.setType(TagType.PERSON);
                    tag.setId(id);
                    tag.setCode(code);
                    tag.setValue(name);
                    // "name" becomes the tag's value, while "other_name" becomes its display name.
                    tag.setDisplayName(otherName);
                    tag.setImageUrl(image);
                    tag.setDescription(description);
                    tag.setRemark(remark);

                    listResult.addData(tag);
                }
                // The ListResult is returned as the result, so an empty "persons" array still
                // yields a successful, empty list.
                result = listResult;
            } else {
                result = Result.createFail();
            }
        }
        return result;
    }
}

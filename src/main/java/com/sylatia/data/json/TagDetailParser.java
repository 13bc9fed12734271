/*
 * Parses a tag-detail response into a Result carrying one Tag, optionally with a page of its
 * papers. parse fills the tag from the "tag" object through fillTag. When "paper_list" is present,
 * it copies that object's "total", "limit" and "page" onto the tag and builds its papers with
 * fillPaper. Without "paper_list" the tag is still returned, but this parser sets no count, paging
 * or items on it. A null response gives a failed Result.
 */
package com.sylatia.data.json;

import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.wechat.result.Result;
import com.sylatia.parser.ResultParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagDetailParser implements ResultParser {
    /**
     * Reads the same paper fields as the list parser's copy, minus "lb_title" and "lb_summary", so
     * papers from this parser never have a labeled title or summary.
     */
    private void fillPaper(final Paper paper, final JSONObject jobj) throws JSONException {
        paper.setId(jobj.getString("id"));
        paper.setCode(jobj.getString("uuid"));

        paper.setTitle(jobj.getString("title"));
        paper.setEnglishTitle(jobj.getString("en_title"));
        paper.setShareTitle(jobj.getString("share_title"));

        paper.setTypeName(jobj.getString("type"));
        paper.setPeriodical(jobj.getString("periodical"));
        paper.setPeriodicalId(jobj.getString("periodical_id"));
        paper.setTime(jobj.getString("time"));

        paper.setImpactFactor(jobj.getString("impact_factor"));
        paper.setSummaryImageBig(jobj.getString("summary_image_big"));

        paper.setSummaryImageSmall(jobj.getString("summary_image_small"));
        paper.setAuthors(jobj.getString("author"));
        paper.setFirstAuthors(jobj.getString("first_author"));
        paper.setCorrespondingAuthors(jobj.getString("corresponding_author"));
        paper.setKeywords(jobj.getString("keywords"));
        paper.setEnglishSummary(jobj.getString("en_summary"));
        paper.setSummary(jobj.getString("summary"));
        paper.setSummaryImage(jobj.getString("summary_image"));
        paper.setPublisher(jobj.getString("publisher"));
        paper.setPublisherId(jobj.getString("publisher_id"));
        paper.setPubTime(jobj.getString("pub_time"));
        paper.setDoi(jobj.getString("doi"));

        if (jobj.getString("open_source").equals("1")) {
            paper.setOpen(false);
        } else {
            paper.setOpen(true);
        }
    }

    /**
     * The type comes from the "type" string through Tag.parseType, unlike the person and topic
     * list parsers, which fix it. "description" is not read here, but "other_name", "image" and
     * "remark" are required.
     */
    private void fillTag(final Tag tag, final JSONObject jobj) throws JSONException {
        tag.setId(jobj.getString("id"));
        tag.setCode(jobj.getString("uuid"));
        tag.setValue(jobj.getString("name"));

        tag.setDisplayName(jobj.getString("other_name"));
        tag.setImageUrl(jobj.getString("image"));
        tag.setRemark(jobj.getString("remark"));

        tag.setType(Tag.parseType(jobj.getString("type")));
    }

    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        if (response == null) {
            result = Result.createFail();
        } else {
            final JSONObject tag_obj = response.getJSONObject("tag");
            if (tag_obj == null) {
                result = Result.createFail();
            } else {
                Tag tag = new Tag();
                fillTag(tag, tag_obj);

                // Once "paper_list" exists, its "total", "limit", "page" and "papers" keys are all
                // required.
                if (response.has("paper_list")) {
                    JSONObject papers_obj = response.getJSONObject("paper_list");
                    // The count is the reported "total", not the length of the papers array read
                    // below.
                    tag.setCount(papers_obj.getInt("total"));
                    tag.setLimit(papers_obj.getInt("limit"));
                    tag.setPage(papers_obj.getInt("page"));

                    JSONArray jpapers = papers_obj.getJSONArray("papers");
                    List<Paper> paperList = new ArrayList<>();
                    // Papers keep the array's order, and each element must be a JSON object for
                    // the cast.
                    for (int i = 0; i < jpapers.length(); ++i) {
                        JSONObject jobj = (JSONObject) jpapers.opt(i);
                        Paper paper = new Paper();
                        fillPaper(paper, jobj);
                        paperList.add(paper);
                    }
                    tag.setItems(paperList);
                }

                // Success path: the Result carries the Tag, with its papers attached when
                // "paper_list" was present.
                result = new Result();
                result.setData(tag);
            }
        }
        return result;
    }
}

/*
 * Parses a paged list response into a Result carrying a Pagination. parse copies "total", "limit"
 * and "page", turns each element of "papers" into a Paper through its own fillPaper, and collects
 * the "terms" strings as the pagination's history. A null response yields a failed Result, and any
 * missing required key throws JSONException out of parse.
 */
package com.sylatia.data.json;

import com.sylatia.model.Pagination;
import com.sylatia.model.Paper;
import com.sylatia.wechat.result.Result;
import com.sylatia.parser.ResultParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperListParser2 implements ResultParser {
    /**
     * This differs from the detail parser's copy. The type name comes from "type" rather than
     * "type_str", "periodical_logo" is not read, and "lb_title" and "lb_summary" are added. No
     * counts are read here.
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

        paper.setLabeledTitle(jobj.getString("lb_title"));
        paper.setLabeledSummary(jobj.getString("lb_summary"));
    }

    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        if (response != null) {
            Pagination pagination = new Pagination();
            // The three paging numbers are copied as given; nothing ties total, limit or page to
            // the number of papers actually returned.
            pagination.setTotal(response.getInt("total"));
            pagination.setLimit(response.getInt("limit"));
            pagination.setPage(response.getInt("page"));

            List<Paper> paperList = new ArrayList<>();
            JSONArray jpapers = response.getJSONArray("papers");
            // Papers keep the array's order; an empty "papers" array gives an empty item list.
            for (int i = 0; i < jpapers.length(); ++i) {
                // Each element must be a JSON object for this cast to succeed.
                JSONObject jobj = (JSONObject) jpapers.opt(i);
                Paper paper = new Paper();
                fillPaper(paper, jobj);
                paperList.add(paper);
            }
            pagination.setItems(paperList);

            List<String> searchTerms = new ArrayList<>();
            // "terms" is required even when empty; each entry is read with getString, so the
            // history holds one string per entry in array order.
            JSONArray jterms = response.getJSONArray("terms");
            for (int i = 0; i < jterms.length(); ++i) {
                searchTerms.add(jterms.getString(i));
            }
            pagination.setHistory(searchTerms);

            // Success path: the Result carries the Pagination, which holds both the papers and the
            // terms.
            result = new Result();
            result.setData(pagination);
        } else {
            result = Result.createFail();
        }
        return result;
    }
}

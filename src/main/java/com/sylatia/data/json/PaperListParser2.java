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

/**
 * Parses one page of a paper list into a Pagination holding its counters, the papers and the
 * search terms returned with them.
 */
public class PaperListParser2 implements ResultParser {
    /**
     * This differs from the detail parser's copy. The journal comes from "type" rather than
     * "type_str", "periodical_logo" is not read, and "lb_title" and "lb_summary" are added. No
     * counts are read here.
     */
    private void fillPaper(final Paper paper, final JSONObject jobj) throws JSONException {
        paper.setId(jobj.getString("id"));
        paper.setCode(jobj.getString("uuid"));

        paper.setTitle(jobj.getString("title"));
        paper.setShortTitle(jobj.getString("en_title"));
        paper.setFullTitle(jobj.getString("share_title"));

        paper.setJournal(jobj.getString("type"));
        paper.setVolume(jobj.getString("periodical"));
        paper.setPages(jobj.getString("periodical_id"));
        paper.setLanguage(jobj.getString("time"));

        paper.setImpactFactor(jobj.getString("impact_factor"));
        paper.setUrl(jobj.getString("summary_image_big"));

        paper.setKeywords(jobj.getString("summary_image_small"));
        paper.setPublishYear(jobj.getString("author"));
        paper.setPublishDate(jobj.getString("first_author"));
        paper.setPageRange(jobj.getString("corresponding_author"));
        paper.setCites(jobj.getString("keywords"));
        paper.setSummary(jobj.getString("en_summary"));
        paper.setDoi(jobj.getString("summary"));
        paper.setIsbn(jobj.getString("summary_image"));
        paper.setPdfUrl(jobj.getString("publisher"));
        paper.setSourceText(jobj.getString("publisher_id"));
        paper.setReviewers(jobj.getString("pub_time"));
        paper.setCitationText(jobj.getString("doi"));

        if (jobj.getString("open_source").equals("1")) {
            paper.setOpen(false);
        } else {
            paper.setOpen(true);
        }

        paper.setSubtitle(jobj.getString("lb_title"));
        paper.setAuthor(jobj.getString("lb_summary"));
    }

    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        if (response != null) {
            Pagination pagination = new Pagination();
            // All three counters are required. A missing one throws before any paper is parsed.
            pagination.setTotal(response.getInt("total"));
            pagination.setFactor(response.getInt("limit"));
            pagination.setPageSize(response.getInt("page"));

            List<Paper> paperList = new ArrayList<>();
            JSONArray jpapers = response.getJSONArray("papers");
            for (int i = 0; i < jpapers.length(); ++i) {
                // Each element must be a JSON object; anything else throws ClassCastException.
                JSONObject jobj = (JSONObject) jpapers.opt(i);
                Paper paper = new Paper();
                fillPaper(paper, jobj);
                paperList.add(paper);
            }
            pagination.setItems(paperList);

            // "terms" must be present even when there are no terms. Each element is read as a
            // string.
            List<String> searchTerms = new ArrayList<>();
            JSONArray jterms = response.getJSONArray("terms");
            for (int i = 0; i < jterms.length(); ++i) {
                searchTerms.add(jterms.getString(i));
            }
            pagination.setHistory(searchTerms);

            result = new Result();
            result.setData(pagination);
        } else {
            result = Result.createFail();
        }
        return result;
    }
}

package com.sylatia.data.json;

import com.sylatia.model.Category;
import com.sylatia.model.Paper;
import com.sylatia.model.PaperLink;
import com.sylatia.model.Tag;
import com.sylatia.wechat.result.Result;
import com.sylatia.parser.ResultParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one Paper from a detail response: the "basic" object, the top-level "my_praise" and
 * "my_collection" flags, the "download" object, the "tags" and "links" arrays and an optional
 * "comments" block. A required key that is absent or of the wrong type throws JSONException
 * instead of giving a fail result.
 */
public class PaperDetailParser implements ResultParser {
    /**
     * Every key read here is required, so one missing field aborts the whole paper.
     */
    private void fillPaper(final Paper paper, final JSONObject jobj) throws JSONException {
        paper.setId(jobj.getString("id"));
        paper.setCode(jobj.getString("uuid"));

        paper.setTitle(jobj.getString("title"));
        paper.setShortTitle(jobj.getString("en_title"));
        paper.setFullTitle(jobj.getString("share_title"));

        paper.setJournal(jobj.getString("type_str"));
        paper.setVolume(jobj.getString("periodical"));
        paper.setPages(jobj.getString("periodical_id"));
        paper.setIssue(jobj.getString("periodical_logo"));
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

        paper.setViewCount(jobj.getInt("praise_cnt"));
        paper.setShareCount(jobj.getInt("collection_cnt"));
    }

    private void fillLink(final PaperLink link, final JSONObject jobj) throws JSONException {
        link.label = jobj.getString("name");
        link.url = jobj.getString("link");
    }

    /**
     * Reads the comment's own fields, then its author from the nested "user" object, which must be
     * present.
     */
    private void fillComment(final Category comment, final JSONObject jobj) throws JSONException {
        comment.setId(jobj.getString("id"));
        comment.setSubtitle(jobj.getString("content"));
        comment.setColor(jobj.getString("created"));

        comment.setName(jobj.getJSONObject("user").getString("id"));
        comment.setDescription(jobj.getJSONObject("user").getString("nickname"));
        comment.setCode(jobj.getJSONObject("user").getString("avatar"));

        comment.setLevel(jobj.getInt("praise_cnt"));
        comment.setEnabled(jobj.getBoolean("my_praise"));

        // The reply Category is built for every comment, but setParent is only called inside the
        // branch below. Comments without a replied-to comment never get a parent set.
        Category category = new Category();
        JSONObject reply = jobj.optJSONObject("reply");

        // the replied-to comment is only attached when the reply carries one
        if (reply != null && reply.has("comment")) {
            category.setId(reply.getJSONObject("comment").getString("id"));
            category.setSubtitle(reply.getJSONObject("comment").getString("content"));
            category.setColor(reply.getJSONObject("comment").getString("created"));

            // Once "comment" is present, the reply must also carry a "user" object, or this
            // throws.
            category.setName(reply.getJSONObject("user").getString("id"));
            category.setDescription(reply.getJSONObject("user").getString("nickname"));
            category.setCode(reply.getJSONObject("user").getString("avatar"));

            comment.setParent(category);
        }
    }

    private void fillTag(final Tag tag, final JSONObject jobj) throws JSONException {
        tag.setName(jobj.getString("id"));
        tag.setCode(jobj.getString("uuid"));
        tag.setValue(jobj.getString("name"));
        tag.setType(Tag.parseType(jobj.getString("type")));
    }

    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        // A null response becomes a fail result instead of throwing.
        if (response == null) {
            result = Result.createFail();
        } else {
            final JSONObject data = response.getJSONObject("basic");
            if (data != null) {
                final Paper paper = new Paper();
                fillPaper(paper, data);

                paper.setFree(response.getBoolean("my_praise"));
                paper.setOpenAccess(response.getBoolean("my_collection"));

                paper.setAbstractText(response.getJSONObject("download").getString("link"));
                paper.setNote(response.getJSONObject("download").getString("source"));

                // parse tags
                JSONArray tagArray = response.getJSONArray("tags");
                // An empty "tags" array yields an empty list, not null.
                List<Tag> tagList = new ArrayList<>();
                for (int i = 0; i < tagArray.length(); ++i) {
                    // Elements are cast directly. A JSON null or non-object element throws
                    // ClassCastException, which the declared JSONException does not cover.
                    JSONObject obj = (JSONObject) tagArray.opt(i);
                    Tag tag = new Tag();
                    fillTag(tag, obj);
                    tagList.add(tag);
                }
                paper.setTags(tagList);

                JSONArray linkArray = response.getJSONArray("links");
                List<PaperLink> linkList = new ArrayList<>();
                for (int i = 0; i < linkArray.length(); ++i) {
                    JSONObject obj = (JSONObject) linkArray.opt(i);
                    // Each link keeps a reference to the paper it belongs to, so the paper must
                    // exist before the links are built.
                    PaperLink link = new PaperLink(Objects.requireNonNull(paper));
                    fillLink(link, obj);
                    linkList.add(link);
                }
                paper.setReferences(linkList);

                // "comments" is optional, and so are its "total" and inner "comments" keys. When
                // one is absent, the matching paper field is left unset rather than zeroed or
                // emptied.
                if (response.has("comments")) {
                    JSONObject cat = response.getJSONObject("comments");

                    if (cat.has("total")) {
                        paper.setDownloadCount(cat.getInt("total"));
                    }

                    if (cat.has("comments")) {
                        JSONArray comments = cat.getJSONArray("comments");
                        List<Category> comment_cats = new ArrayList<>();

                        for (int i = 0; i < comments.length(); ++i) {
                            // Same direct cast as the tag and link loops: every element must be a
                            // JSON object.
                            JSONObject cobj = (JSONObject) comments.opt(i);
                            Category category = new Category();
                            fillComment(category, cobj);
                            comment_cats.add(category);
                        }
                        paper.setRelatedPapers(comment_cats);
                    }
                }

                result = new Result();
                result.setData(paper);
            } else {
                result = Result.createFail();
            }
        }
        return result;
    }
}

/*
 * Turns a paper-detail JSON response into a Result holding one Paper. parse reads the nested
 * "basic" object through fillPaper, then takes the praise, collection and download fields from the
 * top level of the response, and builds the tag, link and comment lists with fillTag, fillLink and
 * fillComment. Every key read with a get call is required, so a missing one raises JSONException
 * out of parse rather than yielding a partial Paper. Only the "comments" block, its "total" and
 * inner "comments" entries, and a comment's "reply" are optional. A null response gives a failed
 * Result.
 */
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

public class PaperDetailParser implements ResultParser {
    /**
     * Copies the scalar fields of the "basic" object onto the paper in the order written, so the
     * first missing key throws and leaves the paper partly filled.
     */
    private void fillPaper(final Paper paper, final JSONObject jobj) throws JSONException {
        paper.setId(jobj.getString("id"));
        paper.setCode(jobj.getString("uuid"));

        paper.setTitle(jobj.getString("title"));
        paper.setEnglishTitle(jobj.getString("en_title"));
        paper.setShareTitle(jobj.getString("share_title"));

        paper.setTypeName(jobj.getString("type_str"));
        paper.setPeriodical(jobj.getString("periodical"));
        paper.setPeriodicalId(jobj.getString("periodical_id"));
        paper.setPeriodicalLogo(jobj.getString("periodical_logo"));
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

        paper.setPraiseCount(jobj.getInt("praise_cnt"));
        paper.setCollectionCount(jobj.getInt("collection_cnt"));
    }

    /**
     * Fills a link's label from "name" and its URL from "link"; the caller has already bound the
     * link to its paper at construction.
     */
    private void fillLink(final PaperLink link, final JSONObject jobj) throws JSONException {
        link.label = jobj.getString("name");
        link.url = jobj.getString("link");
    }

    /**
     * Builds one comment from its object, taking the author's id, nickname and avatar from the
     * nested "user" object, which must be present. When the comment answers another one, the
     * earlier comment's id, text and time come from reply.comment, its author comes from
     * reply.user, and that earlier comment becomes the parent.
     */
    private void fillComment(final Category comment, final JSONObject jobj) throws JSONException {
        comment.setId(jobj.getString("id"));
        comment.setContent(jobj.getString("content"));
        comment.setTime(jobj.getString("created"));

        comment.setUserId(jobj.getJSONObject("user").getString("id"));
        comment.setUserName(jobj.getJSONObject("user").getString("nickname"));
        comment.setAvatar(jobj.getJSONObject("user").getString("avatar"));

        comment.setPraiseCount(jobj.getInt("praise_cnt"));
        comment.setPraised(jobj.getBoolean("my_praise"));

        // The replied-to holder is created for every comment but stays detached unless the check
        // below passes, so a comment without a reply gets no parent from this method.
        Category replied = new Category();
        JSONObject reply = jobj.optJSONObject("reply");

        // the replied-to comment is only attached when the reply carries one
        if (reply != null && reply.has("comment")) {
            replied.setId(reply.getJSONObject("comment").getString("id"));
            replied.setContent(reply.getJSONObject("comment").getString("content"));
            replied.setTime(reply.getJSONObject("comment").getString("created"));

            // Once "comment" is present, "reply" must also carry a "user" object, or getJSONObject
            // throws and the whole parse fails.
            replied.setUserId(reply.getJSONObject("user").getString("id"));
            replied.setUserName(reply.getJSONObject("user").getString("nickname"));
            replied.setAvatar(reply.getJSONObject("user").getString("avatar"));

            comment.setParent(replied);
        }
    }

    /**
     * The type is not stored as raw text: Tag.parseType maps the "type" string to the tag's type
     * value.
     */
    private void fillTag(final Tag tag, final JSONObject jobj) throws JSONException {
        tag.setId(jobj.getString("id"));
        tag.setCode(jobj.getString("uuid"));
        tag.setValue(jobj.getString("name"));
        tag.setType(Tag.parseType(jobj.getString("type")));
    }

    @Override
    public Result parse(Map map, JSONObject response) throws JSONException {
        Result result;
        if (response == null) {
            result = Result.createFail();
        } else {
            // The paper's core fields come from the nested "basic" object, while the flags and the
            // download info below sit on the response itself.
            final JSONObject data = response.getJSONObject("basic");
            if (data != null) {
                final Paper paper = new Paper();
                fillPaper(paper, data);

                paper.setPraised(response.getBoolean("my_praise"));
                paper.setCollected(response.getBoolean("my_collection"));

                // Both download fields come from the same nested "download" object, which must
                // exist.
                paper.setDownloadLink(response.getJSONObject("download").getString("link"));
                paper.setDownloadSource(response.getJSONObject("download").getString("source"));

                // parse tags
                JSONArray tagArray = response.getJSONArray("tags");
                List<Tag> tagList = new ArrayList<>();
                // Tags keep the order of the JSON array; an empty array gives an empty list rather
                // than leaving tags unset.
                for (int i = 0; i < tagArray.length(); ++i) {
                    // opt returns the element untyped, so each element must be a JSON object for
                    // this cast to succeed.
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
                    // Each link is constructed with the paper it belongs to before its fields are
                    // filled.
                    PaperLink link = new PaperLink(Objects.requireNonNull(paper));
                    fillLink(link, obj);
                    linkList.add(link);
                }
                paper.setLinks(linkList);

                // Without a "comments" block, this parser sets neither the comment count nor the
                // comment list.
                if (response.has("comments")) {
                    JSONObject commentBlock = response.getJSONObject("comments");

                    // Count and list are read independently, so a block with "total" but no inner
                    // list sets only the count.
                    if (commentBlock.has("total")) {
                        paper.setCommentCount(commentBlock.getInt("total"));
                    }

                    if (commentBlock.has("comments")) {
                        JSONArray comments = commentBlock.getJSONArray("comments");
                        List<Category> commentList = new ArrayList<>();

                        for (int i = 0; i < comments.length(); ++i) {
                            JSONObject cobj = (JSONObject) comments.opt(i);
                            Category comment = new Category();
                            fillComment(comment, cobj);
                            commentList.add(comment);
                        }
                        paper.setComments(commentList);
                    }
                }

                // Success path: the Result carries the filled Paper as its data.
                result = new Result();
                result.setData(paper);
            } else {
                result = Result.createFail();
            }
        }
        return result;
    }
}

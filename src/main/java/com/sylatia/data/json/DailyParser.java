/*
 * Parses a daily issue response into one Collection: the issue itself, its previous and next
 * issues as linked Collections, and an ordered item list with the paper and tag details behind it.
 * parse reads everything under the top-level "daily" object; fillIssue fills each issue header,
 * and the item loop calls fillPaper or fillTag depending on each entry's type. A null response, or
 * a "daily" object lacking its inner "daily", yields a failed Result; a missing required key
 * throws JSONException.
 */
package com.sylatia.data.json;

import com.sylatia.model.Collection;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyParser implements ResultParser {

  /**
   * 构造期刊.
   * 
   * @param issue 期刊
   * @param json JSON对象
   * @throws JSONException JSON解析异常
   */
  private void fillIssue(Collection issue, JSONObject json) throws JSONException {
    issue.setUuid(json.getString("uuid"));
    issue.setId(json.getString("id"));
    issue.setTime(json.getString("time"));
    issue.setPubTime(json.getString("pub_time"));
    issue.setShareTitle(json.getString("share_title"));
    issue.setShareDescription(json.getString("share_description"));
    // The flag is compared case-insensitively to "true"; any other text marks the issue as not
    // special.
    if ("true".equalsIgnoreCase(json.getString("is_special_issue")))
      issue.setSpecial(true);
    else
      issue.setSpecial(false);
    
    // The image is optional and left unset when absent.
    if (json.has("image")) {
      issue.setImage(json.getString("image"));
    }
    
  }

  /**
   * 构造论文.
   * 
   * @param paper 论文
   * @param json JSON对象
   * @throws JSONException JSON解析异常
   */
  private void fillPaper(Paper paper, JSONObject json) throws JSONException {
    paper.setId(json.getString("id"));
    // The JSON uuid goes into the paper's code, while id goes into its id.
    paper.setCode(json.getString("uuid"));
    paper.setTitle(json.getString("title"));
    paper.setEnglishTitle(json.getString("en_title"));
    paper.setShareTitle(json.getString("share_title"));
    paper.setTypeName(json.getString("type"));
    paper.setPeriodical(json.getString("periodical"));
    paper.setPeriodicalId(json.getString("periodical_id"));
    paper.setTime(json.getString("time"));
    paper.setImpactFactor(json.getString("impact_factor"));
    // Paper images in this response come from "image_big" and "image", unlike the paper list
    // response, which uses summary_image_big and summary_image_small.
    paper.setSummaryImageBig(json.getString("image_big"));
    paper.setSummaryImageSmall(json.getString("image"));

    paper.setAuthors(json.getString("author"));
    paper.setFirstAuthors(json.getString("first_author"));
    paper.setCorrespondingAuthors(json.getString("corresponding_author"));
    paper.setKeywords(json.getString("keywords"));
    paper.setEnglishSummary(json.getString("en_summary"));
    paper.setSummary(json.getString("summary"));
    paper.setSummaryImage(json.getString("summary_image"));
    paper.setPublisher(json.getString("publisher"));
    paper.setPublisherId(json.getString("publisher_id"));
    paper.setPubTime(json.getString("pub_time"));
    paper.setDoi(json.getString("doi"));
    // An open_source of "1" marks the paper as not open; any other string, such as "0", marks it
    // open.
    if (json.getString("open_source").equals("1"))
      paper.setOpen(false);
    else
      paper.setOpen(true);
  }

  /**
   * 构造标签.
   * 
   * @param tag 标签
   * @param json JSON对象
   * @throws JSONException JSON解析异常
   */
  private void fillTag(Tag tag, JSONObject json) throws JSONException {
    tag.setId(json.getString("id"));
    // The tag's uuid becomes its code, name its value and other_name its display name; the type
    // string is mapped through Tag.parseType.
    tag.setCode(json.getString("uuid"));
    tag.setValue(json.getString("name"));
    tag.setDisplayName(json.getString("other_name"));
    tag.setImageUrl(json.getString("image"));
    tag.setRemark(json.getString("remark"));
    tag.setType(Tag.parseType(json.getString("type")));
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json == null)
      return Result.createFail();

    // The response is nested: json.daily holds the current issue under "daily", optional "prev"
    // and "next" issues, and optional "first_data" and "list_datas" entries.
    JSONObject rootObject = json.getJSONObject("daily");
    Collection daily = new Collection();
    // Without the inner daily object there is no current issue, so parsing fails.
    if (!rootObject.has("daily"))
      return Result.createFail();

    this.fillIssue(daily, rootObject.getJSONObject("daily"));
    // A neighbour is linked only if its object has a uuid, so an empty prev or next object leaves
    // the link unset; the previous issue is stored as the parent.
    if (rootObject.has("prev") && rootObject.getJSONObject("prev").has("uuid")){
      Collection prevDaily = new Collection();
      this.fillIssue(prevDaily, rootObject.getJSONObject("prev"));
      daily.setParent(prevDaily);
    }
    if (rootObject.has("next") && rootObject.getJSONObject("next").has("uuid")){
      Collection nextDaily = new Collection();
      this.fillIssue(nextDaily, rootObject.getJSONObject("next"));
      daily.setNext(nextDaily);
    }
    
    // Without list_datas the items, papers and tags stay unset, and first_data is ignored even if
    // present.
    if (rootObject.has("list_datas")) {
      JSONArray datas = rootObject.getJSONArray("list_datas");

      List collectItems = new ArrayList();
      List papers = new ArrayList();
      List tags = new ArrayList();
      // j 为 -1 时先处理 first_data, 没有 first_data 时直接从列表开头开始
      for (int j = -1; j < datas.length(); j++) {
        JSONObject data = null;
        // With first_data and two list entries, items come out as first_data, datas[0], datas[1];
        // without first_data the pass for j = -1 is skipped and only the two list entries are
        // read.
        if (j < 0 && rootObject.has("first_data"))
          data = rootObject.getJSONObject("first_data");
        else {
          if (j < 0)
            continue;
          data = (JSONObject) datas.opt(j);
        }

        // Every entry adds one CollectionItem holding its association_id, but only PAPER and TAG
        // entries also add a detail object, so items can be longer than papers plus tags and
        // positions do not line up across the three lists.
        ItemType type = CollectionItem.parseType(data.getString("type"));
        String value = data.getString("association_id");
        CollectionItem item = new CollectionItem(type);
        item.setValue(value);
        collectItems.add(item);
        if (type == ItemType.PAPER) {
          Paper paper = new Paper();
          this.fillPaper(paper, data.getJSONObject("detail"));
          papers.add(paper);
        } else if (type == ItemType.TAG) {
          Tag tag = new Tag();
          this.fillTag(tag, data.getJSONObject("detail"));
          tags.add(tag);
        }
      }

      daily.setItems(collectItems);
      daily.setPapers(papers);
      daily.setTags(tags);
    }

    Result result = new Result();
    result.setData(daily);
    return result;
  }

}

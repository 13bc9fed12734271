/*
 * Reads the "paper_list" array of a JSON response into a list of Paper objects in array order, set
 * as the data of a Result. fillPaper requires every key it reads, so one missing key in any
 * element throws JSONException and no partial list is returned. A null response gives a failed
 * Result instead.
 */
package com.sylatia.data.json;

import com.sylatia.model.Paper;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperListParser implements ResultParser {

  /**
   * 构造论文.
   * 
   * @param paper 论文
   * @param json JSON对象
   * @throws JSONException JSON解析异常
   */
  private void fillPaper(Paper paper, JSONObject json) throws JSONException {
    paper.setId(json.getString("id"));
    // The JSON uuid becomes the paper's code, while id goes into its id.
    paper.setCode(json.getString("uuid"));
    paper.setTitle(json.getString("title"));
    paper.setEnglishTitle(json.getString("en_title"));
    paper.setShareTitle(json.getString("share_title"));
    paper.setTypeName(json.getString("type"));
    paper.setPeriodical(json.getString("periodical"));
    paper.setPeriodicalId(json.getString("periodical_id"));
    paper.setTime(json.getString("time"));
    paper.setImpactFactor(json.getString("impact_factor"));
    // Image keys here are summary_image_big and summary_image_small, unlike the daily response,
    // which uses image_big and image.
    paper.setSummaryImageBig(json.getString("summary_image_big"));
    paper.setSummaryImageSmall(json.getString("summary_image_small"));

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

    // An open_source of "1" marks the paper as not open; any other string marks it open.
    if (json.getString("open_source").equals("1"))
      paper.setOpen(false);
    else
      paper.setOpen(true);

    // coll_time is required here, so every paper_list element must carry it.
    paper.setCollectionTime(json.getString("coll_time"));
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json != null) {
      List papers = new ArrayList();
      // A missing "paper_list" key makes getJSONArray throw JSONException.
      JSONArray datas = json.getJSONArray("paper_list");
      for (int i = 0; i < datas.length(); i++) {
        JSONObject data = (JSONObject) datas.opt(i);
        Paper paper = new Paper();
        this.fillPaper(paper, data);
        papers.add(paper);
      }

      Result result = new Result();
      result.setData(papers);
      return result;
    }

    return Result.createFail();
  }
}

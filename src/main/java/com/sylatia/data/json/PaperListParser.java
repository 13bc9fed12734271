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
    // Every key read with getString is required; one missing key aborts the whole list with
    // JSONException.
    paper.setId(json.getString("id"));
    paper.setCode(json.getString("uuid"));
    paper.setTitle(json.getString("title"));
    paper.setShortTitle(json.getString("en_title"));
    paper.setFullTitle(json.getString("share_title"));
    paper.setJournal(json.getString("type"));
    paper.setVolume(json.getString("periodical"));
    paper.setPages(json.getString("periodical_id"));
    paper.setLanguage(json.getString("time"));
    paper.setImpactFactor(json.getString("impact_factor"));
    paper.setUrl(json.getString("summary_image_big"));
    paper.setKeywords(json.getString("summary_image_small"));

    paper.setPublishYear(json.getString("author"));
    paper.setPublishDate(json.getString("first_author"));
    paper.setPageRange(json.getString("corresponding_author"));
    paper.setCites(json.getString("keywords"));
    paper.setSummary(json.getString("en_summary"));
    paper.setDoi(json.getString("summary"));
    paper.setIsbn(json.getString("summary_image"));
    paper.setPdfUrl(json.getString("publisher"));
    paper.setSourceText(json.getString("publisher_id"));
    paper.setReviewers(json.getString("pub_time"));
    paper.setCitationText(json.getString("doi"));

    // Exactly "1" sets open to false; any other value sets it to true.
    if (json.getString("open_source").equals("1"))
      paper.setOpen(false);
    else
      paper.setOpen(true);

    paper.setPublisher(json.getString("coll_time"));
  }

  @Override
  public Result parse(Map config, JSONObject json) throws JSONException {
    if (json != null) {
      List papers = new ArrayList();
      // The "paper_list" array is required; getJSONArray throws JSONException when it is missing.
      JSONArray datas = json.getJSONArray("paper_list");
      for (int i = 0; i < datas.length(); i++) {
        // Each element must be a JSON object, or the cast fails.
        JSONObject data = (JSONObject) datas.opt(i);
        Paper paper = new Paper();
        this.fillPaper(paper, data);
        papers.add(paper);
      }

      // An empty array gives a result holding an empty list.
      Result result = new Result();
      result.setData(papers);
      return result;
    }

    return Result.createFail();
  }
}

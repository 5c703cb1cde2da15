/*
 * Score card payload: an average score and a comment count, both kept as strings, plus a more-link
 * text.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

/**
 * 目的地页评分卡片
 * 
 */
public class ScoreCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public String moreDesc;
    public String commentAvgScore;
    public String commentCount;
}

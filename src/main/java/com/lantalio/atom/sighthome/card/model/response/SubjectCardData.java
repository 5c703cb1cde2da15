/*
 * Each entrance carries a title, an image and a link, and holds a subjectList whose items carry
 * only a title and a link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选用
 * 两级嵌套
 * 
 */
public class SubjectCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public List<SubjectEntrance> itemList;

    public static class SubjectEntrance implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String imgUrl;
        public String scheme;
        /**
         * Second level of the nesting; its items have no image.
         */
        public List<SubjectActivity> subjectList;
    }

    public static class SubjectActivity implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String scheme;
    }
}

/*
 * Response shape for a list of scheme models under data. Each model is a serializable record of
 * type, action, parameter class name, service map key, tag and route target strings. The data
 * object inherits serverTrace handling from SightBaseData.
 */
package com.lantalio.atom.sighthome.model.local;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

import java.io.Serializable;
import java.util.List;

public class SightSchemeModelResult {
    public ModelData data;

    public static class ModelData extends SightBaseResult.SightBaseData {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        public List<SchemeModel> list;
    }

    public static class SchemeModel implements Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        public String type;
        public String action;
        public String paramClass;
        public String serviceMapKey;
        public String tag; //标签
        public String target; //路由跳转
    }

}

/*
 * Base request parameter whose constructor copies the user's name, id, uuid and three cookies from
 * UCUtils into public fields that subclasses inherit. When UCUtils reports no valid user, those
 * fields stay null.
 */
package com.lantalio.atom.sighthome.model.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.lantalio.patch.model.param.BaseCommonParam;
import com.lantalio.patch.util.UCUtils;

import java.util.Map;

/**
 * 基本参数
 */
public class SightBaseParam extends BaseCommonParam {
    public static final String TAG = "SightBaseParam";
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * T 端Cookie
     */
    public String tcookie;
    /**
     * V 端Cookie
     */
    public String vcookie;
    /**
     * Q 端Cookie
     */
    public String qcookie;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户名字
     */
    public String uname;
    /**
     * uuid，登录唯一标识
     */
    public String uuid;

    /**
     * This field and the two scheme fields below are excluded from fastjson serialization and
     * deserialization, so they are never written to or read from JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public String serviceMapKey;

    @JSONField(serialize = false, deserialize = false)
    public String scheme;
    @JSONField(serialize = false, deserialize = false)
    public String schemeType;

    public SightBaseParam() {
        UCUtils uc = UCUtils.getInstance();
        if (UCUtils.getInstance().userValidate()) {
            this.uname = uc.getUsername();
            this.userId = uc.getUserid();
            this.uuid = uc.getUuid();
            this.qcookie = uc.getQcookie();
            this.vcookie = uc.getVcookie();
            this.tcookie = uc.getTcookie();
        }
    }

    /**
     * Does nothing in this class; the map and ordFields arguments are ignored.
     */
    @SuppressWarnings("rawtypes")
    public void setParam(Map paramMap, String ordFields){

    }

}

/*
 * Routes a URL either straight to the app's scheme dispatcher or, for external http links, through
 * a browser scheme that wraps the link. dispatchScheme asks isTouchScheme which path applies. On
 * the web path, getUrlWithCatString adds or replaces a cat statistics parameter and appends the
 * gid; the result is then JSON-wrapped and URL-encoded into the browser scheme. The single
 * instance is created on the first getInstance call and holds no state.
 */
package com.lantalio.atom.sighthome.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.sighthome.framework.statistics.CatInfo;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.tools.log.QLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemeHelper {
    
    private static SchemeHelper mInstance;
    
    private SchemeHelper() {
        
    }
    
    public static SchemeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SchemeHelper();
        }
        return mInstance;
    }
    
    /**
     * A null or empty url is dropped. Anything that is not an external http link, including https
     * and app schemes, goes to SchemeDispatcher unchanged.
     */
    public void dispatchScheme(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        if (isTouchScheme(url)) {
            dispatchSchemeForWap(ctx, url);
        } else {
            SchemeDispatcher.sendScheme(ctx, url);
            
        }
        
    }
    
    /**
     * 判断是否为需要用网页打开的http链接（本模块域名除外）
     */
    public static boolean isTouchScheme(String url) {
        boolean isTouchURL = false;
        
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // The encoded authority includes any port or user info. A host written with a port
            // therefore does not match the module's domain and is treated as external.
            String host = uri.getEncodedAuthority();
            // 外部http链接走网页处理
            if ("http".equals(uri.getScheme()) && !"sighthome.host.example".equals(host)) {
                isTouchURL = true;
            }
        }
        
        return isTouchURL;
    }
    
    /**
     * 用webview打开URL
     * 
     * @param ctx
     * @param url 要打开的链接
     * @return 总是返回true
     */
    public boolean dispatchSchemeForWap(Context ctx, String url) {
        
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("url", getUrlWithCatString(url));
                url = "http://browser.host.example/get/nativeJs?params=" + URLEncoder.encode(jo.toString(), "utf-8");
                SchemeDispatcher.sendScheme(ctx, url);    
            } catch (UnsupportedEncodingException uee) {
                // On this exception the link is never dispatched, yet the method still returns
                // true.
                uee.printStackTrace();
            }
            
        }
        return true;
    }
    
    private String getUrlWithCatString(String url) {
        if(TextUtils.isEmpty(url)){
            return url;
        }
        
        QLog.d("StatisticsParam", "to WAP url: " + url);
        CatInfo mCatInfo = new CatInfo();
        // The cat info starts from the current global statistics parameters. When the url already
        // carries a cat, it is merged on top further down.
        mCatInfo.updateParamByURLCat(StatisticsParam.getInstance().toString());
        StringBuilder rtn = new StringBuilder();
        try {
            if (!url.contains("?cat=") && !url.contains("&cat=")) {// 判断URL中是否有OLD的cat参数
                QLog.d("StatisticsParam", "to WAP no cat in scheme url");
                rtn.append(url);
                if (url.contains("?")) {
                    rtn.append("&");
                } else {
                    rtn.append("?");
                }
                rtn.append("cat=").append(mCatInfo.genSchemeCatString());
            } else {// 已有OLD的cat参数
                String catInUrl = "";
                // Group 1 is the delimiter before cat (start, ? or &). Group 2 is the value up to
                // the next & or backslash, and group 3 is the following & or end of string. In
                // ?a=1&cat=abc&b=2 it matches &cat=abc& with value abc.
                Pattern p2 = Pattern.compile("(^|\\?|&)cat=([^\\\\&]*)(&|$)");
                Matcher m2 = p2.matcher(url);
                // find moves the matcher forward; the replaceFirst below resets it and searches
                // again from the start, so both calls see the same match.
                if (m2.find() && !TextUtils.isEmpty(m2.group(2))) {
                    QLog.d("StatisticsParam", "to WAP catInUrl origin 2:'" + m2.group(2) + "'");
                    catInUrl = m2.group(2);
                }
                QLog.d("StatisticsParam", "to WAP catInUrl:'" + catInUrl + "'");

                // 保持cat为JSON格式
                mCatInfo.updateParamByURLCat(URLDecoder.decode(catInUrl, "utf-8"));
                // Only the matched parameter's value is swapped; a url the pattern misses stays
                // as it is.
                url = m2.replaceFirst("$1cat=" + mCatInfo.genSchemeCatString() + "$3");
                rtn.append(url);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Only the decode can throw here (a malformed escape in the cat), and it runs before
            // the replace, so the url is appended as it was.
            rtn.append(url);
            e.printStackTrace();
        }

        // 带上统计信息 gid
        String gid = GlobalEnv.getInstance().getGid();
        // In every branch the url now carries a cat parameter, so the gid is joined with & rather
        // than ?.
        if(!TextUtils.isEmpty(gid)) {
            rtn.append("&gid=").append(gid);
        }
    
        QLog.d("StatisticsParam", "to WAP url with cat : " + rtn.toString());
        return rtn.toString();
    } 
    
}

/*
 * Holds the tracking parameters of the cat string in a sorted map and converts between that map
 * and an "key=value&key=value" string. Values come in through typed chainable setters, by parsing
 * an existing cat string, or by copying known keys from another map, and all of these go through
 * setValueByKey, which skips null or empty keys and values. Clear methods remove related groups of
 * keys, and toCatString joins the map in key order, which genSchemeCatString then URL-encodes
 * once. clone gives the copy its own map.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CatInfo implements Cloneable {
    public static final String TAG = CatInfo.class.getSimpleName();
    /**
     * 保存cat信息的参数集合，包括了in_track，ex_track，dist_city,current_city
     * utmr_t, utmr_other, utmr_value, from_area, from_index, from_other,
     * from_value, typefilter_value, areafilter_value, list_index1, list_index2, clk
     */
    private Map<String, String> paramMap = new TreeMap<String, String>();

    /**
     * Returns null when utmr_t was never set or has been cleared.
     */
    public String getUtmrT()
    {
        return paramMap.get(Constants.UTMR_T);
    }

    public boolean containsUtmrT()
    {
        return paramMap.containsKey(Constants.UTMR_T);
    }

    public boolean containsInTrack()
    {
        return paramMap.containsKey(Constants.IN_TRACK);
    }

    public boolean containsExTrack()
    {
        return paramMap.containsKey(Constants.EX_TRACK);
    }

    public String getInTrack()
    {
        // Gives the same result as a plain get, since setValueByKey never stores null.
        return paramMap.containsKey(Constants.IN_TRACK) ? paramMap.get(Constants.IN_TRACK) : null;
    }

    public String getExTrack()
    {
        return paramMap.containsKey(Constants.EX_TRACK) ? paramMap.get(Constants.EX_TRACK) : null;
    }

    /**
     * Like every setter here it returns this for chaining, and a null or empty value is ignored,
     * so setInTrack("") leaves any earlier in_track in place.
     */
    public CatInfo setInTrack(String intrack)
    {
        setValueByKey(Constants.IN_TRACK, intrack);
        return this;
    }

    public CatInfo setExTrack(String extrack)
    {
        setValueByKey(Constants.EX_TRACK, extrack);
        return this;
    }

    public CatInfo setLocationCity(String current_city)
    {
        setValueByKey(Constants.CURRENT_CITY, current_city);
        return this;
    }

    public CatInfo setDistCity(String dist_city)
    {
        setValueByKey(Constants.DIST_CITY, dist_city);
        return this;
    }

    public CatInfo setClk(String clk)
    {
        setValueByKey(Constants.CLK, clk);
        return this;
    }

    public CatInfo setTypeFilterValue(String typefilter_value)
    {
        setValueByKey(Constants.TYPEFILTER_VALUE, typefilter_value);
        return this;
    }

    public CatInfo setAreaFilterValue(String areafilter_value)
    {
        setValueByKey(Constants.AREAFILTER_VALUE, areafilter_value);
        return this;
    }

    public CatInfo setFrom(String from_area, String from_value, String from_index, String from_other)
    {
        // Clearing first removes the list indices, filters, clk and from_other too, so after
        // setFrom("a", "v", "1", null) no from_other remains even if one was set before.
        clearFrom();
        setFromArea(from_area);
        setFromValue(from_value);
        setFromIndex(from_index);
        setFromOther(from_other);
        return this;
    }

    public CatInfo setFrom(String from_area, String from_value, int from_index, String from_other)
    {
        // Same as the string variant, with the index converted to its decimal text.
        clearFrom();
        setFromArea(from_area);
        setFromValue(from_value);
        setFromIndex(from_index);
        setFromOther(from_other);
        return this;
    }

    public CatInfo setFromArea(String from_area)
    {
        setValueByKey(Constants.FROM_AREA, from_area);
        return this;
    }

    public CatInfo setFromOther(String from_other)
    {
        setValueByKey(Constants.FROM_OTHER, from_other);
        return this;
    }

    public CatInfo setFromValue(String from_value)
    {
        setValueByKey(Constants.FROM_VALUE, from_value);
        return this;
    }

    public CatInfo setFromIndex(String from_index)
    {
        setValueByKey(Constants.FROM_INDEX, from_index);
        return this;
    }

    public CatInfo setFromIndex(int from_index)
    {
        // The int becomes decimal text, for example 3 becomes "3", which is never empty and so is
        // always stored.
        setFromIndex(String.valueOf(from_index));
        return this;
    }

    public CatInfo setListIndex2(String list_index2)
    {
        setValueByKey(Constants.LIST_INDEX2, list_index2);
        return this;
    }

    public CatInfo setListIndex2(int list_index2)
    {
        setListIndex2(String.valueOf(list_index2));
        return this;
    }

    public CatInfo setListIndex1(String list_index1)
    {
        setValueByKey(Constants.LIST_INDEX1, list_index1);
        return this;
    }

    public CatInfo setListIndex1(int list_index1)
    {
        setListIndex1(String.valueOf(list_index1));
        return this;
    }

    public CatInfo setUtmrOther(String utmr_other)
    {
        setValueByKey(Constants.UTMR_OTHER, utmr_other);
        return this;
    }

    public CatInfo setUtmrValue(String utmr_value)
    {
        setValueByKey(Constants.UTMR_VALUE, utmr_value);
        return this;
    }

    public CatInfo setUtmrT(String utmr_t)
    {
        setValueByKey(Constants.UTMR_T, utmr_t);
        return this;
    }

    public CatInfo clearFrom()
    {
        // Removes every key that clearFromWithoutResultType removes, plus from_other.
        clearFromWithoutResultType();
        paramMap.remove(Constants.FROM_OTHER);
        return this;
    }

    public CatInfo clearCity()
    {
        paramMap.remove(Constants.CURRENT_CITY);
        paramMap.remove(Constants.DIST_CITY);
        return this;
    }

    /**
     * Removes the from fields, list indices, filters and clk, but keeps from_other.
     */
    public CatInfo clearFromWithoutResultType()
    {
        paramMap.remove(Constants.FROM_AREA);
        paramMap.remove(Constants.FROM_INDEX);
        paramMap.remove(Constants.FROM_VALUE);
        paramMap.remove(Constants.LIST_INDEX1);
        paramMap.remove(Constants.LIST_INDEX2);
        paramMap.remove(Constants.TYPEFILTER_VALUE);
        paramMap.remove(Constants.AREAFILTER_VALUE);
        paramMap.remove(Constants.CLK);
        return this;
    }

    public CatInfo clearUtmr()
    {
        // Removes utmr_t, utmr_value and utmr_other.
        clearUtmrWithoutResultType();
        paramMap.remove(Constants.UTMR_OTHER);
        return this;
    }

    /**
     * Removes utmr_t and utmr_value but keeps utmr_other.
     */
    public CatInfo clearUtmrWithoutResultType()
    {
        paramMap.remove(Constants.UTMR_T);
        paramMap.remove(Constants.UTMR_VALUE);
        return this;
    }

    public CatInfo clearClk()
    {
        // clk is also removed by clearFrom and clearFromWithoutResultType.
        paramMap.remove(Constants.CLK);
        return this;
    }

    /**
     * Removes in_track with all utmr and from fields; ex_track and the two cities stay.
     */
    public CatInfo clearIntrack()
    {
        paramMap.remove(Constants.IN_TRACK);
        clearUtmr();
        clearFrom();
        return this;
    }

    public CatInfo clear()
    {
        paramMap.clear();
        return this;
    }

    /**
     * 从已有的cat参数中解析所对应的变量
     *
     * @param cat
     */
    public void updateParamByURLCat(String cat)
    {
        // A null or empty cat leaves the map unchanged.
        if(TextUtils.isEmpty(cat)){
            return;
        }
        try
        {
            // The pairs are not URL-decoded, so an encoded cat string must be decoded before it is
            // passed in.
            String []infos=cat.split("&");
            for(String info:infos){
                String []keyValue=info.split("=");
                // A key with no value is effectively a no-op, since setValueByKey ignores the
                // empty string and any existing value is kept; "a=" also lands here because split
                // drops trailing empty parts.
                if(keyValue.length==1){
                    setValueByKey(keyValue[0], "");
                }
                // Only the text between the first and second "=" is kept, so "a=b=c" stores "b"
                // under "a"; "=x" has an empty key and is ignored.
                if(keyValue.length>1){
                    setValueByKey(keyValue[0], keyValue[1]);
                }
            }
        }
        catch (Exception e)
        {
            // On an exception, pairs already applied stay in the map.
            e.printStackTrace();
        }
    }

    /**
     * 根据传入的字段进行更新
     *
     * @param map
     */
    public void updateParamByMap(Map<String, String> map)
    {
        // Only the sixteen keys below are copied and other entries are ignored; unlike setFrom
        // nothing is cleared first, and empty values do not overwrite.
        if(map.containsKey(Constants.IN_TRACK)){
            setInTrack(map.get(Constants.IN_TRACK));
        }
        if(map.containsKey(Constants.EX_TRACK)){
            setExTrack(map.get(Constants.EX_TRACK));
        }
        if(map.containsKey(Constants.CURRENT_CITY)){
            setLocationCity(map.get(Constants.CURRENT_CITY));
        }
        if(map.containsKey(Constants.DIST_CITY)){
            setDistCity(map.get(Constants.DIST_CITY));
        }

        if(map.containsKey(Constants.UTMR_T)){
            setUtmrT(map.get(Constants.UTMR_T));
        }
        if(map.containsKey(Constants.UTMR_VALUE)){
            setUtmrValue(map.get(Constants.UTMR_VALUE));
        }
        if(map.containsKey(Constants.UTMR_OTHER)){
            setUtmrOther(map.get(Constants.UTMR_OTHER));
        }

        if(map.containsKey(Constants.FROM_AREA)){
            setFromArea(map.get(Constants.FROM_AREA));
        }
        if(map.containsKey(Constants.FROM_INDEX)){
            setFromIndex(map.get(Constants.FROM_INDEX));
        }
        if(map.containsKey(Constants.FROM_VALUE)){
            setFromValue(map.get(Constants.FROM_VALUE));
        }
        if(map.containsKey(Constants.FROM_OTHER)){
            setFromOther(map.get(Constants.FROM_OTHER));
        }

        if(map.containsKey(Constants.TYPEFILTER_VALUE)){
            setTypeFilterValue(map.get(Constants.TYPEFILTER_VALUE));
        }
        if(map.containsKey(Constants.AREAFILTER_VALUE)){
            setAreaFilterValue(map.get(Constants.AREAFILTER_VALUE));
        }

        if(map.containsKey(Constants.LIST_INDEX1)){
            setListIndex1(map.get(Constants.LIST_INDEX1));
        }
        if(map.containsKey(Constants.LIST_INDEX2)){
            setListIndex2(map.get(Constants.LIST_INDEX2));
        }
        if(map.containsKey(Constants.CLK)){
            setClk(map.get(Constants.CLK));
        }
    }

    /**
     * 将paramMap转换成String
     *
     * @return
     */
    private String toCatString()
    {
        // Keys come out in TreeMap order, so setting in_track=s_APP_1 and clk=as_yud gives
        // "clk=as_yud&in_track=s_APP_1"; an empty map gives "".
        StringBuilder sbls = new StringBuilder();
        Iterator<String> iterator = paramMap.keySet().iterator();
        String key;
        String value;
        boolean isFirst = true;
        while (iterator.hasNext())
        {
            key = iterator.next();
            value = paramMap.get(key);
            // No "&" goes before the first pair, only between pairs.
            if (isFirst)
            {
                sbls.append(key + "=" + value);
            }
            else
            {
                sbls.append("&" + key + "=" + value);
            }
            if (isFirst)
            {
                isFirst = false;
            }
        }

        return sbls.toString();
    }

    /**
     * 拼装cat字符串，并且encode一次
     */
    public String genSchemeCatString() throws UnsupportedEncodingException
    {
        // The whole string is encoded as one value, so "clk=as_yud&in_track=s_APP_1" becomes
        // "clk%3Das_yud%26in_track%3Ds_APP_1".
        return URLEncoder.encode(toCatString(), "utf-8");
    }

    @Override
    public String toString()
    {
        // Returns the unencoded form; use genSchemeCatString when the encoded one is needed.
        return toCatString();
    }

    private void setValueByKey(String key, String value)
    {
        // This single check is why no stored key or value is ever null or empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
        {
            paramMap.put(key, value);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone is shallow, so the clone is given its own copy of paramMap and a change
        // made through either object leaves the other as it was.
        CatInfo copy = (CatInfo) super.clone();
        copy.paramMap = new TreeMap<String, String>(paramMap);
        return copy;
    }
}

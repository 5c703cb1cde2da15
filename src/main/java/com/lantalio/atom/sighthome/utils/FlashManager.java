/*
 * Keeps a persisted map from flash id to the time that flash was last shown, in milliseconds,
 * under one storage key. It uses that map to decide whether a flash may show again.
 * saveFlashRecord rewrites the whole map after each show. canShowFlash reads the map and compares
 * the whole days elapsed with the item's interval.
 */
package com.lantalio.atom.sighthome.utils;

import android.text.TextUtils;

import com.lantalio.atom.sighthome.card.model.response.MDDCardResult;

import java.util.HashMap;

public class FlashManager {
    
    private static final String KEY_FLASH_MAP = "flash_record_map";
    
    public static HashMap<String, Long> readFlashRecord(){
        Object object = StorageUtils.getInstance().getSerializable(KEY_FLASH_MAP);
        // The cast is unchecked, so a stored value of another type throws ClassCastException. A
        // null read stays null, and callers treat it as no records.
        return (HashMap<String, Long>)object;
    }
    
    /**
     * 记录flash显示的时间
     * @param fid flash标记
     */
    public static void saveFlashRecord(String fid) {
        if(TextUtils.isEmpty(fid)){
            return;
        }
        HashMap<String, Long> recordMap = readFlashRecord();
        if(recordMap == null) {
            recordMap = new HashMap<String, Long>();
        }
        // The remove and put together leave exactly one entry per id, holding the latest show
        // time.
        if(recordMap.containsKey(fid)){
            recordMap.remove(fid);
        }
        Long lastTime = System.currentTimeMillis();
        recordMap.put(fid, lastTime);
        StorageUtils.getInstance().putSerializable(KEY_FLASH_MAP, recordMap);
    }
    
    /**
     * 检查是否可以播放flash
     * @param item flash信息，含标记、图片和间隔天数
     * @return 可以播放时返回true
     */
    public static boolean canShowFlash(MDDCardResult.SightFlash item){
        if(item == null || TextUtils.isEmpty(item.fid) || TextUtils.isEmpty(item.imageUrl)) {
            return false;
        }
        boolean result = true;
        HashMap<String, Long> recordMap = FlashManager.readFlashRecord();
        if(recordMap != null && recordMap.containsKey(item.fid)){
            // An id that was never recorded can show at once; a recorded id must wait out its
            // interval.
            result = isTimeout(recordMap.get(item.fid), item.inteval);
        }
        return result;
    }
    
    /**
     * 检查距上次显示是否已过间隔天数
     * 
     * @param lastTime 上次显示的时间
     * @param inteval 间隔天数
     * @return 已过期时返回true
     */
    private static boolean isTimeout(long lastTime, int inteval) {
        // Elapsed time is counted in whole days, truncated. Shown 36 hours ago gives 1, so an
        // interval of 1 passes and an interval of 2 does not. An interval of 0 passes unless the
        // clock has moved back a full day.
        long days = (System.currentTimeMillis() - lastTime) / (1000 * 60 * 60 * 24);
        if (days >= inteval) {
            return true;
        }
        return false;
    }
    
}

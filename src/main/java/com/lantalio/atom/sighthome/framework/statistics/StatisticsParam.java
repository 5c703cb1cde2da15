/*
 * Holds the process-wide statistics context as a single CatInfo behind one shared instance. Most
 * setters and clear methods delegate to that CatInfo and return the shared instance, so calls can
 * be chained to reset one group of fields at a time. toString gives the cat string that
 * SightNetworkEngineWithCat attaches to requests and that TraceItem records, so every change here
 * applies to all later requests and trace items.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import android.text.TextUtils;

import com.lantalio.atom.sighthome.framework.utils.CityCache;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 采用链式调用，每次reset一部分参数的方式
 */
public class StatisticsParam {

	private static final StatisticsParam instance = new StatisticsParam();
	private CatInfo mCatInfo = new CatInfo();
	
	private StatisticsParam(){
	}

	public static StatisticsParam getInstance(){
		return instance;
	}
	
	// 简单获取函数
	public String getInTrack(){
		return mCatInfo.getInTrack();
	}
	
	public String getExTrack(){
		return mCatInfo.getExTrack();
	}
	
	public String getUtmrT(){
		return mCatInfo.getUtmrT();
	}
	
	public boolean containsInTrack(){
		return mCatInfo.containsInTrack();
	}
	
	public boolean containsUtmrT(){
		return mCatInfo.containsUtmrT();
	}
	
	public boolean containsExTrack() {
		return mCatInfo.containsExTrack();
	}

	/**
	 * Returns the live shared object, not a copy, so changes made through it show up in toString.
	 */
	public CatInfo getCatInfo(){
		return mCatInfo;
	}
	
	// 设置函数
	public StatisticsParam setCatInfo(CatInfo catInfo){
		// The incoming CatInfo is turned into its cat string and parsed into the existing object,
		// which keeps mCatInfo as the same instance that earlier getCatInfo callers hold.
		String cat=catInfo.toString();
		mCatInfo.updateParamByURLCat(cat);
		return this;
	}
	
	public StatisticsParam setInTrack(String intrack){
		mCatInfo.setInTrack(intrack);
		return instance;
	}
	
	public StatisticsParam setExTrack(String extrack){
		mCatInfo.setExTrack(extrack);
		return instance;
	}
	
	public StatisticsParam setClk(String clk){
		mCatInfo.setClk(clk);
		return instance;
	}
	
	public StatisticsParam setTypeFilterValue(String filterType) {
		mCatInfo.setTypeFilterValue(filterType);
		return instance;
	}

	public StatisticsParam setAreaFilterValue(String areaFilter) {
		mCatInfo.setAreaFilterValue(areaFilter);
		return instance;
	}

	public StatisticsParam setListIndex(String listIndex1, String listIndex2){
		mCatInfo.setListIndex1(listIndex1).setListIndex2(listIndex2);
		return instance;
	}
	
	public StatisticsParam setListIndex(int listIndex1, int listIndex2){
		mCatInfo.setListIndex1(listIndex1).setListIndex2(listIndex2);
		return instance;
	}
	
	public StatisticsParam setListIndex2(int listIndex2){
		mCatInfo.setListIndex2(listIndex2);
		return instance;
	}
	
	public StatisticsParam setFrom(String fromArea, String fromType, String fromIndex, String fromOptionValue){
		// Clears the whole from group first, so values from an earlier setFrom cannot mix with the
		// new ones.
		mCatInfo.clearFrom();
		mCatInfo.setFromArea(fromArea).setFromValue(fromType).setFromIndex(fromIndex).setFromOther(fromOptionValue);
		return instance;
	}
	
	public StatisticsParam setFromOther(String fromOptionValue){
		mCatInfo.setFromOther(fromOptionValue);
		return instance;
	}
	
	public StatisticsParam setFromArea(String fromArea){
		mCatInfo.setFromArea(fromArea);
		return instance;
	}
	
	public StatisticsParam setFrom(String fromArea, String fromType, int fromIndex, String fromOptionValue){
		mCatInfo.setFrom(fromArea, fromType, fromIndex, fromOptionValue);
		return instance;
	}
	
	public StatisticsParam setFromWithoutFromOther(String fromArea, String fromType, String fromIndex){
		// Uses a narrower clear than setFrom before setting area, type and index.
		mCatInfo.clearFromWithoutResultType();		
		mCatInfo.setFromArea(fromArea).setFromValue(fromType).setFromIndex(fromIndex);
		return instance;
	}
	
	
	public StatisticsParam setFromWithoutFromOther(String fromArea, String fromType, int fromIndex){
		mCatInfo.clearFromWithoutResultType();		
		mCatInfo.setFromArea(fromArea).setFromValue(fromType).setFromIndex(fromIndex);
		return instance;
	}
	
	public StatisticsParam setUtmr(String utmrT, String utmrValue, String utmrOption){
		// Clears the utmr group first, then sets all three of its values together.
		mCatInfo.clearUtmr();
		mCatInfo.setUtmrT(utmrT).setUtmrValue(utmrValue).setUtmrOther(utmrOption);
		return instance;
	}
	
	public StatisticsParam setUtmrT(String utmrT){
		mCatInfo.setUtmrT(utmrT);
		return instance;
	}
	
	public StatisticsParam clearFrom(){
		mCatInfo.clearFrom();
		return instance;
	}
	
	public StatisticsParam clearUtmr(){
		mCatInfo.clearUtmr();
		return instance;
	}
	
	public StatisticsParam clearClk(){
		mCatInfo.clearClk();
		return instance;
	}
	
	public StatisticsParam clearIntrack(){
		mCatInfo.clearIntrack();
		return instance;
	}
	
	public StatisticsParam clear(){
		mCatInfo.clear();
		return instance;
	}

	public StatisticsParam setLocationCity(String city){
		mCatInfo.setLocationCity(city);
		return instance;
	}
	
	public StatisticsParam updateCity(String city){
		// The argument sets only the destination city. The parameter is then reused to hold the
		// cached location city, which is written only when it is non-empty, so an earlier location
		// city is kept otherwise.
		mCatInfo.setDistCity(city);
		
		city = CityCache.getLocationCity("");
		if(!TextUtils.isEmpty(city)){
			setLocationCity(city);
		}
		return instance;
	}
	
	public StatisticsParam updateCity(){
		// Takes the destination city from CityCache and then follows the same path as
		// updateCity(String).
		String city = CityCache.getDistCity();
		return updateCity(city);
	}
	
	public StatisticsParam clearAndSetInTrack(String intrack) {
		// clear() wipes every field, so the result carries only the given intrack.
		return clear().setInTrack(intrack);
	}

	public StatisticsParam clearAndSetExTrack(String extrack) {
		return clear().setExTrack(extrack);
	}


	/**
	 * 不带cat的参数
	 */
	@Override
	public String toString(){
		return mCatInfo.toString();
	}

	public void updateParamByURLCat(String urlQueryCat){
		mCatInfo.updateParamByURLCat(urlQueryCat);
	}

	public void updateParamByMap(Map<String, String> map){
		mCatInfo.updateParamByMap(map);
	}

	/**
	 * @return 带"cat="前缀的scheme参数，编码失败时返回空串
	 */
	public String genSchemeCatString(){
		// If encoding fails, the assignment below never runs and the method returns an empty
		// string, not a bare "cat=".
		String cat = "";
		try {
			cat = "cat=" + getCatInfo().genSchemeCatString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cat;
	}
}

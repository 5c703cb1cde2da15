/*
 * Holds int request codes 1 through 20, one for each screen flow such as adding contacts, picking
 * a date, paying or logging in. Each value is used once within the class.
 */
package com.lantalio.atom.sighthome.model.entity;

/**
 * These codes rise by one from 1, while SRequestCode starts at 0x400 (1024), so the two sets stay
 * apart while this one stays below 1024. Codes 15 and 16 share a description but have distinct
 * values.
 */
public class RequestCode {
	/**
	 * 新增联系人
	 */
	public final static int REQUEST_CODE_ADD_CONTACT = 1;

	/**
	 * 新增联系人(注册逻辑用)
	 */
	public final static int REQUEST_CODE_LOGIN_FOR_CONTACT = 2;

	/**
	 * 日历选择
	 */
	public static final int REQUEST_CODE_FOR_CALENDAR = 3;

	/**
	 * 登录界面跳转(常旅)
	 */
	public final static int REQUEST_CODE_LOGIN_FOR_CUSTOMER = 4;

	/**
	 * 点击选择正常旅客
	 */
	public static final int REQUEST_CODE_FOR_SELECT_CUSTOMER = 5;

	/**
	 * 点击添加住客
	 */
	public static final int REQUEST_CODE_ADD_PASSENGER = 6;
	
	/**
	 * 跳转到订单支付界面发起支付
	 */
	public static final int REQUEST_CODE_FOR_PAY = 7;
	/**
	 * 机票订单，选择邮递地址页面，添加邮递地址
	 */
	public static final int REQUEST_CODE_FOR_EXPRESS_ADDRESS = 8;
	
	/**
	 * 机票订单，选择邮递地址页面，跳转选择邮递地址
	 */
	public static final int REQUEST_CODE_FOR_SELECT_ADDRESS = 9;
	
	/**
	 * 当前用户联系人修改
	 */
	public final static int REQUEST_CODE_FOR_MODIFY_CONTACT = 10;
	
	/**
	 * 完善邮递地址页面，选择省跳转
	 */
	public final static int REQUEST_CODE_FOR_ADDRESS_SEL_PROVICE = 11;
	
	/**
	 * 完善邮递地址页面，选择城市跳转
	 */
	public final static int REQUEST_CODE_FOR_ADDRESS_SEL_CITY = 12;

	/**
	 * 完善邮递地址页面，通讯录
	 */
	public final static int REQUEST_CODE_FOR_ADDRESS_BOOK = 13;

	/**
	 * 收藏登录
	 */
	public final static int REQUEST_CODE_LOGIN_FOR_FAVORITE = 14;

	/**
	 * 选择国家和国家区号
	 */
	public final static int REQUEST_CODE_FOR_COUNTRY_PRE_CODE = 15;

	/**
	 * 选择国家和国家区号
	 */
	public final static int REQUEST_CODE_FOR_DIALOG_COUNTRY_PRE_CODE = 16;

	/**
	 * 国际机票联系人页面，请求展示通讯录权限
	 */
	public final static int REQUEST_CODE_FOR_ASK_CONTACTS_PERMISSION = 17;
	
	/**
	 * 登录
	 */
	public final static int REQUEST_CODE_LOGIN = 18;
	
	/**
	 * 添加投保人
	 */
	public final static int REQUEST_CODE_ADD_INSURER = 19;
	
	/**
	 * 登录界面到投保人
	 */
	public final static int REQUEST_CODE_LOGIN_FOR_INSURER = 20;
	

}

/*
 * Turns a card's type string into class names by convention and builds the matching model or view
 * by reflection. Both builders upper-case the type's first letter, then add a package prefix and a
 * suffix: "Data" under the response-model package, or "View" under the card-view package.
 * parseCardBusinessData fills the model from the card's JSON. parseCardBussinessView calls the
 * view's (Context) constructor, binds the card, and tags the view with its CardData. getTService
 * matches a string against SightServiceMap descriptions, and every failing path returns null.
 */
package com.lantalio.atom.sighthome.card.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.BusinessCardData;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.json.JsonUtils;
import com.lantalio.patch.task.IServiceMap;

import java.lang.reflect.Constructor;

public class MDDCardUtils {

	/**
	 * With the prefix below, type "bannerCard" resolves to
	 * com.lantalio.atom.sighthome.card.view.BannerCardView.
	 */
	private static final String CARD_VIEW_SUFFIX = "View";
	private static final String CARD_VIEW_PACKAGE = "com.lantalio.atom.sighthome.card.view.";

	private static final String CARD_DATA_SUFFIX = "Data";
	private static final String CARD_DATA_PACKAGE = "com.lantalio.atom.sighthome.card.model.response.";

	/**
	 * 解析tagCard的cardData 为 bussnessCard Data bean
	 *
	 * 示例：目的地cardtype=="banner" ----> cardData--->BannerCardData
	 */
	public static BusinessCardData parseCardBusinessData(CardData data) {
		if (data == null) {
			return null;
		}
		BusinessCardData businessCardData = null;
		String cardType = data.cardType;
		// The empty check must come before substring(0, 1), which needs at least one character.
		if (TextUtils.isEmpty(cardType)) {
			return null;
		}
		// Upper-cases the first character of the type. For example, "bannerCard" becomes
		// "BannerCard", so the class name is
		// com.lantalio.atom.sighthome.card.model.response.BannerCardData.
		cardType = cardType.replaceFirst(cardType.substring(0, 1), cardType.substring(0, 1).toUpperCase());
		String clazzName = CARD_DATA_PACKAGE + cardType + CARD_DATA_SUFFIX;
		try {
			Class<?> clazz = Class.forName(clazzName);

			// The new instance only supplies its class to the parser; the object returned comes
			// from JsonUtils.parseObject on data.cardData. The class needs a public no-argument
			// constructor.
			BusinessCardData bData = (BusinessCardData) clazz.newInstance();
			businessCardData = JsonUtils.parseObject(data.cardData, bData.getClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessCardData;
	}

	/**
	 * 创建具体的Bussiness CardView
	 */
	public static BaseCardView parseCardBussinessView(CardData data, Context context, QOnClickListener listener) {
		// A null context returns null because the view constructor needs it.
		if (data == null || context == null) {
			return null;
		}
		BaseCardView businessCardView = null;
		String cardType = data.cardType;
		if (TextUtils.isEmpty(cardType)) {
			return null;
		}
		cardType = cardType.replaceFirst(cardType.substring(0, 1), cardType.substring(0, 1).toUpperCase());
		String clazzName = CARD_VIEW_PACKAGE + cardType + CARD_VIEW_SUFFIX;
		try {
			Class<?> clazz = Class.forName(clazzName);
			// The resolved class must declare a constructor taking only a Context, as each card
			// view here does.
			Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
			businessCardView = (BaseCardView) constructor.newInstance(context);
			// The card is bound before the view is tagged, so the tag set on the next line holds
			// that same CardData.
			businessCardView.setData(data, listener);
			businessCardView.setTag(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessCardView;
	}

	/**
	 * Returns the first SightServiceMap constant, in values() order, whose getDesc() equals value
	 * ignoring case. An empty or null value, or no match, gives null.
	 */
	public static IServiceMap getTService(String value) {
		if (!TextUtils.isEmpty(value)) {
			for (SightServiceMap tService : SightServiceMap.values()) {
				if (tService.getDesc().equalsIgnoreCase(value)) {
					return tService;
				}
			}
		}
		return null;
	}

}

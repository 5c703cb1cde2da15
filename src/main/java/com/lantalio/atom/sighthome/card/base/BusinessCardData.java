/*
 * Serializable base type that every card-specific payload class extends; CardData holds one in its
 * businessCardData field.
 */
package com.lantalio.atom.sighthome.card.base;

import java.io.Serializable;

/**
 * 卡片对应的数据实体，具体属性由子类实现
 * 
 */
public class BusinessCardData implements Serializable {
 
    private static final long serialVersionUID = 1L;
 
}

/*
 * Serializable text style: color strings for text, foreground and background, plus a bold flag.
 */
package com.lantalio.atom.sighthome.model.response;

import java.io.Serializable;

public class TextFontStyle implements Serializable {

    private static final long serialVersionUID = 1L;

    public String textColor;
    public String foregroundColor;
    public String backgroundColor;
    public boolean isBold;
}

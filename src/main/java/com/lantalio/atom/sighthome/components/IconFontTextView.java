/*
 * A TextView that loads an icon-font asset as its typeface when it is constructed. If loading
 * fails, the stack trace is printed and the default typeface stays.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView{

	public IconFontTextView(Context context) {
        super(context);
        
        initIconFontTypeFace(context);
        
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initIconFontTypeFace(context);
    }
	
	private void initIconFontTypeFace(Context context) {
		try {
			// Each instance creates its own Typeface from the assets; a missing file throws, and
			// the exception is caught below.
			Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/atom_sighthome_mdd_fe.ttf");
			setTypeface(iconfont);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}

/*
 * Callback that receives a current progress value with its maximum.
 */
package com.lantalio.atom.sighthome.protocol;

public interface OnProgressBarListener {
	
	public void onProgressChange(int current, int max);
}

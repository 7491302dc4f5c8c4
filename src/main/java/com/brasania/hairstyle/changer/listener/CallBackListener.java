/*
 * Single-method callback that hands one result back as a plain Object, such as a saved file path
 * or null.
 */
package com.brasania.hairstyle.changer.listener;

public interface CallBackListener {
	void callBackObject(Object obj);
}

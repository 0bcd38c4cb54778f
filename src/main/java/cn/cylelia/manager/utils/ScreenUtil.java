/*
 * Caches display metrics in static fields and converts between dp and pixels. initScreen must run
 * before the fields are read; until then they hold zero, and afterwards they keep the values from
 * the last call. The conversion methods ignore the cached fields and read the density from the
 * given context on every call.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕能力帮助类
 * 
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度:像素[0, +∞)
	 */
	public static int widthPixels;
	/**
	 * 屏幕高度:像素[0, +∞)
	 */
	public static int heightPixels;
	
	/**
	 * 屏幕显示密度 [0, +∞)
	 */
	public static float density;
	/**
	 * 字体缩放比例 [0, +∞)
	 */
	public static float scaledDensity;
	
	/**
	 * 显示器分辨率：每英寸多少像素
	 * <br/>[0, +∞)
	 */
	public static int densityDpi;

	/**
	 * X轴分辨率，参见densityDpi
	 * <br/>[0, +∞)
	 */
	public static float xdpi;
	/**
	 * Y轴分辨率，参见densityDpi
	 * <br/>[0, +∞)
	 */
	public static float ydpi;
	
	
	/**
	 * 初始化屏幕参数（具体参数见类中的公共变量）
	 * @param context 上下文基类
	 */
	public static void initScreen(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		densityDpi = dm.densityDpi;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;
	}
	
	/**
	 * dp转成为px（pixel）
	 * @param fDpValue dp（density independent pixels）值
	 * @return 像素点，context为空时返回-1
	 */
	public static float dp2Px(Context context, float fDpValue) {
		// A null context returns -1 instead of throwing.
		if(context == null)
			return -1;
		float density = context.getResources().getDisplayMetrics().density;
		return fDpValue * density;
	}
	
	public static float px2Dp(Context context, float fPxValue){
		if(context==null)
			return -1;
		float density = context.getResources().getDisplayMetrics().density;
		return fPxValue / density;
	}
	
	
	public static int dip2px(Context context,float fDpValue){
		// Rounds to the nearest pixel by adding 0.5 and truncating. At density 2.75, 10dp is 27.5,
		// which gives 28. A null context gives -1 + 0.5 = -0.5, which truncates to 0.
		return (int)((dp2Px(context, fDpValue)) + 0.5f);
	}
	
	public static int px2DpCeilInt(Context context, float fPxValue){
		// Uses the same rounding: 100px at density 3.0 is 33.33, and adding 0.5 then truncating
		// gives 33.
		return (int)((px2Dp(context, fPxValue)) + 0.5f);
	}
	
}

/*
 * Collects stateless helpers for regex input checks, soft keyboard and clipboard access, age
 * calculation, dp/px conversion and compact number formatting. It also throttles clicks per button
 * id through a shared SparseArray. getAgeFromDate parses a yyyy-MM-dd string and delegates to
 * getAge; the other methods stand alone.
 */
package com.privalio.sdk.baseutils.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolsBasic implements NotProguard {
	/**
	 * 判断电子邮件格式是否正确
	 */
	public static boolean isEmail(String email) {
		// The pattern is compiled on every call; the part after the last dot must be at least two
		// letters or digits.
		String str = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);

		return m.matches();
	}
	/**
	 * 判断邮政编号
	 */
	public static boolean isZipNO(String zipString) {
		// Exactly six digits with a non-zero first digit: "100080" matches, "012345" does not.
		String str = "^[1-9][0-9]{5}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(zipString);
		return m.matches();
	}
	/**
	 * 判断手机号码是否正确
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	public static boolean isIMEINo(String imei) {
		// Exactly fifteen digits, nothing else.
		return Pattern.matches("^\\d{15}$", imei);
	}
	/**
	 * 显示或隐藏软键盘
	 */
	public static void toggleSoftInput(Context context, View etName, boolean isShow) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			// Showing calls both showSoftInput and toggleSoftInput with SHOW_FORCED.
			imm.showSoftInput(etName, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			// Hiding needs the view's window token, so the view must be attached to a window.
			imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
		}
	}
	
	
	public static int getAge(Date birthDay) {
		Calendar cal = Calendar.getInstance();

		// A birthDay later than now throws IllegalArgumentException; an equal instant passes.
		if (cal.getTime().before(birthDay)) {
		    // This will be the case "if your birthDay occurs after today"
		    throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		// The same Calendar is reused, so the current fields must be read before setTime
		// overwrites them.
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// One year is dropped if this year's birthday has not arrived, e.g. now month 3 day 10 and
		// born month 3 day 15, 24 years earlier: 24 becomes 23.
		if (monthNow <= monthBirth) {
		    if (monthNow == monthBirth) {
		        // monthNow == monthBirth
		        if (dayOfMonthNow < dayOfMonthBirth){
		        	age--;
		        }
		    }else {
		        // monthNow < monthBirth
		    	age--;
		    }
		}
		return age;
	}

	public static String getAgeFromDate(String birthDay) {
		// A null or empty string returns "0岁" without parsing.
		if (birthDay != null && !"".equals(birthDay)) {
			int age = 0;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// An unparseable string or a future date is caught, leaving age 0 and giving "0岁".
				age = getAge(formatter.parse(birthDay));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {  
				e.printStackTrace();  
			}
			return age + "岁";
		} else {
			return "0岁";
		}
	}

	/**
	 * 防止高频率多次点击功能方法
	 */
	public static SparseArray<Long> btnClickMap = new SparseArray<Long>(10);
	
	/**
	 * * 判断是否快速点击 * @return true：快速点击状态，不执行业务代码 false：正常显示状态 
	 * @param millisecond 毫秒数
	 * @param btnId  按钮id
	 * @return
	 */
	public synchronized static boolean isFastClick(int btnId, int millisecond) {
		long curTime = System.currentTimeMillis();
		Long preTime = btnClickMap.get(btnId);
		// The stored time is refreshed only on accepted clicks, so the window counts from the last
		// accepted click for this id.
		if (preTime != null && (curTime - preTime) < millisecond) {
			return true;
		}
		
		// 第一次点击，存入数组
		btnClickMap.put(btnId, curTime);
		return false; 
	}
	
	
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel, e.g. 10 dp at density 2.75 gives
		// 27.5 + 0.5, which is 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	/***
	 *  用正则表达式判断是否全为数字
	 */
	public static boolean isNumber(String value) {
	      // The star allows zero digits, so "" returns true.
	      return Pattern.compile("[0-9]*").matcher(value).matches();
	   }


	/**
	 * 复制文本到粘贴板
	 * @param content
	 */
	public static void doCopy(Context context,String content){
		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(null, content));
		} catch (Exception e) {
			// getStackTrace only returns the trace, so the toast is the sole sign of failure.
			e.getStackTrace();
			Toast.makeText(context, "拷贝失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取粘贴板内容
	 * @param context
	 * @return
	 */
	public static String doPaste(Context context){
		String pasteContent = "";

		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// An empty clipboard, no items or null text throws here, so "" is returned and a toast
			// is shown.
			pasteContent = cmb.getPrimaryClip().getItemAt(0).getText().toString();
		} catch (Exception e) {
			e.getStackTrace();
			Toast.makeText(context, "粘贴失败", Toast.LENGTH_SHORT).show();
		}
		return pasteContent;
	}

	/**
	 * 转换真实经验或者金币
	 * @param context
	 * @return
	 */
	public static String formatGoldString(Context context , long text) {
		// Zero and negative amounts both show "0".
		if(text<=0){
			return "0";
		}

		try {
			if(text < 100000){
				return text + "";
			} else if(text < 1000000){
				// For 123456, d is 12, o is 3456 and j is 3, giving "12.3万"; 120500 gives "12.0万"
				// because o is non-zero.
				long d = text/10000; // 整数部分
				long o = text%10000; // 模
				long j = o/1000; // 小数部分
				if(o == 0){
					return d + "万";
				} else {
					return d + "." + j +"万";
				}
			} else {
				// From one million up, the fraction is dropped: 1234567 gives "123万".
				long d = text / 10000;
				return d + "万";
			}
		}catch (Exception e){
			if (text>100000){
				long d = text / 10000;
				return d + "万";
			}else{
				return "" + text;
			}
		}
	}
}

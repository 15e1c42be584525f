/*
 * Reads the signing certificates of an installed package and turns the first one into a lowercase
 * MD5 hex string. getSignature looks up the app's own package name and fetches its signatures
 * through getRawSignature. It then digests the first signature's bytes with getSignValidString,
 * which formats the digest through toHexString. Any failure along that chain leaves getSignature
 * returning null.
 */
package com.privalio.sdk.baseutils.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.privalio.sdk.baseutils.appinfo.AppInfoUtils;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.security.MessageDigest;

import lombok.SneakyThrows;

/**
 *	//用法
 *
 * 	//获取APK签名数据
 *  Signature[] sign = getRawSignature(context, AppInfoUtils.getPackageName(context));
 *	         
 * 	//获取签名的MD5字符串
 *  String result = getSignature(context);
 * */

public class ApkSignUtils implements NotProguard {
	/**
	 * 获取APK签名数据
	 * 
	 * @param pkgName
	 *            包名
	 * 
	 * @return 签名数组，获取失败时为null
	 */
	public static Signature[] getRawSignature(Context context, String pkgName) {
		// A null or empty name returns null without querying PackageManager.
		if ((pkgName == null) || (pkgName.length() == 0)) {
			return null;
		}

		try {
			PackageInfo pis = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			if (pis != null) {
				return pis.signatures;
			}
		} catch (PackageManager.NameNotFoundException ex) {
			// Ignore
		}

		// Reached when the package is not installed or no PackageInfo came back.
		return null;
	}

	/**
	 * 计算数据的MD5十六进制字符串
	 */
	@SneakyThrows
	public static String getSignValidString(byte[] par) {

		MessageDigest md5;
		// SneakyThrows lets the checked NoSuchAlgorithmException propagate without a throws
		// clause.
		md5 = MessageDigest.getInstance("MD5");
		md5.update(par);
		return toHexString(md5.digest()); // 32
	}

	public static String toHexString(byte[] b) {
		if (b == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps signed bytes to 0–255, e.g. byte -1 becomes "ff", and 10
			// becomes "a", which the next step pads to "0a".
			String str = Integer.toString(b[i] & 0xFF, 16);

			if (str.length() == 1) {
				str = "0" + str;
			}
			sb.append(str);
		}

		return sb.toString();
	}

	/**
	 * 获取签名字符串
	 * 
	 * @param ctx 上下文
	 * 
	 * @return
	 */
	public static String getSignature(Context ctx) {
		Signature[] sign = getRawSignature(ctx, AppInfoUtils.getPackageName(ctx));
		String result = null;
		try {
			// A null or empty signature array throws here and is caught, leaving result null.
			result = getSignValidString(sign[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Logs the MD5 digest of each signing certificate of the running package as lowercase hex, and
 * compares it with nothing. Exceptions from the package lookup or the digest are caught and only
 * logged, so the caller gets no error back.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名校验：本包没有预置的签名值，只记录当前 APK 的签名 MD5
 */
public class SignatureUtil {

	private static final String TAG = "SignatureUtil";

	public static void doCheck(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null) {
				LogUtil.i(TAG, "doCheck: no signature");
				return;
			}
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digest = md.digest(signature.toByteArray());
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					// Masking with 0xff turns the byte into an int from 0 to 255 printed as two
					// hex digits, so a 16-byte MD5 logs as 32 characters.
					sb.append(String.format("%02x", b & 0xff));
				}
				LogUtil.i(TAG, "doCheck: signature md5=" + sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "doCheck: " + e.getMessage());
		}
	}
}

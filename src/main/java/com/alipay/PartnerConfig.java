/*
 * Holds fixed payment partner settings as string constants, plus the file name of the payment
 * plugin package.
 */
package com.alipay;

public class PartnerConfig {
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	public static final String RSA_ALIPAY_PUBLIC = "";
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}

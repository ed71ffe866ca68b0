/*
 * Holds the signed-in user's session values in one lazily created, process-wide instance: ids,
 * device and push token, the chosen branch and hospital, the base URL, authorization and key data,
 * and the last-use time. setStrUserId also derives a numeric form of the id. isOutOfTenMin
 * compares the last-use time with now and then moves it to now. getInstance is synchronized, but
 * the setters and getters are not.
 */
package internalapp.cmuh.org.tw.cert;

import android.util.Log;

import internalapp.cmuh.org.tw.cert.model.UserRsaKeyModel;

import java.util.Date;

public class UserSingleton {
	private static UserSingleton instance;
	private String strUserId;
	private String strUserIdNo;
	private String strUserDevice;
	private String strUserPushToken;

	private String strSelectBranchNo = "1";
	private String strSelectHospital= "\u53f0\u4e2d";
	private String strBaseDomainUrl = "https://cert.hospital.example/";

	private String strEnAppAuthorized;
	private String strNowVerify;
	private String strPrivateKey;
	private UserRsaKeyModel userRsaKeyModel;

	private Date dateTimeLastUse;

	/**
	 * Constructor
	 */
	private UserSingleton() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Synchronized so that two threads calling it first at the same moment cannot each create an
	 * instance.
	 */
	public static synchronized UserSingleton getInstance() {
		if (instance == null) {
			instance = new UserSingleton();
		}
		return instance;
	}

	//#region getset
	public void setStrUserId(String strUserId) {
		this.strUserId = strUserId;
		setStrUserIdNo(strUserId);
	}

	/**
	 * An all-digit id is parsed as it is; otherwise the first character is dropped before parsing.
	 * Both paths strip leading zeros, so "0012345" and "A0012345" both give "12345". An empty id
	 * passes isNumeric, and parseInt then throws NumberFormatException.
	 */
	public void setStrUserIdNo(String strUserId) {
		if (isNumeric(strUserId))
			this.strUserIdNo = String.valueOf(Integer.parseInt(strUserId));
		else
			this.strUserIdNo = String.valueOf(Integer.parseInt(strUserId.substring( 1)));
	}

	public String getStrSelectBranchNo() {
		return strSelectBranchNo;
	}

	public void setStrSelectBranchNo(String strSelectBranchNo) {
		this.strSelectBranchNo = strSelectBranchNo;
	}

	public String getStrSelectHospital() {
		return strSelectHospital;
	}

	public void setStrSelectHospital(String strSelectHospital) {
		this.strSelectHospital = strSelectHospital;
	}

	public String getStrBaseDomainUrl() {
		return strBaseDomainUrl;
	}

	public void setStrBaseDomainUrl(String strBaseDomainUrl) {
		this.strBaseDomainUrl = strBaseDomainUrl;
	}

	public String getStrUserId() {
		return strUserId;
	}

	public String getStrUserIdNo() {
		return strUserIdNo;
	}
	public String getStrUserDevice() {
		return strUserDevice;
	}

	public void setStrUserDevice(String strUserDevice) {
		this.strUserDevice = strUserDevice;
	}

	public String getStrUserPushToken() {
		return strUserPushToken;
	}

	public void setStrUserPushToken(String strUserPushToken) {
		this.strUserPushToken = strUserPushToken;
	}

	public String getStrEnAppAuthorized() {
		return strEnAppAuthorized;
	}

	public void setStrEnAppAuthorized(String strEnAppAuthorized) {
		this.strEnAppAuthorized = strEnAppAuthorized;
	}

	public String getStrNowVerify() {
		return strNowVerify;
	}

	public void setStrNowVerify(String strNowVerify) {
		// Null is stored as an empty string, so getStrNowVerify never returns null.
		if (strNowVerify == null) {
			this.strNowVerify = "";
		} else {
			this.strNowVerify = strNowVerify;
		}
	}

	public String getStrPrivateKey() {
		return strPrivateKey;
	}

	public void setStrPrivateKey(String strPrivateKey) {
		this.strPrivateKey = strPrivateKey;
	}

	public UserRsaKeyModel getUserRsaKeyModel() {
		return userRsaKeyModel;
	}

	public void setUserRsaKeyModel(UserRsaKeyModel userRsaKeyModel) {
		this.userRsaKeyModel = userRsaKeyModel;
	}

	public Date getDateTimeLastUse() {
		return dateTimeLastUse;
	}

	public void setDateTimeLastUse(Date dateTimeLastUse) {
		this.dateTimeLastUse = dateTimeLastUse;
	}

	//#endregion

	/**
	 * 該筆資料是否超過十分鐘未被使用
	 * @return Boolean
	 */
	public Boolean isOutOfTenMin() {
		// dateTimeLastUse must already be set. Each call restarts the window by storing now, so a
		// call 601 seconds after the last use returns true and an immediate second call returns
		// false.
		Date dateNow = new Date();

		getDatePoor(dateTimeLastUse, dateNow);
		// total seconds elapsed since the last use
		long diffSeconds = (dateNow.getTime() - dateTimeLastUse.getTime()) / 1000;
		dateTimeLastUse  = dateNow;

		if (diffSeconds > 600) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 時間差計算 (returns the seconds part of the difference)
	 */
	public long getDatePoor( Date endDate, Date nowDate) {

		Log.e("TIME","lsat:"+endDate.toString()+" , now:"+nowDate);
		// Splits the gap into days, hours, minutes and seconds and returns only the seconds part.
		// For example, 3,725,000 ms is 0 days, 1 hour, 2 minutes and 5 seconds, so it returns 5.
		long diff = nowDate.getTime() - endDate.getTime();
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = (diff / (60 * 60 * 1000) - day * 24);
		long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		String msg="";
		if (day !=0) {
			msg=msg+day+"天";
		}
		return s;
	}

	public static boolean isNumeric(String str) {
		// Scans from the last character back. An empty string has no non-digit, so it returns
		// true.
		for(int i=str.length();--i>=0;){
			if(!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

}

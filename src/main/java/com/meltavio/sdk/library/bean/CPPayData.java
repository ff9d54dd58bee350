/*
 * Holds one payment's details (goods name, amount, server id and name, pay info, pay type and
 * no-login flag) on a shared instance: callers fill it through setters and read it back through
 * getters.
 */
package com.meltavio.sdk.library.bean;

public class CPPayData {
	double money;  
	String userPayInfo , goodName , sid ,sname ;
	/**
	 * Declared volatile for the double-checked lock in getInstance; the fields themselves are not
	 * synchronized, so setting a second payment overwrites the first.
	 */
	private static volatile CPPayData instance = null;
	int payType;
	int noLogin;
    
    /**
     * Nothing here calls this constructor; getInstance always builds the empty one, so payType and
     * noLogin stay 0 until they are set.
     */
    private CPPayData(String goodName ,double money , String sid ,String sname,String userPayInfo){
		this.money = money;
		this.sid = sid;
		this.userPayInfo = userPayInfo ;
		this.goodName = goodName ;
		this.sname = sname ;
	}

	private CPPayData(){
	}
	
    public static CPPayData getInstance() {  
        if (instance == null) {  
            synchronized (CPPayData.class) {  
                if (instance == null) {  
                    instance = new CPPayData();  
                }  
            }  
        }  
        return instance;  
    }  
	
	
    public double getMoney() {
		return money;
	}

	public String getUserPayInfo() {
		return userPayInfo;
	}

	public String getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}


	public String getGoodName() {
		return goodName;
	}


	public void setMoney(double money) {
		this.money = money;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUserPayInfo(String userPayInfo) {
		this.userPayInfo = userPayInfo;
	}


	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}


	public void setSname(String sname) {
		this.sname = sname;
	}


	public int getPayType() {
		return payType;
	}


	public void setPayType(int payType) {
		this.payType = payType;
	}


	public int getNoLogin() {
		return noLogin;
	}


	public void setNoLogin(int noLogin) {
		this.noLogin = noLogin;
	}


	@Override
	public String toString() {
		// payType is not included in this text.
		return "CPPayData [money=" + money + ", sid=" + sid + ", userPayInfo="
				+ userPayInfo + ", goodName=" + goodName + ", sname=" + sname
				+ ", noLogin=" + noLogin + "]";
	}
    
}

/*
 * Copies the fifteen string values of a PeopleMessageBean, covering names, job, dates, contact
 * details and a description, into private fields, and reports whether the argument was that bean
 * type.
 */
package com.xw.zeno.g.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.message.PeopleMessageBean;

public class PeopleMessageFiller  implements IDataFillable{

	/**
	 * No getters are declared, so these values are only held inside this object.
	 */
	private  String name;
	private  String trueName;
	private  String shares;
	private  String job;
	private  String documentType;
	/**
	 * entryTime, bornDate and isResign are kept as the strings the bean returns, with no parsing.
	 */
	private  String entryTime;
	private  String workContent;
	private  String isResign;
	private  String gender;
	private  String bornDate;
	private  String phoneNumber;
	private  String address;
	private  String email;
	private  String wechat;
	private  String describe;
	
	
	
	
	
	
	
	@Override
	public boolean fillDataWithBean(IProtocolBean obj) {
		boolean result = false;

        // For null or any other type, every field keeps its earlier value and false is returned.
        if (obj instanceof PeopleMessageBean) {
        	result = true;
        	PeopleMessageBean data = (PeopleMessageBean) obj;
        	name = data.getName();
        	trueName = data.getTrueName();
        	shares = data.getShares();
        	job = data.getJob();
        	documentType = data.getDocumentType();
        	entryTime = data.getEntryTime();
        	workContent = data.getWorkContent();
        	isResign = data.getIsResign();
        	gender = data.getGender();
        	bornDate = data.getBornDate();
        	phoneNumber = data.getPhoneNumber();
        	address = data.getAddress();
        	email = data.getEmail();
        	wechat = data.getWechat();
        	describe = data.getDescribe();
         }
        return result;
	}

	
	
}

/*
 * Holds a contact's name, id, sort key, phone list and a checked flag as a plain mutable bean,
 * without the photo, remark or secret flag that ContactInfo carries.
 */
package com.quabedor.webusiness.bean;

import java.util.ArrayList;

public class ContactMember {

	private String contactName;
    private long contactId;
    private ArrayList<String> contactPhones;
	private String sortKey;
	private boolean isCheck;
	
	public ContactMember() {}
	
	/**
	 * Leaves isCheck false. Under the no-arg constructor contactPhones stays null rather than an
	 * empty list, and getContactPhones returns the stored list itself.
	 */
	public ContactMember(String contactName, long contactId, String sortKey, 
			ArrayList<String> contactPhones) {
		this.contactName = contactName;
		this.contactId = contactId;
		this.sortKey = sortKey;
		this.contactPhones = contactPhones;
	}

	public long getContactId() {
	    return contactId;
	}
	
	public String getContactName() {
		return contactName;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setContactId(long contactId) {
	    this.contactId = contactId;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public ArrayList<String> getContactPhones() {
	    return contactPhones;
	}
	
	public void setContactPhones(ArrayList<String> contactPhones) {
	    this.contactPhones = contactPhones;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
    
}

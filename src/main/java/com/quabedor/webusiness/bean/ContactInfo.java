/*
 * Carries one contact's id, name, remark, phone list, sort key, photo bytes and two flags, and is
 * Serializable so an instance can be written out whole. The phone list is held by reference:
 * constructors store the caller's list, getPhones returns it unchanged and addPhone appends to it,
 * so a change made through any of these shows up for every holder of that list.
 */
package com.quabedor.webusiness.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactInfo implements Serializable {

    private long contactId;               //联系人ID
    private String name;                  //姓名
    private String remark;                //备注
    /**
     * Starts as an empty ArrayList only under the no-arg constructor; the other constructors
     * replace it with the list passed in, and if that list is null, addPhone throws
     * NullPointerException.
     */
    private List<String> phones = new ArrayList<String>(); //电话号码
    private boolean isCheck;   //默认不选中
    private boolean isSecretContact;
    private byte[] photoByte;
    private String sortKey;
    
    public ContactInfo() {}

    public ContactInfo(long contactId, byte[] photoByte, String name, String remark ,
    		List<String> phones, String sortKey, boolean isCheck, boolean isSecretContact) {
        this.contactId = contactId;
    	this.photoByte = photoByte;
        this.name = name;
        this.remark = remark;
        this.phones = phones;
        this.sortKey = sortKey;
        this.isCheck = isCheck;
        this.isSecretContact = isSecretContact;
    }
    /**
     * Same as the eight-argument constructor without the last flag, so isSecretContact stays
     * false.
     */
    public ContactInfo(long contactId, byte[] photoByte, String name, String remark ,
    		List<String> phones, String sortKey, boolean isCheck) {
        this.contactId = contactId;
    	this.photoByte = photoByte;
        this.name = name;
        this.remark = remark;
        this.phones = phones;
        this.sortKey = sortKey;
        this.isCheck = isCheck;
    }
    

    public boolean isSecretContact() {
		return isSecretContact;
	}

	public void setIsSecretContact(boolean isSecretContact) {
		this.isSecretContact = isSecretContact;
	}

	/**
	 * The photo accessors are named getPhoto and setPhoto although the field is photoByte; the
	 * array itself is returned, not a copy.
	 */
	public byte[] getPhoto() {
        return photoByte;
    }

    public void setPhoto(byte[] photoByte) {
        this.photoByte = photoByte;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void addPhone(String phone) {
        this.phones.add(phone);
    }

    /**
     * Accepts only an ArrayList, even though the field and getPhones use List.
     */
    public void setContactPhones(ArrayList<String> phones) {
        this.phones = phones;
    }
    
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    
}

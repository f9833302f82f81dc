/*
 * Plain holder pairing a member's name with its letter spelling, which is kept in a separate
 * field.
 */
package com.norvarex.consumer.model.bean;

public class Member {

    private String memberName; //名字
    /**
     * Set by the caller. It is never derived from memberName here.
     */
    private String nameLetters; //拼音

    public String getMemberName() {
        return memberName;
    }
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getNameLetters() {
        return nameLetters;
    }
    public void setNameLetters(String nameLetters) {
        this.nameLetters = nameLetters;
    }

}

/*
 * Plain holder for order settings whose type codes, price and payment way are ints while course
 * count, address, id and balance are Strings; it does not extend Base and has no parse method, so
 * it carries no success or description state.
 */
package com.elbevia.teacher.util;

public class FlyOrderPushMO {

    /**
     * int fields default to 0 until a setter runs, so an unset code cannot be told apart from a
     * real 0.
     */
    private int stageType;

    private int subjectType;

    private String courseCount;

    /**
     * Unlike FlyOrderMO, where coursePrice is a String, this is an int, so copying across needs
     * Integer.parseInt, e.g. "150" gives 150, and a non-numeric string throws
     * NumberFormatException.
     */
    private int coursePrice;

    private int teachingType;

    private String teachingAddress;

    private int paymentWay;

    private String id;

    private String availableBalance;

    public int getStageType() {
        return stageType;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public int getTeachingType() {
        return teachingType;
    }

    public String getTeachingAddress() {
        return teachingAddress;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setTeachingType(int teachingType) {
        this.teachingType = teachingType;
    }

    public void setTeachingAddress(String teachingAddress) {
        this.teachingAddress = teachingAddress;
    }

    public int getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(int paymentWay) {
        this.paymentWay = paymentWay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }
}

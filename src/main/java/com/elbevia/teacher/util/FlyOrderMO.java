/*
 * Models one order with its student and teacher details, teaching and payment settings, tiered
 * allowance plan and balance-payment options. parse passes the raw reply to Base.Http_error and,
 * only on success, replaces that result with a new FlyOrderMO that fastjson binds from the "data"
 * object, including the nested TeachingSubject and AllowanceLevelMO lists. Most values stay as
 * Strings, while the prepaid amount and available balance are floats and two flags are Boolean
 * wrappers, so callers convert and null-check as each type needs.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;
import com.elbevia.t_base.util.TeachingSubject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlyOrderMO extends Base {

    private static final long serialVersionUID = -1537806050759994009L;

    /**
     * Ids, phones, type codes, amounts and counts are all Strings here, so fastjson copies them as
     * text and nothing checks their format.
     */
    private String id;
    private String flyNumber;
    private String studentId;
    private String studentPhone;
    private String studentName;
    private String teacherId;
    private String teacherName;
    private String teacherPhone;
    private String stageType;
    private String subjectType;
    private String teachingType;
    private String teachingAddress;
    private String paymentWay;
    private String paymentAmount;
    /**
     * Kept as a String, while AllowanceLevelMO holds its allowanceAmount as an int, so comparing
     * the two needs a conversion, e.g. Integer.parseInt("30") gives 30.
     */
    private String allowanceAmount;
    private String areaCode;
    private String courseCount;
    private String coursePrice;
    private String allowanced;
    private String status;
    private String generateSource;
    /**
     * supportTeachingType and its Name counterpart are separate fields bound independently, so
     * nothing here keeps them consistent with each other.
     */
    private String supportTeachingType;
    private String supportTeachingTypeName;
    /**
     * Filled by fastjson through the generic setter type; it stays null, not empty, when "data"
     * has no such key.
     */
    private List<TeachingSubject> teachingSubjectList;
    private String teacherAddress;
    private String studentAddress;
    private String zfbAccount;
    private String explanationPageUrl;
    private List<AllowanceLevelMO> allowanceLevelMOs;//阶梯补贴方案
    /**
     * Boolean wrappers stay null when the key is missing, so unboxing in a condition such as if
     * (getFirstAllowance()) throws NullPointerException; Boolean.TRUE.equals(...) handles the null
     * case.
     */
    private Boolean firstAllowance;//阶梯补贴是否领取
    /**
     * Primitive float, so a missing key reads as 0.0f; a float keeps about seven significant
     * digits, e.g. 99.9 is stored as the nearest float value, not exactly.
     */
    private float lailepayAmount;//来乐学预付款金额
    private Boolean openBalancePayment;//是否打开余额支付
    /**
     * Balance is a float here but a String in FlyOrderPushMO, so moving it across needs
     * String.valueOf or Float.parseFloat, e.g. 88.5f becomes "88.5".
     */
    private float availableBalance;//老师可用余额

    public String getId() {
        return id;
    }

    public String getFlyNumber() {
        return flyNumber;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public String getStageType() {
        return stageType;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getTeachingType() {
        return teachingType;
    }

    public String getTeachingAddress() {
        return teachingAddress;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getAllowanceAmount() {
        return allowanceAmount;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public String getAllowanced() {
        return allowanced;
    }

    public String getStatus() {
        return status;
    }

    public String getGenerateSource() {
        return generateSource;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getSupportTeachingType() {
        return supportTeachingType;
    }

    public String getSupportTeachingTypeName() {
        return supportTeachingTypeName;
    }

    /**
     * Returns the stored list itself, so edits through it change this order's list.
     */
    public List<TeachingSubject> getTeachingSubjectList() {
        return teachingSubjectList;
    }

    public String getTeacherAddress() {
        return teacherAddress;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public String getExplanationPageUrl() {
        return explanationPageUrl;
    }

    /**
     * Setters only assign, with no validation, and fastjson relies on them to bind each key during
     * parse.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setFlyNumber(String flyNumber) {
        this.flyNumber = flyNumber;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTeachingType(String teachingType) {
        this.teachingType = teachingType;
    }

    public void setTeachingAddress(String teachingAddress) {
        this.teachingAddress = teachingAddress;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setAllowanceAmount(String allowanceAmount) {
        this.allowanceAmount = allowanceAmount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setAllowanced(String allowanced) {
        this.allowanced = allowanced;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGenerateSource(String generateSource) {
        this.generateSource = generateSource;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setSupportTeachingType(String supportTeachingType) {
        this.supportTeachingType = supportTeachingType;
    }

    public void setSupportTeachingTypeName(String supportTeachingTypeName) {
        this.supportTeachingTypeName = supportTeachingTypeName;
    }

    public void setTeachingSubjectList(List<TeachingSubject> teachingSubjectList) {
        this.teachingSubjectList = teachingSubjectList;
    }

    public void setTeacherAddress(String teacherAddress) {
        this.teacherAddress = teacherAddress;
    }

    public void setStudentAddress(String studentAddress) {
        this.studentAddress = studentAddress;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public void setExplanationPageUrl(String explanationPageUrl) {
        this.explanationPageUrl = explanationPageUrl;
    }

    /**
     * Returns the tier list as stored, possibly null, so iterate only after a null check.
     */
    public List<AllowanceLevelMO> getAllowanceLevelMOs() {
        return allowanceLevelMOs;
    }

    public void setAllowanceLevelMOs(List<AllowanceLevelMO> allowanceLevelMOs) {
        this.allowanceLevelMOs = allowanceLevelMOs;
    }

    public Boolean getFirstAllowance() {
        return firstAllowance;
    }

    public void setFirstAllowance(Boolean firstAllowance) {
        this.firstAllowance = firstAllowance;
    }

    public float getLailepayAmount() {
        return lailepayAmount;
    }

    public void setLailepayAmount(float lailepayAmount) {
        this.lailepayAmount = lailepayAmount;
    }

    public Boolean getOpenBalancePayment() {
        return openBalancePayment;
    }

    /**
     * Null when the reply omits it, like firstAllowance.
     */
    public void setOpenBalancePayment(Boolean openBalancePayment) {
        this.openBalancePayment = openBalancePayment;
    }

    public float getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(float availableBalance) {
        this.availableBalance = availableBalance;
    }

    public static FlyOrderMO parse (String json) throws JSONException {
        FlyOrderMO info = new FlyOrderMO();
        // The cast requires Http_error to hand back a FlyOrderMO; any other type would fail here
        // with ClassCastException.
        info = (FlyOrderMO) Base.Http_error(info, json);
        if (info.isSuccess()) {
            String data = new JSONObject(json).getString("data");
            // The whole object is replaced, so any state Http_error put on the first instance is
            // lost; a missing "data" key throws JSONException on the line above first.
            info = JSON.parseObject(data, FlyOrderMO.class);
        }
        return info;
    }

}

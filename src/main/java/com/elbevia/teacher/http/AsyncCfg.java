/*
 * Declares integer codes named after requests, plus a single String method name; the class has no
 * methods or state. Every field is a static final primitive or String set from a literal, so it is
 * a compile-time constant that the Java compiler copies into each class reading it. After changing
 * a value, every such class must be recompiled, or it keeps the old number. Codes run from 2 to
 * 174 with some gaps.
 */
package com.elbevia.teacher.http;

public class AsyncCfg {

	/**
	 * The lowest code is 2, and values 1 and 4 are never assigned. A lookup table indexed by code
	 * from 0 to 174 (175 slots) would therefore have holes.
	 */
	public final static int REGIST = 2;
	public final static int CHECKMOBLIE = 3;
	public final static int TEACHER_LIST = 5;
	public final static int TEACHER_INFO = 6;
	public final static int USERRESETPSW = 7;
	public final static int ADDAPPOINTMENT = 8;
	public final static int GETCASELIST = 9;
	public final static int GETGRADE = 10;
	public final static int GETTEACHERTYPE = 11;
	public final static int GETAPPOINTMENTLIST = 12;
	public final static int PASSWORDCHANGE = 13;
	public final static int GETCOURSELIST = 14;

	/**
	 * The run continues 15, 16, 17 and then resumes at 19, leaving 18 unassigned.
	 */
	public final static int GETSYSTEMCONFIG = 15;
	public final static int GETAGREEMENTLIST = 16;
	public final static int SETAPPOINTMENTSTATE = 17;
	public final static int ADDFEECBACK = 19;
	public final static int GETMESSAGELIST = 20;
	/**
	 * After 21 the next code is 23; 22 is not used by any field.
	 */
	public final static int TEACHER_LIST_MAP = 21;
	public final static int ADDFOLLOWER = 23;
	public final static int REMOVEFOLLOW = 24;
	public final static int GETFOLLOWERLIST = 25;
	public final static int UPLOADFILE = 26;
	public final static int UPLOADFILE2 = 27;
	public final static int SETAPPOINTMENT = 28;
	public final static int GETCONFIGVALUE = 29;
	public final static int GETADVERTISE = 30;
	public final static int GETCOURSEPLANINFO = 31;
	public final static int CONFIRMAPPOINTMENT = 32;
	public final static int DELETELESSONTIME = 33;
	public final static int EDITCASE = 34;
	public final static int GETCASEINFO = 35;
	public final static int ADDCOURSEPLAN = 36;
	public final static int EDITEXPERIENCE = 37;
	public final static int GETEXPERIENCELIST = 38;
	public final static int GETCOURSEPLANCALENDAR = 39;
	public final static int GETCOURSEPLANBYDAY = 40;
	public final static int GETCOURSE = 41;
	public final static int GETPAYMENTS = 41;
	public final static int EDITRESOURCE = 42;
	public final static int GETTEACHERRESOURCE = 43;
	public final static int DELETERESOURCE = 44;
	public final static int DELETECASE = 45;
	public final static int DELETEEXPERIENCE = 46;
	public final static int GETTAGS = 47;
	public final static int GETAPPOINTMENTINFO = 48;
	/**
	 * Code 49 is skipped here: 48 on GETAPPOINTMENTINFO is followed directly by 50.
	 */
	public final static int GETBAIDUGEOCODINGADDRESS = 50;
	public final static int ADDCPEVALUATIONBYTEACHER = 51;
	public final static int SETCOURSEPLAN = 52;
	public final static int GETCOURSEPLANNOTE = 53;
	public final static int GETMESSAGEUNREADCOUNT = 54;
	public final static int EDITRESOURCENEW = 55;
	public final static int GETCOURSEPLANDETAILS = 56;
	public final static int GETTEACHERDATACOUNT = 57;
	public final static int GETPAYMENTSNEWS = 58;
	/**
	 * From 60 upward to 174, each integer is held by exactly one field, so the highest value plus
	 * one gives the next free code.
	 */
	public final static int CONFIRMTRIAL = 60;
	public final static int CANCELORDER = 61;
	public final static int GETCOURSEDETAILINFO = 62;

	public final static int SUBMITARRANGE = 63;
	public final static int GET_ORDER_INFO = 64;
	/**
	 * The separate values 65 and 66 keep JAVA_GETUSERINFO and USERINFO distinguishable when
	 * compared with ==.
	 */
	public final static int JAVA_GETUSERINFO=65;
	public final static int USERINFO = 66;
	public final static int MESSAGELIST = 67;
	public final static int DELETEMESSAGE = 68;
	public final static int GETTEACHERINFO = 69;
	public final static int GETTEACHEREXTENDINFO = 70;
	public final static int GETTEACHINGCASELIST = 71;
	public final static int GETTEACHINGEXPERIENCELIST = 72;
	public final static int DELETETEACHERCASE = 73;
	public final static int DELETETEACHEREXPERIENCE = 74;
	public final static int UPDATETEACHERCASE = 75;
	public final static int CREATETEACHERCASE = 76;
	public final static int GETIDENTIFICATIONINFO = 40;
	public final static int UPDATETEACHEREXPERIENCE = 77;
	public final static int CREATETEACHEREXPERIENCE = 78;
	public final static int EDITTEACHEREXTENDINFO = 79;
	public final static int REGISTER = 80;
	public final static int CHECKPHONE = 81;
	public final static int LOGIN = 82;
	public final static int EDITUSERINFO = 83;
	public final static int EDITTEACHERFEE = 84;
	public final static int QUERYCOURSECALENDARBYDATE = 85;
	public final static int QUERYCOURSEBYDATE = 86;
	public final static int EDITIDENTIFICATION = 87;
	public final static int QUERYALBUMBYTEACHERID = 88;
	public final static int STATES = 89;// 查询学生课程状态
	public final static int COURSEOPERATES = 90;// 查询课程详细的操作流程
	public final static int GETCOURSEALLLIST = 91;

	public final static int ADDTEACHINGSUBJECT = 92;
	public final static int EDITTEACHERADDRESS = 93;
	public final static int EDITTEACHINGORG = 94;
	public final static int EDITTEACHINGPERSONALSERVICE = 95;

	/**
	 * Codes 96 through 127 form an unbroken block of 32 consecutive values.
	 */
	public final static int ADDALBUMIMG = 96;
	public final static int ADDFEEDBACK = 97;
	public final static int DELALBUM = 98;
	public final static int GETSYSTEMORGLIST = 99;
	public final static int GETSYSTEMPERSONALSERVICELIST = 100;
	public final static int GETTEACHINGEXPERIENCEPAGELIST = 101;
	public final static int GETTEACHINGCASEPAGELIST = 102;
	public final static int GETPAYMENTLIST = 103;
	public final static int QUITLOGIN = 104;
	public final static int NOREADMESSAGENUM = 105;
	public final static int RESETPASSWORD = 106;
	public final static int GETTEACHINGFEATURELIST = 107;
	public final static int DELETETEACHINGFEATURE = 108;
	public final static int UPDATETEACHINGFEATURE = 109;
	public final static int ADDTEACHINGFEATURE = 110;
	public final static int GETTEACHINGSELFCOMMENTLIST = 111;
	public final static int DELETETEACHINGSELFCOMMENT = 112;
	public final static int UPDATETEACHINGSELFCOMMENT = 113;
	public final static int ADDTEACHINGSELFCOMMENT = 114;
	public final static int GETHONORRAN = 115;
	public final static int GETTEACHERTASK = 116;
	public final static int GETALLHONORTASK = 117;
	public final static int CREATEORDERAGREEMENT = 118;
	public final static int ORDERACCUSATION = 119;
	public final static int TEACHERREMINDCOURSE = 120;
	public final static int STUDENTCONFIRMCOURSE = 121;
	public final static int CONFIRMCOURSEBYCASH = 122;
	public final static int HURRYSTUDENT = 123;
	public final static int RECEIVECONTACT = 124;
	public final static int REMINDTEACHERPAY = 125;
	public final static int GETALIPAYINFO = 126;
	public final static int CONFIRMORDER = 127;
	
	/**
	 * 128 and 129 follow CONFIRMORDER at 127 without a gap.
	 */
	public final static int CONTINUEDORDER = 128;
	
	public final static int TEACHERREMINDCOURSENEW = 129;
	
	
	/**
	 * 130 is the first name containing CONTACTS. The other CONTACTS names continue at 132 to 138,
	 * after the CONFIRMMATCH pair.
	 */
	public final static int INITCONTACTS = 130;
	
	public final static int CONFIRMMATCH = 131;

	/**
	 * This is the only String constant here, placed beside CONFIRMMATCH (131). As a
	 * literal-initialised static final String, it is inlined into readers just like the int codes.
	 */
	public final static String CONFIRMMATCH_METHOD = "confirmMatch";

	
	public final static int QUERYCONTACTS = 132;
	public final static int QUERYCONTACTSDETAIL = 133;
	
	public final static int ADDCONTACTS = 134;
	public final static int EDITCONTACTS = 135;
	public final static int CHANGECONTACTSTYPE = 136;
	public final static int DELETECONTACTS = 137;
	
	public final static int  QUERYCONTACTSID = 138;
	/**
	 * Underscored and plain names are mixed from here on; only the value matters when codes are
	 * compared.
	 */
	public final static int GET_FLY_ORDER_FOR_PAYMENT = 139;
	public final static int PAYMENT_FLY_ORDER = 140;
	public final static int APPLY_ALLOWANCE=141;
	public final static int APPLY_ALLOWANCE_COUNT=142;
	public final static int QUERY_ALLOWANCING_FLY_ORDER=143;
	public final static int VIEW_INVITED_STUDENT_STATUS=144;
	public final static int SEND_MESSAGE_TO_USERS=145;
	public final static int QUERY_PAGE_BY_SENDID=146;
	public final static int RANKING_LIST=147;
	public final static int BACK_MAIN=148;
	public final static int SEND_MSG_BY_MAIL_LIST=149;
	public final static int QUERY_ORDER_ASSISTANT_COUNT=150;
	public final static int BACKUP_CONTACTS=151;
	public final static int WITH_DRAW_MONEY=152;
	public final static int PASSWORD_GET=153;
	public final static int GETCITYLIST=154;
	public final static int CHECK_PERMISSION=155;
	
	//查看订单助教补贴
	public final static int QUERY_ORDER_SUBSIDIES_SUBSIDIES_ASSISTANT=156;
	//查询订单购买详情
	public final static int  QUERY_ORDER_LIST=157;
	//查询队列
	public final static int TEST_QUENE=158;
	
	/**
	 * EVAGETLIST takes 159, between TEST_QUENE at 158 and GET_USERS_BY_HXGROUPID at 160.
	 */
	public final static int EVAGETLIST=159;
	//根据环信群ID查询群成员员
	public final static int GET_USERS_BY_HXGROUPID=160;
	//根据环信群ID查询群类型MODEL
	public final static int MSG_MODEL_GET=161;

	/**
	 * 162 follows the two codes at 160 and 161 declared just above.
	 */
	public final static int GET_PAGE_INFOBYID = 162;

	//删除
	public final static int BATCH_ELIMINATE_CALSS_SUBJECTS=163;

	/**
	 * 164 directly follows BATCH_ELIMINATE_CALSS_SUBJECTS at 163.
	 */
	public final static int BATCH_ELIMINATE_CALSS_STUDENT=164;
	//一键提醒查看
	public final static int GET_BATCHREMINDSTUDENT=165;
	//查询未回复评价数量
	public final static int QUERY_UNREPLY_COUNT=166;

	public final static int PAY_CASH_INFO=167;

	/**
	 * 168 and 170 both start with QUERY_REMIND but are separate codes, with 169 between them.
	 */
	public final static int QUERY_REMIND_COURSE_ORDERLIST=168;

	public final static int GET_REPLYTEACHEREVAL=169;

	public final static int QUERY_REMIND_STATUS=170;

	/**
	 * 171 sits apart from GET_BATCHREMINDSTUDENT at 165; shared words in the names do not make the
	 * codes related.
	 */
	public final static int BATCHREMINDSTUDENT=171;

	public final static int REPLYTEACHEREVAL=172;

	public final static int BASIC_RED_PACKET_OPERATE=173;

	/**
	 * 174 is the highest code; taking 175 for a new field keeps the run from 60 upward unbroken.
	 */
	public final static int QUERY_EVAL_DETAIL=174;


}

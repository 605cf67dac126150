/*
 * Holds app-wide state for the teacher client and wraps the server calls it makes. On start,
 * onCreate sets up the Baidu map SDK and the chat helper, then publishes this object through
 * static fields. Per-user values such as the user id, token and login account are kept as string
 * properties through AppConfig. Most request methods read the stored user id with getUserId_2, put
 * their fields and a method name into a sorted TreeMap, turn it into pairs with
 * CustomHttpClient.makeParams, post them to URLs.NEW_IP and parse the reply into a model,
 * returning an empty model when the post or parse throws. Two contact queries also save replies
 * with saveObject and fall back to them through readObject when offline or on failure.
 */
package com.elbevia.teacher.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.easemob.EMCallBack;
import com.elbevia.t_base.app.AppConfig;
import com.elbevia.t_base.app.BaseApplication;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.HttpDownFile;
import com.elbevia.t_base.http.HttpUploadFile;
import com.elbevia.t_base.http.SignUtil;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.util.AlipayMO;
import com.elbevia.t_base.util.BatchEliminateListClassModel;
import com.elbevia.t_base.util.CityMoModel;
import com.elbevia.t_base.util.CourseDetailModel;
import com.elbevia.t_base.util.CourseListMO;
import com.elbevia.t_base.util.CoursePlanNote;
import com.elbevia.t_base.util.GroupInfoMO;
import com.elbevia.t_base.util.HXloginModel;
import com.elbevia.t_base.util.LessonTimeModel;
import com.elbevia.t_base.util.MessageListModel;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.t_base.util.OrderListModel;
import com.elbevia.t_base.util.PageInfoMO;
import com.elbevia.t_base.util.TeacherCaselistModel;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.t_base.util.TeacherEvaluateMoModel;
import com.elbevia.t_base.util.TeacherInfoMO;
import com.elbevia.t_base.util.TeachingExperienceModel;
import com.elbevia.teacher.chat.DemoHXSDKHelper;
import com.elbevia.teacher.chat.domain.User;
import com.elbevia.teacher.http.CustomHttpClient;
import com.elbevia.teacher.util.AllHonorTaskModel;
import com.elbevia.teacher.util.AppVersion;
import com.elbevia.teacher.util.BaiduAddressModel;
import com.elbevia.teacher.util.BatchListClassModel;
import com.elbevia.teacher.util.CityPermissionModel;
import com.elbevia.teacher.util.FlyOrderMO;
import com.elbevia.teacher.util.Friend.ContactsMO;
import com.elbevia.teacher.util.Friend.FriendMOModelDetails;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.PhoneContactsModel;
import com.elbevia.teacher.util.HonorRanListModel;
import com.elbevia.teacher.util.LoginUserInfo;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.OrderAssistantCount;
import com.elbevia.teacher.util.PayCashInfoModel;
import com.elbevia.teacher.util.ReplyTeacherEval;
import com.elbevia.teacher.util.SendedListData;
import com.elbevia.teacher.util.SubsidiesAssistantModelList;
import com.elbevia.teacher.util.TeacherCourseModel;
import com.elbevia.teacher.util.TeacherData;
import com.elbevia.teacher.util.TeacherExtendInfo;
import com.elbevia.teacher.util.TeacherOrgListModel;
import com.elbevia.teacher.util.TeacherRankingModel;
import com.elbevia.teacher.util.TeacherResourceModel;
import com.elbevia.teacher.util.TeacherServiceListModel;
import com.elbevia.teacher.util.TeacherTaskListModel;
import com.elbevia.teacher.util.TeachingFeaturelistModel;
import com.elbevia.teacher.util.TeachingPayMentsModel;
import com.elbevia.teacher.util.TeachingSelfCommentlistModel;
import com.elbevia.teacher.util.UserModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * 应用程序类：用于保存程序的所有全局变量<br>
 * 如需在应用程序开始执行前就运行，可以在AndroidManifest.xml的<application>
 * 节点里指定该Application的子类即可实现<br>
 * Application保存的常用数据类型<br>
 * <br>
 * 1.全局变量的保存<br>
 * 2.各个模块经常用到的只读的参数<br>
 * 3.缓存用于需要经常调用接口的方法<br>
 */
public class AppContext extends Application implements BaseApplication {
	/**
	 * Assigned only in onCreate, so getInstance returns null for any code that runs before the
	 * application object has been created.
	 */
	private static AppContext instance;
	/**
	 * The same object as instance, kept as a plain Context. onCreate assigns it before
	 * hxSDKHelper.onInit runs, because that call receives this field.
	 */
	public static Context applicationContext;
	public boolean isHasLcationPermission = true; //如果没有权限就是false，有权限就是true
	public BaiduMap mBaiduMap;
	public Vibrator mVibrator;
	/**
	 * Created when the class loads, before onCreate, and set up there through onInit. The contact
	 * list, chat id, chat password and logout methods below all delegate to this one shared object
	 * rather than to AppConfig properties.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public static String currentUserNick = "";
	@Override
	public void onCreate() {
		super.onCreate();
		// SDKInitializer.initialize must receive the application context before any Baidu map
		// object such as mBaiduMap is created elsewhere in the app.
		SDKInitializer.initialize(this);
		applicationContext = this;
		instance = this;
		// Runs after applicationContext is set so the helper gets a live context; the helper
		// object itself already exists from the static field initializer.
		hxSDKHelper.onInit(applicationContext);
	}

	/**
	 * Static access to the running application object; confirmMatch and confirmMatchs pass this to
	 * CustomHttpClient instead of this, which is the same object once onCreate has run.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public String getAppKey() {
		return APP_KEY;
	}

	/**
	 * 获取联系人列表
	 * @return
	 */
	public Map<String, User> getContactList() {
		// Delegates to hxSDKHelper, so the contact map lives in the chat helper and is not written
		// to the AppConfig properties used by the other getters here.
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置联系人列表
	 * @param
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取环信用户名
	 */
	public String getHXUserName() {
		// The chat id comes from hxSDKHelper, not from AppConfig. getPhoneDelete, queryContacts,
		// queryContactsDetails and getMessagePagelist send this value in place of the stored user
		// id.
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * @return
	 */
	public String getHXPassword() {
		// Read from the chat helper like the chat id; there is no matching AppConfig key for it in
		// this class.
		return hxSDKHelper.getPassword();
	}
	/**
	 * Unlike the chat id and password, the nickname is kept as an AppConfig property under
	 * "user.nickname", so it persists with the other user.* values.
	 */
	public String getHXNickName() {
		return getProperty("user.nickname");
	}

	public void setHXNickName(String nickName) {
		setProperty("user.nickname", nickName);
	}

	/**
	 * 设置环信用户名
	 * @param username
	 */
	public void setHXUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置环信的密码
	 * @param pwd
	 */
	public void setHXPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * Only ends the session held by hxSDKHelper; it neither clears the AppConfig properties stored
	 * here nor calls the server's quitLogin, so callers that want both must do both.
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

	/**
	 * The key carries the current user id so each account has its own flag; with id "1001" the key
	 * is "user.isInitedContacts.1001". If no id is stored, string concatenation yields the key
	 * "user.isInitedContacts.null".
	 */
	public String isInitedContacts() {
		return getProperty("user.isInitedContacts"+"."+getUserId_2());
	}

	public void setIsInitedContacts(String isInitedContacts) {
		// Must be called after the user id is stored, since the key is built from getUserId_2 at
		// call time; setting it before login writes under a different key than the one later read.
		setProperty("user.isInitedContacts"+"."+getUserId_2(),isInitedContacts);
	}

	/**
	 * The unread count is stored and returned as a string; no numeric parsing or default happens
	 * here, so callers must handle a missing value.
	 */
	public String getMessNum() {
		return getProperty("user.messnum");
	}
	public void setMessNum(String num) {
		setProperty("user.messnum",num);
	}


	/**
	 * The "first time" flags below are plain string properties; this class never interprets their
	 * values, it only stores and returns what callers put in.
	 */
	public String getisFeatureFrist() {
		return getProperty("user.isfeaturefrist");
	}
	public void setisFeatureFrist(String isfeaturefrist) {
		setProperty("user.isfeaturefrist",isfeaturefrist);
	}

	public String getisSelfCommentFrist() {
		return getProperty("user.isselfcommentfrist");
	}
	public void setisSelfCommentFrist(String isselfcommentfrist) {
		setProperty("user.isselfcommentfrist",isselfcommentfrist);
	}

	public String getisLectureFrist() {
		return getProperty("user.islecturefrist");
	}
	public void setisLectureFrist(String islecturefrist) {
		setProperty("user.islecturefrist",islecturefrist);
	}
	/**
	 * Stored and read under "user.erweima"; the class does not fetch or validate the URL itself.
	 */
	public String getErWeiMaUrl() {
		return getProperty("user.erweima");
	}
	public void setErWeiMaUrl(String erweima) {
		setProperty("user.erweima",erweima);
	}
	/**
	 * Kept as a string property; nothing in this class converts it to a number or keeps it in step
	 * with the fee sent by editTeacherFee.
	 */
	public String getHourfee() {
		return getProperty("user.hourfee");
	}
	public void setHourfee(String hourfee) {
		setProperty("user.hourfee",hourfee);
	}

	public String getisFrist() {
		return getProperty("user.isfrist");
	}
	public void setisFrist(String isfrist) {
		setProperty("user.isfrist",isfrist);
	}

	@Override
	public String getUserId_2() {
		return getProperty("user.userId");
	}

	public void setUserId(String userId) {
		setProperty("user.userId", userId);
	}

	@Override
	public String getSessionId() {
		// Reads the property twice and returns "1" when it is null, so callers never receive null;
		// with no stored session the result is "1", with a stored "abc" it is "abc".
		return getProperty("user.sessionId")==null?"1":getProperty("user.sessionId");
	}

	public void setSessionId(String sessionId) {
		setProperty("user.sessionId",sessionId);
	}

	/**
	 * Stored and returned as given; no request in this class sends the area code.
	 */
	public String getAreaCode() {
		return getProperty("user.areaCode");
	}
	public void setAreaCode(String areaCode) {
		setProperty("user.areaCode",areaCode);
	}

	@Override
	public String getToken() {
		return getProperty("user.token")==null?"1":getProperty("user.token");
	}
	public void setToken(String token) {
		setProperty("user.token",token);
	}

	/**
	 * Falls back to "1" when unset. Login sends this value as clientId and quitLogin sends it
	 * again, so the value stored at login time is the one the server sees on logout.
	 */
	public String getClientid() {
		return getProperty("user.clientid")==null?"1":getProperty("user.clientid");
	}
	/**
	 * Shares the "user.longitude" and "user.latitude" keys with getUserModel and setUserModel, so
	 * saving a user model overwrites coordinates set here and the reverse.
	 */
	public String getLongitude() {
		return getProperty("user.longitude");
	}
	public void setLongitude(String longitude) {
		setProperty("user.longitude",longitude);
	}
	public String getLatitude() {
		return getProperty("user.latitude");
	}
	public void setLatitude(String latitude) {
		setProperty("user.latitude",latitude);
	}

	public void setClientid(String clientid) {
		setProperty("user.clientid",clientid);
	}



	/**
	 * Builds a fresh LoginUserInfo on every call from two properties. The account is what several
	 * requests send as teacherPhone or userPhone, so those requests depend on setLoginInfo having
	 * run.
	 */
	public LoginUserInfo getLoginInfo() {
		LoginUserInfo login = new LoginUserInfo();
		login.setAccount(getProperty("login.account"));
		login.setPassword(getProperty("login.password"));
		return login;
	}

	/**
	 * Writes both fields unconditionally; a null login argument throws a NullPointerException
	 * before anything is stored.
	 */
	public void setLoginInfo(LoginUserInfo login) {
		setProperty("login.account", login.getAccount());
		setProperty("login.password", login.getPassword());
	}
	/**
	 * Assembles a new UserModel from the individual user.* properties; each field is whatever the
	 * last setUserModel or single setter stored, possibly null.
	 */
	public UserModel getUserModel(){
		UserModel usermodel = new UserModel();
		usermodel.setName(getProperty("user.name"));
		usermodel.setUserId(getProperty("user.userId"));
		usermodel.setCommentNumber(getProperty("user.commentNumber"));
		usermodel.setStudentCount(getProperty("user.studentCount"));
		usermodel.setBalance(getProperty("user.balance"));
		usermodel.setHonorScore(getProperty("user.honorScore"));
		usermodel.setGender(getProperty("user.gender"));
		usermodel.setGenderName(getProperty("user.genderName"));
		usermodel.setAvatar(getProperty("user.avatar"));
		usermodel.setPhone(getProperty("user.phone"));
		usermodel.setAddress(getProperty("user.address"));
		usermodel.setLatitude(getProperty("user.latitude"));
		usermodel.setLongitude(getProperty("user.longitude"));
		usermodel.setSchoolName(getProperty("user.schoolName"));
		usermodel.setPayAccount(getProperty("user.payAccount"));
		usermodel.setCallType(getProperty("user.callType"));
		usermodel.setViewNumber(getProperty("user.viewNumber"));
		usermodel.setOpenOrder(getProperty("user.openOrder"));
		return usermodel;
	}
	/**
	 * Persists each field of the model as its own property. Because it writes "user.userId",
	 * saving a model changes the id that every later request sends, and it also replaces the
	 * stored latitude and longitude.
	 */
	public void setUserModel(UserModel usermodel) {
		setProperty("user.name",usermodel.getName());
		setProperty("user.userId",usermodel.getUserId());
		setProperty("user.commentNumber",usermodel.getCommentNumber());
		setProperty("user.studentCount",usermodel.getStudentCount());
		setProperty("user.balance",usermodel.getBalance());
		setProperty("user.honorScore",usermodel.getHonorScore());
		setProperty("user.gender",usermodel.getGender());
		setProperty("user.genderName",usermodel.getGenderName());
		setProperty("user.avatar",usermodel.getAvatar());
		setProperty("user.phone",usermodel.getPhone());
		setProperty("user.address",usermodel.getAddress());
		setProperty("user.latitude",usermodel.getLatitude());
		setProperty("user.longitude",usermodel.getLongitude());
		setProperty("user.schoolName",usermodel.getSchoolName());
		setProperty("user.payAccount",usermodel.getPayAccount());
		setProperty("user.callType",usermodel.getCallType());
		setProperty("user.viewNumber",usermodel.getViewNumber());
		setProperty("user.coursePrise",usermodel.getCoursePrise());
		setProperty("user.openOrder",usermodel.getOpenOrder());
	}

	/**
	 * The version string a user chose to skip; comparison against AppVersion is left to callers.
	 */
	public String getIgnoreVersion() {
		return getProperty("user.IgnoreVersion");
	}

	public void setIgnoreVersion(String version) {
		setProperty("user.IgnoreVersion", version);
	}
	public String getisHaveNewVersion() {
		return getProperty("user.newversion");
	}

	public void setisHaveNewVersion(String num) {
		setProperty("user.newversion",num);
	}
	public String getSubsidiesAss() {
		return getProperty("user.subsidiesAss");
	}
	public void setSubsidiesAss(String subsidiesAss) {
		setProperty("user.subsidiesAss",subsidiesAss);
	}
	/**
	 * 检测当前版本是否需要更新
	 *
	 * @return
	 */
	public AppVersion getApp_version() {
		// Returns null when isNetworkConnected reports no network. The download and parse are not
		// inside a try, so an exception from either reaches the caller instead of becoming an
		// empty result.
		AppVersion app_version = null;
		if (isNetworkConnected()) {
			String result = HttpDownFile.downFile(URLs.UPDATE_INFO_DOWNLOAD_TEACHER);
			System.out.println("~~~str~~~~~~"+result);
			app_version = AppVersion.parse(result);
		}
		return app_version;
	}
	//设置网页缓存地址
	public void setChatHistoryInfo(String key, String value) {
		setProperty(key, value);
	}
	//读取缓存的网页地址
	public String getChatHistoryInfo(String key) {
		return getProperty(key);
	}

	/**
	 * 用户登录
	 * @return
	 */
	public UserModel Login(final String phone,final String password) {
		// The double-brace initializer creates an anonymous TreeMap subclass whose puts run now,
		// so getClientid is read at call time. TreeMap orders keys alphabetically, here clientId,
		// method, password, phone, before makeParams turns them into pairs.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("phone", phone);
				this.put("password", password);
				this.put("clientId", getClientid());
				this.put("method", "login");
			}
		});
		UserModel login_info = new UserModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			login_info = UserModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_info;
	}

	/**
	 * 用户注册
	 * @return
	 */
	public UserModel register(final String phone,final String password,final String captcha) {
		// Same shape as Login without the client id; the sorted key order passed to makeParams is
		// captcha, method, password, phone.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("phone", phone);
				this.put("password", password);
				this.put("captcha", captcha);
				this.put("method", "register");
			}
		});
		UserModel register_info = new UserModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			register_info = UserModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return register_info;
	}

	/**
	 * 验证手机号码
	 * @return
	 */
	public NoDataModel checkMobile(final String phone,final String type) {
		// Both phone and type are forwarded unchanged; the reply carries no data beyond what
		// NoDataModel.parse reads, and failures return an empty NoDataModel after printing the
		// trace.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("phone", phone);
				this.put("type", type);
				this.put("method", "checkPhone");
			}
		});
		NoDataModel checkMoblie_info = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			checkMoblie_info = NoDataModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checkMoblie_info;
	}

	/**
	 * 查询老师数据交集
	 * @return
	 */
	public TeacherInfoMO getTeacherInfoMo(final String teacherId) {
		// Sends the literal strings "0" for longitude and latitude, so the stored device
		// coordinates never reach this request; the teacher id comes from the argument, not from
		// getUserId_2.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", teacherId);
				this.put("longitude", "0");
				this.put("latitude", "0");
				this.put("method", "basic.teacher.info.get");
			}
		});
		TeacherInfoMO teach_id = new TeacherInfoMO();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teach_id = TeacherInfoMO.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teach_id;
	}

	/**
	 * app确认预约课程订单详情
	 * @return
	 */
	public OrdeDetail getOrderInfo(final String orderId) {
		// The order id comes from the caller while the user id is always the stored one, so the
		// request is made on behalf of whoever is currently saved in AppConfig.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", getUserId_2());
				this.put("method", "getOrderInfo");
			}
		});
		OrdeDetail confirmappointment_id = new OrdeDetail();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			confirmappointment_id = OrdeDetail.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return confirmappointment_id;
	}

	/**
	 * app确认新增订单协议
	 * @return
	 */
	public NoDataModel createOrderAgreement(final String orderId,final String userId,final String courseCount,final String coursePrise,final String discount
			,final String paymentWay) {
		// The result object is created before the parameters are built; if building them throws,
		// for example inside makeParams, the exception propagates because only the post and parse
		// are inside the try.
		NoDataModel confirmappointment_id = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId",orderId);
				this.put("userId", getUserId_2());
				this.put("courseCount",courseCount);
				this.put("coursePrise", coursePrise);
				this.put("discount", discount);
				this.put("paymentWay",paymentWay);
				this.put("method", "createOrderAgreement");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			confirmappointment_id = NoDataModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return confirmappointment_id;
	}

	/**
	 * app续订订单
	 * @return
	 */
	public NoDataModel continuedOrder(final String orderId,final String userId,final String courseCount,final String coursePrise,final String discount
			,final String paymentWay) {
		NoDataModel confirmappointment_id = new NoDataModel();
		// Sends exactly the same fields as createOrderAgreement; the two requests differ only in
		// the method value "continuedOrder".
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId",orderId);
				this.put("userId", getUserId_2());
				this.put("courseCount",courseCount);
				this.put("coursePrise", coursePrise);
				this.put("discount", discount);
				this.put("paymentWay",paymentWay);
				this.put("method", "continuedOrder");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			confirmappointment_id = NoDataModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return confirmappointment_id;
	}

	/**
	 * 获取经典教案列表
	 * @return
	 *
	 */
	public TeacherCaselistModel getTeachingCaseList(final String page) {
		// Pages through the stored teacher's cases; page is passed through as given with pageSize
		// fixed at PAGE_SIZE, the string "10".
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", getUserId_2());
				this.put("page",page);
				this.put("pageSize", PAGE_SIZE);
				this.put("method", "teachingcase.page.list");
			}
		});
		TeacherCaselistModel teach_id = new TeacherCaselistModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teach_id = TeacherCaselistModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teach_id;
	}

	/**
	 * 教学特长列表
	 * @return
	 */
	public TeachingFeaturelistModel getTeachingFeatureList(final String userId) {
		// The request carries only the stored user id and the method name.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "getTeachingFeatureList");
			}
		});
		TeachingFeaturelistModel teach_id = new TeachingFeaturelistModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teach_id = TeachingFeaturelistModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teach_id;
	}


	/**
	 * 老师自我评述列表
	 * @return
	 */
	public TeachingSelfCommentlistModel getTeachingSelfCommentList(final String userId) {
		// Identical request shape to getTeachingFeatureList with a different method name and
		// result model.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "getTeachingSelfCommentList");
			}
		});
		TeachingSelfCommentlistModel teach_id = new TeachingSelfCommentlistModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teach_id = TeachingSelfCommentlistModel.parse(result);// 将返回结果转化为对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teach_id;
	}

	/**
	 * 老师账户流水
	 *
	 * @param
	 */
	public TeachingPayMentsModel getPaymentList(final String page) {
		// Unlike Login, the catch block also replaces the result with a fresh empty model, so a
		// failure always returns an empty TeachingPayMentsModel.
		TeachingPayMentsModel teachingpayments = new TeachingPayMentsModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("page", page);
				this.put("pageSize", AppContext.PAGE_SIZE);
				this.put("method", "olympus.payment.info");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teachingpayments = TeachingPayMentsModel.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
			teachingpayments = new TeachingPayMentsModel();
		}
		return teachingpayments;
	}
	/**
	 * 老师密码重置
	 * @return
	 */
	public UserModel resetPassword(final String phone,final String newPassword,final String captcha) {
		// Sends the phone, new password and captcha; there is no session or user id involved. The
		// catch returns an empty UserModel without printing the stack trace.
		UserModel userResetInfo = new UserModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("phone", phone);
				this.put("newPassword", newPassword);
				this.put("captcha",captcha);
				this.put("method", "resetPassword");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			userResetInfo = UserModel.parse(result);
		} catch (Exception e) {
			userResetInfo = new UserModel();
		}
		return userResetInfo;
	}

	/**
	 * 读取用户个人资料
	 * @return
	 */
	public UserModel getUserInfo() {
		// Fetches the profile for the stored id and returns it; the result is not written back to
		// the user.* properties, so getUserModel keeps returning the old values until setUserModel
		// is called.
		UserModel userinfo = new UserModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "userInfo");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			userinfo = UserModel.parse(result);
		} catch (Exception e) {
			userinfo = new UserModel();
		}
		return userinfo;
	}
	/**
	 * App确认订单拼接支付宝支付数据接口
	 */
	public AlipayMO confirmOrderAliPayData(final String orderId,final String availableBalance) {
		// The amount is forwarded as the caller's string; nothing here checks it against the
		// stored balance. Failures print the trace and return an empty AlipayMO.
		AlipayMO info = new AlipayMO();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", getUserId_2());
				this.put("availableBalance", availableBalance);
				this.put("method", "olympus.student.lailepay.alipayCashier");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			info = AlipayMO.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
			info = new AlipayMO();
		}
		return info;
	}
	/**
	 * 用户退出登录
	 * @return
	 */
	public NoDataModel quitLogin(final String userId) {
		// Sends the stored id and the stored client id. It clears neither the local properties nor
		// the chat session; logout handles the chat side separately.
		NoDataModel quitlogin = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("clientId",getClientid());
				this.put("method", "quitLogin");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			quitlogin = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			quitlogin = new NoDataModel();
		}
		return quitlogin;
	}
	/**
	 * 老师获取扩展信息
	 * @return
	 */
	public TeacherExtendInfo getTeacherExtendInfo() {
		// Uses the key teacherId, not userId, for the same stored id.
		TeacherExtendInfo teacherextendinfo = new TeacherExtendInfo();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", getUserId_2());
				this.put("method", "getTeacherExtendInfo");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teacherextendinfo = TeacherExtendInfo.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			teacherextendinfo = new TeacherExtendInfo();
		}
		return teacherextendinfo;
	}
	/**
	 * 老师课程列表
	 * @return
	 */
	public OrderListModel getOrderList(final String page,final String status) {
		// page and status are forwarded unchanged together with the fixed page size of "10".
		OrderListModel model = new OrderListModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("page",page);
				this.put("pageSize",PAGE_SIZE);
				this.put("userId", getUserId_2());
				this.put("status",status);
				this.put("method", "getOrderList");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= OrderListModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new OrderListModel();
		}
		return model;
	}
	/**
	 * 获取老师任务列表
	 * @return
	 */
	public TeacherTaskListModel getTeacherTask() {
		// Carries only the stored user id and method name; failures print and return an empty list
		// model.
		TeacherTaskListModel model = new TeacherTaskListModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "getTeacherTask");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherTaskListModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new TeacherTaskListModel();
		}
		return model;
	}
	/**
	 * 老师获取荣誉任务列表接口
	 * @return
	 */
	public AllHonorTaskModel getAllHonorTask() {
		// Same request shape as getTeacherTask with the method "getAllHonorTask".
		AllHonorTaskModel model = new AllHonorTaskModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "getAllHonorTask");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= AllHonorTaskModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new AllHonorTaskModel();
		}
		return model;
	}

	/**
	 * 获取所有的机构列表
	 * @return
	 */
	public TeacherOrgListModel getSystemOrgList() {
		// The list is fetched from the server each time; nothing is cached.
		TeacherOrgListModel model = new TeacherOrgListModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "teacherservice.teachingorg.list");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherOrgListModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new TeacherOrgListModel();
		}
		return model;
	}

	/**
	 * 获取所有的个人服务列表列表
	 * @return
	 */
	public TeacherServiceListModel getSystemPersonalServiceList() {
		// Same pattern as getSystemOrgList with the method "teacherservice.personalservice.list".
		TeacherServiceListModel model = new TeacherServiceListModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "teacherservice.personalservice.list");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherServiceListModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new TeacherServiceListModel();
		}
		return model;
	}
	/**
	 * 用户编辑上传信息
	 * @param key
	 * @param value
	 * @return
	 */
	public NoDataModel editUserInfo(final String key,final String value) {
		// A generic single-field edit: the server receives the key and value verbatim. The local
		// user.* properties are not updated, so callers that want getUserModel to reflect the
		// change must store it themselves.
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("key", key);
				this.put("value",value);
				this.put("method", "editUserInfo");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * 确认订单
	 */
	public NoDataModel confirmOrder(final String orderId) {
		// Confirms the order as the stored user; the reply is only the generic NoDataModel.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", getUserId_2());
				this.put("method", "confirmOrder");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}
	/**
	 * 编辑老师地址
	 */
	public NoDataModel editTeacherAddress(final String address,final String latitude,final String longitude) {
		// Updates the address on the server only; the "user.address", "user.latitude" and
		// "user.longitude" properties stay as they were.
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",getUserId_2());
				this.put("address",address);
				this.put("latitude",latitude);
				this.put("longitude",longitude);
				this.put("method", "editTeacherAddress");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * 订单申诉
	 */
	public NoDataModel orderAccusation(final String userId, final String orderId,final String type,final String reason) {
		// The catch block neither prints nor rethrows; any failure becomes an empty NoDataModel.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("orderId", orderId);
				this.put("type", type);
				this.put("reason", reason);
				this.put("method", "orderAccusation");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}

	/**
	 * 编辑机构
	 */
	public NoDataModel editTeachingOrg(final String OrgJson) {
		// OrgJson must already be serialized by the caller; it is sent as one string under the
		// case-sensitive key "OrgJson".
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",getUserId_2());
				this.put("OrgJson",OrgJson);
				this.put("method", "editTeachingOrg");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * 编辑个人服务
	 */
	public NoDataModel editTeachingPersonalService(final String TeachingPersonalServiceJson) {
		// The caller supplies the service list as one JSON string under the key
		// "TeachingPersonalServiceJson".
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",getUserId_2());
				this.put("TeachingPersonalServiceJson",TeachingPersonalServiceJson);
				this.put("method", "editTeachingPersonalService");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * 增加科目
	 */
	public NoDataModel addTeachingSubject(final String subjectList) {
		// subjectList is sent as a single string exactly as the caller built it.
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",getUserId_2());
				this.put("subjectList",subjectList);
				this.put("method", "addTeachingSubject");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * 修改金额
	 */
	public NoDataModel editTeacherFee(final String teacherId, final String coursePrise,final String orgCoursePrise) {
		// Both prices are sent as the caller's strings; the stored "user.hourfee" property is not
		// changed by this request.
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",getUserId_2());
				this.put("coursePrise",coursePrise);
				this.put("orgCoursePrise",orgCoursePrise);
				this.put("method", "editTeacherFee");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * 修改老师扩展信息
	 */
	public NoDataModel editTeacherExtendInfo(final String editName, final String editValue) {
		// editValue is trimmed while the map is built, outside the try; a null editValue therefore
		// throws a NullPointerException to the caller instead of returning an empty model.
		NoDataModel setAppInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",getUserId_2());
				this.put("editName",editName);
				this.put("editValue",editValue.trim());
				this.put("method", "editTeacherExtendInfo");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			setAppInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			setAppInfo = new NoDataModel();
		}
		return setAppInfo;
	}
	/**
	 * app课程操作
	 */
	public NoDataModel courseOperates(final String courseId,final String operate,final String cancelReason,final String evaluateJson,
									  String anonymous,String content) {
		// One endpoint serves several course actions: operate selects the action and the remaining
		// fields travel with it whether or not that action uses them. anonymous and content are
		// not declared final but are effectively final, which Java 8 and later accept inside the
		// anonymous class.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("courseId",courseId);
				this.put("userId",getUserId_2());
				this.put("operate",operate);
				this.put("cancelReason",cancelReason);
				this.put("evaluateJson",evaluateJson);
				this.put("anonymous",anonymous);
				this.put("content",content);
				this.put("method", "courseOperates");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}

	/**
	 *消息列表
	 *@return
	 */
	public MessageListModel getMessageList(final String page) {
		// Pages through messages for the stored user with pageSize "10".
		MessageListModel info = new MessageListModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("page", page);
				this.put("pageSize", PAGE_SIZE);
				this.put("method", "messageList");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			info = MessageListModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			info = new MessageListModel();
		}
		return info;
	}
	/**
	 * 上传文件（请求带签名）
	 */
	public NoDataModel uploadFile(String filepath) {
		// Signs a fixed set of three values with APP_SECRET rather than going through makeParams,
		// then hands the file path, key and signature to HttpUploadFile. Any failure, including a
		// missing file, yields an empty NoDataModel.
		NoDataModel model = new NoDataModel();
		try {
			// The timestamp uses the device clock in the form year-month-day hour:minute:second; a
			// new formatter is made per call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final String format = s.format(new Date());
			Map<String, String> parmeters = new TreeMap<String, String>() {
				{
					this.put("method", "uploadFile");
					this.put("appKey",AppContext.APP_KEY);
					this.put("timestamp", format);
				}
			};
			// The TreeMap gives the signer the keys in alphabetical order, appKey, method,
			// timestamp, whatever order they were put in.
			final String sign = SignUtil.sign(parmeters,APP_SECRET);
			String result =HttpUploadFile.upLoadFile(URLs.NEW_IP,filepath,APP_KEY,sign);
			model = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 添加相册图片
	 */
	public NoDataModel addAlbumImg(final String sourceFileName,final String filePath) {
		// Records an album entry under the stored user from the source name and path the caller
		// passes.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("sourceFileName", sourceFileName);
				this.put("filePath", filePath);
				this.put("method", "addAlbumImg");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model = NoDataModel.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 删除消息
	 */
	public NoDataModel deleteMessage(final String messageId) {
		// AppContext.this makes explicit that getUserId_2 is the outer application's method;
		// unqualified calls in the other initializers resolve to the same method because TreeMap
		// has none by that name.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", AppContext.this.getUserId_2());
				this.put("messageId",messageId);
				this.put("method", "deleteMessage");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}
	/**
	 * app 试听邀请确认状态接口
	 * @return
	 */
	public NoDataModel confirmTrial(final String orderId) {
		// Sends the order id and stored user id under the method "confirmTrial".
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId",orderId);
				this.put("userId", getUserId_2());
				this.put("method", "confirmTrial");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}
	/**
	 * app预约催单
	 */
	public NoDataModel hurryStudent(final String orderId) {
		// Same request shape as confirmTrial with the method "hurryStudent".
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", getUserId_2());
				this.put("method", "hurryStudent");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}
	/**
	 * APP上课前提醒接口
	 * @return
	 */
	public NoDataModel teacherRemindCourse(final String orderId,final String time) {
		// The method value sent is "teacherRemindCourseNew", which differs from this Java method's
		// name; time is passed through unformatted.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", getUserId_2());
				this.put("time", time);
				this.put("method", "teacherRemindCourseNew");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}

	/**
	 * app老师连班订单取消接口
	 * @return
	 */
	public NoDataModel cancelOrder(final String orderId,final String shutType) {
		// shutType is forwarded as given together with the order id and stored user id.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", getUserId_2());
				this.put("shutType", shutType);
				this.put("method", "cancelOrder");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}

	/**
	 * app老师提交问题接口
	 */
	public NoDataModel AddFeedBack(final String details) {
		// The server method is "addFeedback", with a lower-case f, regardless of the Java method
		// name.
		NoDataModel removeFollowInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("details", details);
				this.put("method", "addFeedback");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			removeFollowInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			removeFollowInfo = new NoDataModel();
		}
		return removeFollowInfo;
	}
	/**
	 * 删除相册图片
	 */
	public NoDataModel delAlbum(final String id) {
		// The catch block is silent: no stack trace is printed before an empty NoDataModel is
		// returned.
		NoDataModel delModel = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("id", id);
				this.put("method", "delAlbum");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			delModel = NoDataModel.parse(result);
		}catch(Exception e){
			delModel = new NoDataModel();
		}
		return delModel;
	}
	/**
	 * 编辑老师经典教案
	 */
	public NoDataModel updateTeacherCase(final String id,final String studentId,final String subjectId,final String inputGrade,final String teacherId,
										 final String studentName,final String schoolName,final String grade,final String subject,
										 final String beforeScore, final String afterScore,final String note) {
		// Carries the same fields as createTeacherCase plus id, which picks the case to edit; the
		// teacher id is always the stored one.
		NoDataModel editCaseInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("id",id);
				this.put("studentId", studentId);
				this.put("subjectId", subjectId);
				this.put("inputGrade",inputGrade);
				this.put("teacherId",getUserId_2() );
				this.put("studentName", studentName);
				this.put("schoolName", schoolName);
				this.put("grade", grade);
				this.put("subject", subject);
				this.put("beforeScore",beforeScore);
				this.put("afterScore", afterScore);
				this.put("note", note);
				this.put("method", "updateTeacherCase");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			editCaseInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			editCaseInfo = new NoDataModel();
		}
		return editCaseInfo;
	}
	/**
	 * 编辑老师教学特长
	 */
	public NoDataModel upDateTeachingFeature(final String userId,final String id,final String content) {
		// id picks the feature entry to change; the content string replaces it on the server.
		NoDataModel editFeatureInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("id", id);
				this.put("userId",getUserId_2());
				this.put("content",content);
				this.put("method", "upDateTeachingFeature");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			editFeatureInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			editFeatureInfo = new NoDataModel();
		}
		return editFeatureInfo;
	}
	/**
	 * 编辑老师的自我评述
	 */
	public NoDataModel upDateTeachingSelfComment(final String userId,final String id,final String content){
		// Mirrors upDateTeachingFeature with the method "upDateTeachingSelfComment".
		NoDataModel editselfCommentInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("id", id);
				this.put("userId",getUserId_2());
				this.put("content",content);
				this.put("method", "upDateTeachingSelfComment");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			editselfCommentInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			editselfCommentInfo = new NoDataModel();
		}
		return editselfCommentInfo;
	}
	/**
	 * 新增老师经典教案
	 */
	public NoDataModel createTeacherCase(final String studentId,final String subjectId,final String inputGrade,final String teacherId,final String studentName,
										 final String beforeScore,final String afterScore,
										 final String schoolName,final String grade,final String subject,final String note) {
		// Without an id the server is asked to create a new case; compare updateTeacherCase, which
		// adds one.
		NoDataModel editCaseInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("studentId", studentId);
				this.put("subjectId", subjectId);
				this.put("inputGrade",inputGrade);
				this.put("teacherId",getUserId_2() );
				this.put("studentName", studentName);
				this.put("schoolName", schoolName);
				this.put("grade", grade);
				this.put("subject", subject);
				this.put("beforeScore",beforeScore);
				this.put("afterScore", afterScore);
				this.put("note", note);
				this.put("method", "createTeacherCase");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			editCaseInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			editCaseInfo = new NoDataModel();
		}
		return editCaseInfo;
	}
	/**
	 *新增老师教学特长
	 */
	public NoDataModel addTeachingFeature(final String userId,final String content) {
		// Sends the stored user id and the content under the method "addTeachingFeature".
		NoDataModel editFeatureInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("content",content);
				this.put("method", "addTeachingFeature");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			editFeatureInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			editFeatureInfo = new NoDataModel();
		}
		return editFeatureInfo;
	}
	/**
	 *新增老师自我评述
	 */
	public NoDataModel addTeachingSelfComment(final String userId,final String content) {
		// Same request shape as addTeachingFeature with the method "addTeachingSelfComment".
		NoDataModel editSelfCommentInfo = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("content",content);
				this.put("method", "addTeachingSelfComment");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			editSelfCommentInfo = NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			editSelfCommentInfo = new NoDataModel();
		}
		return editSelfCommentInfo;
	}
	/**
	 * 获取所有课程
	 */
	public TeacherCourseModel getCourseAllList() {
		// Sends no user id at all, only the fixed states value "0" and the method name.
		TeacherCourseModel model = new TeacherCourseModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("states", "0");
				this.put("method", "getCourseAllList");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherCourseModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new TeacherCourseModel();
		}
		return model;
	}
	/**
	 * 老师提交排课
	 */
	public NoDataModel addCoursePlan(final String orderId,final String startDate,final String teachingTimes,final String paymentAmount,
									 final String paymentWay,final String courseJson) {
		// The server method is "submitArrange". courseJson is a caller-built string and
		// paymentAmount is not checked here.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("orderId", orderId);
				this.put("userId", AppContext.this.getUserId_2());
				this.put("startDate", startDate);
				this.put("teachingTimes", teachingTimes);
				this.put("paymentAmount", paymentAmount);
				this.put("paymentWay", paymentWay);
				this.put("courseJson", courseJson);
				this.put("method", "submitArrange");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 老师编辑工作经历
	 */
	public NoDataModel updateTeacherExperience(final String id,final String teacherId,final String startDate,
											   final String endDate,final String schoolName,final String description) {
		// id selects the experience entry; the dates are sent as the caller's strings without
		// format checks.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("id", id);
				this.put("teacherId", AppContext.this.getUserId_2());
				this.put("startDate", startDate);
				this.put("endDate", endDate);
				this.put("schoolName", schoolName);
				this.put("description", description);
				this.put("method", "updateTeacherExperience");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 老师新增教学经历
	 */
	public NoDataModel createTeacherExperience(final String teacherId,final String startDate,
											   final String endDate,final String schoolName,final String description) {
		// Same fields as updateTeacherExperience minus id, under the method
		// "createTeacherExperience".
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", AppContext.this.getUserId_2());
				this.put("startDate", startDate);
				this.put("endDate", endDate);
				this.put("schoolName", schoolName);
				this.put("description", description);
				this.put("method", "createTeacherExperience");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 老师的教学经历列表
	 *
	 * @param
	 * @return
	 */
	public TeachingExperienceModel getTeachingExperienceList(final String page) {
		// Lists experience for the stored teacher; getTeachingExperienceListNew instead takes the
		// teacher id as an argument and uses a different server method.
		TeachingExperienceModel teachingExperienceInfo = new TeachingExperienceModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", getUserId_2());
				this.put("page",page);
				this.put("pageSize", PAGE_SIZE);
				this.put("method", "teachingexperience.page.list");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teachingExperienceInfo = TeachingExperienceModel.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
			teachingExperienceInfo = new TeachingExperienceModel();
		}
		return teachingExperienceInfo;
	}
	/**
	 * 获取老师根据日期的课程日历
	 */
	public LessonTimeModel queryCourseCalendarByDate(final String date) {
		// date is passed verbatim; its expected format is decided by the server.
		LessonTimeModel model = new LessonTimeModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", AppContext.this.getUserId_2());
				this.put("date", date);
				this.put("method", "queryCourseCalendarByDate");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= LessonTimeModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new LessonTimeModel();
		}
		return model;
	}
	/**
	 * 老师必须登录成功的
	 * 获取老师根据某个日期的课程列表
	 */
	public CourseListMO queryCourseByDate(final String date) {
		// Same fields as queryCourseCalendarByDate, parsed into a course list instead of a
		// calendar model.
		CourseListMO model = new CourseListMO();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", AppContext.this.getUserId_2());
				this.put("date", date);
				this.put("method", "queryCourseByDate");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= CourseListMO.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new CourseListMO();
		}
		return model;
	}
	/**
	 * app编辑认证信息
	 */
	public NoDataModel EditIdentification(final String IdentificationJson) {
		// Both "userId" and "userid" are put because the TreeMap keys are case-sensitive, so the
		// request carries the stored id twice under two names.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", AppContext.this.getUserId_2());
				this.put("userid", AppContext.this.getUserId_2());
				this.put("IdentificationJson", IdentificationJson);
				this.put("method", "EditIdentification");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * app老师端获取老师的相册
	 */
	public TeacherResourceModel queryAlbumByTeacherId() {
		// Requests the stored teacher's album; failures print the trace and return an empty model.
		TeacherResourceModel model = new TeacherResourceModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", getUserId_2());
				this.put("method", "queryAlbumByTeacherId");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherResourceModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new TeacherResourceModel();
		}
		return model;
	}
	/**
	 * app老师端获取老师的相册（出错时不打印异常）
	 */
	public TeacherResourceModel QueryAlbumByTeacherId() {
		// Sends the same request as queryAlbumByTeacherId; the only difference is that the catch
		// block prints nothing.
		TeacherResourceModel model = new TeacherResourceModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", getUserId_2());
				this.put("method", "queryAlbumByTeacherId");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherResourceModel.parse(result);
		}catch(Exception e){
			model = new TeacherResourceModel();
		}
		return model;
	}
	/**
	 * 删除工作经历
	 */
	public NoDataModel deleteTeacherExperience(final String id) {
		// Deletes by id for the stored teacher under the key teacherId.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", AppContext.this.getUserId_2());
				this.put("id", id);
				this.put("method", "deleteTeacherExperience");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 删除教学特长
	 */
	public NoDataModel deleteTeachingFeature(final String userId,final String id) {
		// Sends the stored id under the key userId, unlike deleteTeacherExperience, which uses
		// teacherId.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", AppContext.this.getUserId_2());
				this.put("id", id);
				this.put("method", "deleteTeachingFeature");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}


	/**
	 * 删除自我评述
	 */
	public NoDataModel deleteTeachingSelfComment(final String userId,final String id) {
		// Same request shape as deleteTeachingFeature with the method "deleteTeachingSelfComment".
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", AppContext.this.getUserId_2());
				this.put("id", id);
				this.put("method", "deleteTeachingSelfComment");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 删除老师的经典教案
	 */
	public NoDataModel deleteTeacherCase(final String id) {
		// Uses the teacherId key with the stored id, like deleteTeacherExperience.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", AppContext.this.getUserId_2());
				this.put("id", id);
				this.put("method", "deleteTeacherCase");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 根据经纬度获得百度地址
	 */
	public BaiduAddressModel getGeocodingAddress(final String latitude,final String longitude) {
		BaiduAddressModel model = new BaiduAddressModel();
		// location is sent latitude first. For example, 39.9 and 116.4 give "39.9,116.4", and
		// swapping the arguments swaps the coordinates. This request goes through doGet with a
		// complete URL to the Baidu geocoder, not through doPost to URLs.NEW_IP. No callback
		// parameter: the reply stays plain JSON, as parse reads it.
		String params = CustomHttpClient.makeURL(URLs.GEOCODER,new TreeMap<String, Object>() {
			{
				this.put("ak", "YOUR_BAIDU_AK");
				this.put("location",latitude+","+longitude);
				this.put("output", "json");
				this.put("pois","0");
			}
		});
		try {
			String result = CustomHttpClient.doGet(this,params);
			model= BaiduAddressModel.parse(result);
		}catch(Exception e){
			// Any failure of the GET or of the parse prints the trace and yields an empty
			// BaiduAddressModel.
			e.printStackTrace();
			model = new BaiduAddressModel();
		}
		return model;
	}
	/**
	 * 教案笔记
	 */
	public CoursePlanNote queryLectureByEbookId(final String ebookId) {
		// Sends only the ebook id; no user or teacher id is part of this request.
		CoursePlanNote courseplannote = new CoursePlanNote();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("ebookId", ebookId);
				this.put("method", "queryLectureByEbookId");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			courseplannote = CoursePlanNote.parse(result);// 将返回结果转化为对象
		}catch(Exception e){
			e.printStackTrace();
			courseplannote = new CoursePlanNote();
		}
		return courseplannote;
	}
	/**
	 * 获取课程详情
	 */
	public CourseDetailModel getCourseDetail(final String courseId) {
		// The server method is "getCourseDetailInfo".
		CourseDetailModel coursedetailmodel_id = new CourseDetailModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("courseId", courseId);
				this.put("userId", getUserId_2());
				this.put("method", "getCourseDetailInfo");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			coursedetailmodel_id = CourseDetailModel.parse(result);// 将返回结果转化为对象
		}catch(Exception e){
			e.printStackTrace();
			coursedetailmodel_id = new CourseDetailModel();
		}
		return coursedetailmodel_id;
	}
	/**
	 * The unread count comes back inside the generic NoDataModel, so callers read it from whatever
	 * fields NoDataModel.parse fills.
	 */
	public NoDataModel noReadMessageNum() {
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "noReadMessageNum");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 老师各项目数据统计
	 * @return
	 */
	public TeacherData getTeacherDataCount() {
		// The server method is "teacherChangeData"; the reply is parsed into TeacherData.
		TeacherData model = new TeacherData();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("method","teacherChangeData");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherData.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new TeacherData();
		}
		return model;
	}
	/**
	 * 获取荣誉排名
	 * @return
	 */
	public HonorRanListModel getHonorRan() {
		// Fetches the honor ranking for the stored user.
		HonorRanListModel model = new HonorRanListModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId",getUserId_2());
				this.put("method","getHonorRan");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= HonorRanListModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new HonorRanListModel();
		}
		return model;
	}
	/**
	 * 删除联系人
	 */
	public NoDataModel getPhoneDelete(final String id) {
		NoDataModel model = new NoDataModel();
		// Built with makeParamsN0UserId and sends the chat id as userId. deleteContacts posts the
		// same server method through makeParams with only ids.
		List<NameValuePair> params = CustomHttpClient.makeParamsN0UserId(this, new TreeMap<String, String>() {
			{
				this.put("userId", getHXUserName());
				this.put("ids", id);
				this.put("method", "basic.newsletter.batch.delete");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 手机通讯录匹配接口，结果按用户缓存
	 * @return
	 */
	public PhoneContactsModel initContacts(final String inputJson,Boolean local) {
		// The cache file name is per user: with id "1001" it is "initContacts_1001". Offline, or
		// when local is true, the cached object is returned without any request; a missing or
		// unreadable cache gives an empty model, so this never returns null.
		String cacheKey = "initContacts_" + getUserId_2()+ "";
		PhoneContactsModel model = new PhoneContactsModel();
		// The short-circuit means local is unboxed only when the network is up, so a null Boolean
		// is tolerated offline and throws when online.
		if (!isNetworkConnected() || local) {
			model = (PhoneContactsModel) readObject(cacheKey);
			if (model == null){
				model = new PhoneContactsModel();
			}
		}else{
			List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
				{
					// The phone sent is the stored login account from getLoginInfo, not a user id.
					this.put("userPhone", getLoginInfo().getAccount());
					this.put("uploadPhone", inputJson);
					this.put("method", "universe.mate.contact");
				}
			});
			try {
				model = PhoneContactsModel.parse(CustomHttpClient.doPost(this, URLs.NEW_IP, params));
				// The freshly parsed model replaces the cached copy; saveObject reports failure by
				// returning false, and the parsed model is returned either way.
				this.saveObject(model, cacheKey);
			} catch (Exception e) {
				// On any failure of the post, the parse or the cast, the last cached reply is used
				// instead of an empty one.
				model = (PhoneContactsModel) readObject(cacheKey);
				if (model == null){
					model = new PhoneContactsModel();
				}
			}
		}
		return model;
	}
	/**
	 * 确认联系人匹配的分组类型
	 */
	public NoDataModel confirmMatch(final String inputJson) {
		NoDataModel model = new NoDataModel();
		// Passes getInstance() rather than this; both refer to the same object after onCreate. The
		// user phone again comes from the stored login account.
		List<NameValuePair> params = CustomHttpClient.makeParams(getInstance(), new TreeMap<String, String>() {
			{
				this.put("modifyGroupTypeMOs", inputJson);
				this.put("userPhone",getLoginInfo().getAccount());
				this.put("method", "universe.insert.friends.relation.marked.type");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(getInstance(), url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 一键添加好友
	 */
	public NoDataModel confirmMatchs(final String inputJson) {
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(getInstance(), new TreeMap<String, String>() {
			{
				this.put("unUserMO", inputJson);
				this.put("method", "basic.friend.one.key.add");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(getInstance(), url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 根据类型和用户名联想关键字搜索联系人列表
	 *
	 */
	public FriendMOModelList queryContacts(final String type,final String keyword,Boolean local) {
		// The cache key includes type and keyword, so each search has its own file: id "1001",
		// type "2", keyword "li" gives "queryContacts_1001_2_li". The same offline, local and
		// fallback rules as initContacts apply.
		String cacheKey = "queryContacts_" + getUserId_2()+"_"+type+"_"+keyword+ "";
		FriendMOModelList model = new FriendMOModelList();
		if (!isNetworkConnected() || local) {
			model = (FriendMOModelList) readObject(cacheKey);
			if (model == null){
				model = new FriendMOModelList();
			}
		}else{
			// Like getPhoneDelete, this uses makeParamsN0UserId and sends the chat id as userId.
			List<NameValuePair> params = CustomHttpClient.makeParamsN0UserId(this, new TreeMap<String, String>() {
				{
					this.put("userId", getHXUserName());
					this.put("type", type);
					this.put("keyword", keyword);
					this.put("method", "basic.newsletter.friend.query");
				}
			});
			try {
				model= FriendMOModelList.parse(CustomHttpClient.doPost(this, URLs.NEW_IP,params));
				this.saveObject(model, cacheKey);
			} catch (Exception e) {
				model = (FriendMOModelList) readObject(cacheKey);
				if (model == null){
					model = new FriendMOModelList();
				}
			}
		}
		return model;
	}
	/**
	 * 查询 联系人详情接口
	 *
	 */
	public FriendMOModelDetails queryContactsDetails(final String friendId) {
		// Not cached, unlike queryContacts; a failure returns an empty details model.
		FriendMOModelDetails model = new FriendMOModelDetails();
		List<NameValuePair> params = CustomHttpClient.makeParamsN0UserId(this, new TreeMap<String, String>() {
			{
				this.put("userId", getHXUserName());
				this.put("friendId", friendId);
				this.put("method", "basic.newsletter.detail.get.list");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= FriendMOModelDetails.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new FriendMOModelDetails();
		}
		return model;
	}

	/**
	 *用户添加联系人接口
	 * @return
	 */
	public NoDataModel addContacts(final String unUserMO) {
		// Sends the caller's serialized user object under "unUserMO" with no stored id.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("unUserMO",unUserMO);
				this.put("method", "universe.user.add");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 编辑联系人信息接口
	 * @return
	 */
	public NoDataModel editContacts(final String UserDetailMO) {
		// The key "UserDetailMO" is capitalized and must match the server exactly.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("UserDetailMO", UserDetailMO);
				this.put("method", "basic.newsletter.update");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 联系人移入移出黑名单接口
	 * @return
	 */
	public NoDataModel changeContactsType(final String id,final String markedType) {
		// markedType is forwarded as given together with the relation id.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("id", id);
				this.put("markedType", markedType);
				this.put("method", "universe.user.relation.markedType.update");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 批量删除联系人接口
	 * @return
	 */
	public NoDataModel deleteContacts(final String ids) {
		// ids is sent as one string as the caller built it; compare getPhoneDelete, which posts
		// the same server method with the chat id added.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("ids", ids);
				this.put("method", "basic.newsletter.batch.delete");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 根据电话号码查询用户id
	 * @return
	 */
	public ContactsMO queryContactsId(final String phone) {
		// Looks up an id by phone number; no stored value is sent.
		ContactsMO model = new ContactsMO();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("phone", phone);
				this.put("method", "basic.user.id.get");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= ContactsMO.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new ContactsMO();
		}
		return model;
	}
	/**
	 * 订单支付数据
	 * @return
	 */
	public FlyOrderMO getFlyOrderForPayment(final String flyOrderId) {
		// Silent catch: failures return an empty FlyOrderMO without printing.
		FlyOrderMO model = new FlyOrderMO();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("flyOrderId", flyOrderId);
				this.put("userId", getUserId_2());
				this.put("method", "olympus.fly.order.payment.page");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= FlyOrderMO.parse(result);
		}catch(Exception e){
			model = new FlyOrderMO();
		}
		return model;
	}

	/**
	 * 支付宝老师端
	 * @return
	 */
	public AlipayMO paymentFlyOrder(final String flyOrderMO) {
		// The caller passes the serialized order under "flyOrderMO"; the stored user id is added.
		AlipayMO model = new AlipayMO();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("flyOrderMO", flyOrderMO);
				this.put("userId", getUserId_2());
				this.put("method", "olympus.flyorder.lailepay.alipayCashier");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= AlipayMO.parse(result);
		}catch(Exception e){
			model = new AlipayMO();
		}
		return model;
	}

	/**
	 * 老师端申请补贴接口
	 * @return
	 */
	public NoDataModel applyAllowance() {
		// This and the three methods after it send the same two fields, the stored login account
		// as teacherPhone and the stored user id; only the server method differs.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherPhone", getLoginInfo().getAccount());
				this.put("userId", getUserId_2());
				this.put("method", "olympus.fly.order.apply.allowance");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 老师端立即申请补贴接口
	 * @return
	 */
	public NoDataModel applyAllowanceCount() {
		// Differs from applyAllowance only in the method name ending in ".count".
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherPhone", getLoginInfo().getAccount());
				this.put("userId", getUserId_2());
				this.put("method", "olympus.fly.order.apply.allowance.count");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 查询补贴中的flyorder
	 * @return
	 */
	public NoDataModel queryAllowancingFlyOrder() {
		// Same two fields again under the method "olympus.fly.order.allowance".
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherPhone", getLoginInfo().getAccount());
				this.put("userId", getUserId_2());
				this.put("method", "olympus.fly.order.allowance");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 查看被邀学生状态
	 * @return
	 */
	public NoDataModel viewInvitedStudentStatus() {
		// Same two fields under the method for invited student status.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherPhone", getLoginInfo().getAccount());
				this.put("userId", getUserId_2());
				this.put("method", "olympus.fly.order.invited.student.status");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * 向多个用户发送消息
	 * @param s
	 * @return
	 */
	public NoDataModel sendMessageToUsers(final String s) {
		// s is a serialized message object sent under "multiplayerMessageMO"; no user id is added.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("multiplayerMessageMO", s);
				this.put("method", "basic.im.send.message.to.users");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 获取群发消息列表
	 * @param pageNo
	 * @return
	 */
	public SendedListData getMessagePagelist(final String pageNo) {
		// The sender is the chat id, and the page key is "pageNo" rather than "page".
		SendedListData model = new SendedListData();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("sendId", getHXUserName());
				this.put("pageNo",pageNo);
				this.put("pageSize", PAGE_SIZE);
				this.put("method", "basic.mass.message.list.get");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= SendedListData.parse(result);
		}catch(Exception e){
			model = new SendedListData();
		}
		return model;
	}
	/**
	 * 获取排行榜
	 * @return
	 */
	public TeacherRankingModel getRankingList() {
		// Only the stored login account is sent, as teacherPhone.
		TeacherRankingModel model = new TeacherRankingModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherPhone", getLoginInfo().getAccount());
				this.put("method", "olympus.fly.order.ranking.list");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= TeacherRankingModel.parse(result);
		}catch(Exception e){
			model = new TeacherRankingModel();
		}
		return model;
	}
	/**
	 * 通过通讯录发送消息
	 * @return
	 */
	public NoDataModel sendMsgByMailList() {
		// Same single teacherPhone field as getRankingList with a different server method.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherPhone", getLoginInfo().getAccount());
				this.put("method", "olympus.fly.order.open.mail.list");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 查询订单辅助数据
	 * @return
	 */
	public OrderAssistantCount queryOrderAssistantCount() {
		// Requests counts for the stored user; failures return an empty model silently.
		OrderAssistantCount model = new OrderAssistantCount();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "olympus.order.assistant.count");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= OrderAssistantCount.parse(result);
		}catch(Exception e){
			model = new OrderAssistantCount();
		}
		return model;
	}

	/**
	 * 通讯录短信备份接口
	 * @return
	 */
	public NoDataModel backupContacts(final String userSendSmsMOList) {
		// The caller serializes the list into one string sent under "userSendSmsMOList".
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userSendSmsMOList", userSendSmsMOList);
				this.put("method", "basic.sms.content.backup");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 提取现金
	 * @return
	 */
	public NoDataModel getMoney(final String drawAmount,final String availableBalance) {
		// The user type is the fixed string "2"; the amounts are the caller's strings and are not
		// compared here.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("userType", "2");
				this.put("drawAmount", drawAmount);
				this.put("availableBalance", availableBalance);
				this.put("method", "olympus.user.withdraw.money");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 *得到 hx数据
	 * @return
	 */
	public HXloginModel getHxData(final String userID,final String phone) {
		// Unlike most methods it sends the userID argument instead of the stored id, so it does
		// not depend on setUserId having been called.
		HXloginModel model = new HXloginModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", userID);
				this.put("phone", phone);
				this.put("method", "basic.id.password.get");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= HXloginModel.parse(result);
		}catch(Exception e){
			model = new HXloginModel();
		}
		return model;
	}
	/**
	 * 接口权限
	 * @return
	 */
	public CityMoModel operatePermission(final String key) {
		// Sends the same request as cityCheckPermission; the two differ only in the model the
		// reply is parsed into.
		CityMoModel model = new CityMoModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("operateName", key);
				this.put("userId", getUserId_2());
				this.put("method", "basic.operate.permission");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= CityMoModel.parse(result);
		}catch(Exception e){
			model = new CityMoModel();
		}
		return model;
	}
	/**
	 * 查询是否有区域权限,老师
	 * @return
	 */
	public CityPermissionModel cityCheckPermission(String key) {
		// key is not declared final but is effectively final, which lets the anonymous TreeMap
		// read it.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("operateName", key);
				this.put("userId", getUserId_2());
				this.put("method", "basic.operate.permission");
			}
		});
		CityPermissionModel model = new CityPermissionModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= CityPermissionModel.parse(result);
		}catch(Exception e){
			model = new CityPermissionModel();
		}
		return model;
	}
	/**
	 * 获取补贴类型数
	 * @return
	 */
	public NoDataModel getFlyorderCount(String state) {
		// The state is chosen by the caller here, while getFlyorderList always sends "1".
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("state", state);
				this.put("method", "olympus.fly.order.unpaid.count");
			}
		});
		NoDataModel model = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * basic.msg.model.get
	 * @return
	 */
	public NoDataModel getMsgModel() {
		// The only field sent is the method name itself.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("method", "basic.msg.model.get");
			}
		});
		NoDataModel model = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			e.printStackTrace();
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 获取可提交补贴数据列表
	 * @return
	 */
	public SubsidiesAssistantModelList getFlyorderList(final String page) {
		// Pages with pageSize "10" and a fixed state of "1".
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("page", page);
				this.put("pageSize", PAGE_SIZE);
				this.put("state", "1");
				this.put("method", "olympus.fly.order.unpaid.list");
			}
		});
		SubsidiesAssistantModelList model = new SubsidiesAssistantModelList();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= SubsidiesAssistantModelList.parse(result);
		}catch(Exception e){
			model = new SubsidiesAssistantModelList();
		}
		return model;
	}

	/**
	 * 列出老师评价接口（带图片）
	 * @return
	 */
	public TeacherEvaluateMoModel getTeachingEvaList(final String page,final String teacherId,final String isEmply) {
		// The page size goes under "pageNum", and the isEmply argument is sent under the key
		// "isEmpty".
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("page", page);
				this.put("pageNum", PAGE_SIZE);
				this.put("teacherId", teacherId);
				this.put("isEmpty", isEmply);
				this.put("method", "basic.teacher.eva.get.list");
			}
		});
		TeacherEvaluateMoModel teacherEveationMO = new TeacherEvaluateMoModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teacherEveationMO= TeacherEvaluateMoModel.parse(result);
		}catch(Exception e){
			teacherEveationMO = new TeacherEvaluateMoModel();
		}
		return teacherEveationMO;
	}
	/**
	 * 获取教学生活评价回复列表
	 * @return
	 */
	public TeacherEvaluateMoModel getEvaListReploy(final String evalTeacherQueryMO) {
		// The caller supplies the whole query as one serialized string.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("evalTeacherQueryMO",evalTeacherQueryMO);
				this.put("method", "olympus.evalTeacher.evalTeacherList");
			}
		});
		TeacherEvaluateMoModel teacherEveationMO = new TeacherEvaluateMoModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teacherEveationMO= TeacherEvaluateMoModel.parse(result);
		}catch(Exception e){
			teacherEveationMO = new TeacherEvaluateMoModel();
		}
		return teacherEveationMO;
	}
	/**
	 * 老师的教学经历列表 (新)
	 *
	 * @param
	 * @return
	 */
	public TeachingExperienceModel getTeachingExperienceListNew(final String page,final String teacherId) {
		// Takes the teacher id from the caller, so it can list another teacher's experience,
		// unlike getTeachingExperienceList.
		TeachingExperienceModel teachingExperienceInfo = new TeachingExperienceModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId",teacherId);
				this.put("page",page);
				this.put("pageSize", PAGE_SIZE);
				this.put("method", "basic.teaching.experience.for.student");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			teachingExperienceInfo = TeachingExperienceModel.parse(result);
		} catch (Exception e) {
			teachingExperienceInfo = new TeachingExperienceModel();
		}
		return teachingExperienceInfo;
	}
	/**
	 * 批量提醒学生消课
	 */
	public NoDataModel batchRemindStudent(final String remindCourseCount,final String orderIds) {
		// orderIds must already be a serialized string here; geTbatchremindstudent posts the same
		// server method and serializes a list itself.
		NoDataModel model = new NoDataModel();
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("remindCourseCount",remindCourseCount);
				this.put("orderIds",orderIds);
				this.put("method", "olympus.remindRecord.batchRemindStudent");
			}
		});
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}
	/**
	 * 经典教案
	 *
	 * @param
	 */
	public TeacherCaselistModel getTeachingCaseListNew(final String page, final String userID) {
		// Like getTeachingExperienceListNew, the teacher id comes from the argument, not from the
		// stored user.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", userID);
				this.put("page",page);
				this.put("pageSize",PAGE_SIZE);
				this.put("method", "basic.teaching.case.for.student");
			}
		});
		TeacherCaselistModel mode = new TeacherCaselistModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = TeacherCaselistModel.parse(result);
		} catch (Exception e) {
			mode = new TeacherCaselistModel();
		}
		return mode;
	}
	/**
	 * 根据群聊获取群成员
	 *
	 * @param
	 */
	public GroupInfoMO getUsersByHxGroupId(final String hxGroupId) {
		// Sends only the chat group id.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("hxGroupId", hxGroupId);
				this.put("method", "basic.group.member.list.get");
			}
		});
		GroupInfoMO mode = new GroupInfoMO();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = GroupInfoMO.parse(result);
		} catch (Exception e) {
			mode = new GroupInfoMO();
		}
		return mode;
	}
	/**
	 * 根据评论id获取分页对象
	 * @param
	 */
	public PageInfoMO getPageInfoById(final String evalId) {
		// Sends the evaluation id with pageSize "10", matching the page size the list requests
		// use.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("evalId", evalId);
				this.put("pageSize", PAGE_SIZE);
				this.put("method", "seamount.query.pageNo.pageCursor");
			}
		});
		PageInfoMO mode = new PageInfoMO();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = PageInfoMO.parse(result);
		} catch (Exception e) {
			mode = new PageInfoMO();
		}
		return mode;
	}
	/**
	 * 查看是否有已授课完毕的班级
	 * @param
	 */
	public BatchEliminateListClassModel getFinishSubject() {
		// Asks for the stored user's finished classes.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("method", "olympus.course.finishsubject");
			}
		});
		BatchEliminateListClassModel models = new BatchEliminateListClassModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			models = BatchEliminateListClassModel.parse(result);
		} catch (Exception e) {
			models = new BatchEliminateListClassModel();
		}
		return models;
	}
	/**
	 * 获取需要提醒消课的学生列表
	 * @param
	 */
	public BatchListClassModel getToRemindStudent(final String orderids) {
		// orderids is forwarded as the caller's string together with the stored user id.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("userId", getUserId_2());
				this.put("orderIds", orderids);
				this.put("method", "olympus.course.toRemindStudent");
			}
		});
		BatchListClassModel listClassModel = new BatchListClassModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			listClassModel = BatchListClassModel.parse(result);
		} catch (Exception e) {
			listClassModel = new BatchListClassModel();
		}
		return listClassModel;
	}
	/**
	 * 批量提醒消课
	 * @param
	 */
	public NoDataModel geTbatchremindstudent(final String remindCourseCount,final List<String> orderIds) {
		// fastjson turns the list into a JSON array string, so the ids "A1" and "B2" are sent as
		// ["A1","B2"]; an empty list becomes [].
		String search = JSON.toJSONString(orderIds);
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("remindCourseCount",remindCourseCount);
				this.put("orderIds", search);
				this.put("method", "olympus.remindRecord.batchRemindStudent");
			}
		});
		NoDataModel model = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model= NoDataModel.parse(result);
		}catch(Exception e){
			model = new NoDataModel();
		}
		return model;
	}

	/**
	 * app回复教学生活评价
	 * @param
	 */
	public ReplyTeacherEval getReplyTeacherEval(final String evalId,final String content) {
		// Sends the evaluation id and reply text; no user id is added here.
		List<NameValuePair> pairs = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("evalId",evalId);
				this.put("content",content);
				this.put("method","olympus.reply.replyTeacherEval");
			}
		});
		ReplyTeacherEval model = new ReplyTeacherEval();
		try {
			String url= URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,pairs);
			model = ReplyTeacherEval.parse(result);
		} catch (Exception e) {
			model = new ReplyTeacherEval();
		}
		return model;
	}

	/**
	 * 修改红包状态
	 * @param
	 */
	public NoDataModel updateRedState(final String redPacketId,final String type) {
		// Forwards the packet id and the caller's type value unchanged.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("redPacketId", redPacketId);
				this.put("type", type);
				this.put("method", "basic.red.packet.operate");
			}
		});
		NoDataModel mode = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = NoDataModel.parse(result);
		} catch (Exception e) {
			mode = new NoDataModel();
		}
		return mode;
	}
	/**
	 * 账户余额流水
	 * @param
	 */
	public PayCashInfoModel getPayCashInfo(final String page) {
		// Same fixed user type "2" as getMoney, paged with pageSize "10".
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("page",page);
				this.put("pageSize",PAGE_SIZE);
				this.put("userId", getUserId_2());
				this.put("userType", "2");
				this.put("method", "olympus.paycash.info");
			}
		});
		PayCashInfoModel mode = new PayCashInfoModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = PayCashInfoModel.parse(result);
		} catch (Exception e) {
			mode = new PayCashInfoModel();
		}
		return mode;
	}

	/**
	 * 查询未回复的数量
	 * @param
	 */
	public NoDataModel queryUnReplyCount() {
		// Uses teacherId with the stored id.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("teacherId", getUserId_2());
				this.put("method", "olympus.reply.queryUnReplyCount");
			}
		});
		NoDataModel mode = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = NoDataModel.parse(result);
		} catch (Exception e) {
			mode = new NoDataModel();
		}
		return mode;
	}
	/**
	 * 根据学生id获取可以提醒消课的订单
	 * @param
	 */
	public OrderListModel queryRemindCourseOrderList(final String studentId) {
		// Combines the caller's student id with the stored id sent as teacherId.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("studentId", studentId);
				this.put("teacherId", getUserId_2());
				this.put("method", "olympus.course.remindCourseOrderList");
			}
		});
		OrderListModel model = new OrderListModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			model = OrderListModel.parse(result);
		} catch (Exception e) {
			model = new OrderListModel();
		}
		return model;
	}
	/**
	 * 查询消课提醒状态
	 * @param
	 */
	public NoDataModel queryRemindStatus(final String remindId) {
		// Sends only the remind id.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("remindId", remindId);
				this.put("method", "olympus.remind.status");
			}
		});
		NoDataModel mode = new NoDataModel();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = NoDataModel.parse(result);
		} catch (Exception e) {
			mode = new NoDataModel();
		}
		return mode;
	}

	/**
	 * 订单评价详情
	 * @param
	 */
	public TeacherEvaluateMO queryEvalDetail(final String evalId) {
		// Sends only the evaluation id; failures return an empty TeacherEvaluateMO.
		List<NameValuePair> params = CustomHttpClient.makeParams(this, new TreeMap<String, String>() {
			{
				this.put("evalId", evalId);
				this.put("method", "olympus.evalTeacher.evalDetail");
			}
		});
		TeacherEvaluateMO mode = new TeacherEvaluateMO();
		try {
			String url = URLs.NEW_IP;
			String result = CustomHttpClient.doPost(this,url,params);
			mode = TeacherEvaluateMO.parse(result);
		} catch (Exception e) {
			mode = new TeacherEvaluateMO();
		}
		return mode;
	}

	/**
	 * 判断网络是否链接
	 *
	 * @return
	 */
	public boolean isNetworkConnected() {
		// A network that is still connecting counts as connected, and no active network, where
		// getActiveNetworkInfo returns null, counts as disconnected.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	/**
	 * 判断当前网络的连接状态
	 *
	 * @return
	 */
	public int getNetworkType() {
		// Returns 0 when there is no active network, when a mobile network reports no extra info,
		// and for any type other than mobile or Wi-Fi.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		// For mobile networks the access point name is compared case-insensitively: "CMNET" gives
		// NETTYPE_CMNET (3), any other non-empty name gives NETTYPE_CMWAP (2).
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (!StringUtils.isEmpty(extraInfo)) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = NETTYPE_CMNET;
				} else {
					netType = NETTYPE_CMWAP;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			// Wi-Fi gives NETTYPE_WIFI (1) whatever its extra info.
			netType = NETTYPE_WIFI;
		}
		return netType;
	}

	/**
	 * 判断缓存数据是否可读
	 *
	 * @param cachefile
	 * @return
	 */
	private boolean isReadDataCache(String cachefile) {
		// Deserializes the whole file just to test it, so as a side effect a file holding an
		// incompatible class is deleted by readObject.
		return readObject(cachefile) != null;
	}
	/**
	 * 保存对象
	 *
	 * @param ser
	 * @param file
	 */
	public boolean saveObject(Serializable ser, String file) {
		// Writes one object per file name into the app's private files; openFileOutput without
		// MODE_APPEND replaces any earlier content, so each save overwrites the previous cache.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// If opening failed, oos or fos is still null and its close throws, which the empty
			// catches swallow, so the method still returns its result.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 判断缓存是否存在
	 *
	 * @param cachefile
	 * @return
	 */
	private boolean isExistDataCache(String cachefile) {
		// getFileStreamPath throws IllegalArgumentException for names containing a path separator;
		// such a name, for example "a/b", is treated as not cached.
		boolean exist = false;
		File data;
		try {
			data = getFileStreamPath(cachefile);
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (data.exists())
			exist = true;
		return exist;
	}
	/**
	 * 读取对象
	 *
	 * @param file
	 * @return
	 */
	public Serializable readObject(String file) {
		// Returns null when the file is absent, unreadable or fails to deserialize, so callers
		// such as initContacts must check for null before use.
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data = getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		// Reached after any caught exception; a successful read returns inside the try.
		return null;
	}

	/**
	 * Loads the full property set from AppConfig just to test for one key.
	 */
	public boolean containsProperty(String key) {
		Properties props = getProperties();
		return props.containsKey(key);
	}

	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	/**
	 * Every per-user setter in this class funnels into this call, so all those values share one
	 * AppConfig store and one key space.
	 */
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	/**
	 * The getters above return whatever this yields; only getSessionId, getToken and getClientid
	 * replace a null with "1".
	 */
	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	/**
	 * Accepts several keys at once and hands them all to AppConfig.remove in a single call.
	 */
	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	/**
	 * Within this class only uploadFile uses it, to sign its request.
	 */
	public static final String APP_SECRET = "YOUR_APP_SECRET";//接口签名所用的secret
	public static final String APP_KEY="2";//老师端所用到的appKey
	/**
	 * Kept as a string because every parameter map in this class holds String values.
	 */
	public static final String PAGE_SIZE = "10";// 默认分页大小
	public final String PREF_USERNAME = "username";
	/**
	 * Shares its name with the method isInitedContacts, which Java allows; that method reads the
	 * per-user property and never this field.
	 */
	public String isInitedContacts = "false";

	/**
	 * These are the values getNetworkType returns, with 0 meaning none of the three.
	 */
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;
}

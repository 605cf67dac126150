/*
 * Entry screen that sends the user to login or registration and, once either returns RESULT_OK,
 * signs them into the chat service before opening the app. onActivityResult stores the returned
 * UserModel, account and password, then starts an AsyncLoad for PASSWORD_GET. getData fetches the
 * chat credentials into hXloginModel, and Update calls HXLogin when no error was set. HXLogin logs
 * into EMChatManager; its success callback loads groups, conversations, contacts and the
 * blacklist, saves the session to AppContext, and opens either the agreement screen or
 * MainActivity depending on the stored version flag.
 */
package com.elbevia.teacher.ui.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.elbevia.t_base.app.AppManager;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.SysInfoUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.HXloginModel;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.chat.db.UserDao;
import com.elbevia.teacher.chat.domain.User;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.AgreementActivity;
import com.elbevia.teacher.ui.BaseActivity;
import com.elbevia.teacher.ui.MainActivity;
import com.elbevia.teacher.util.LoginUserInfo;
import com.elbevia.teacher.util.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆注册页面
 */
public class LoginRegistActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {
	private Button loginBtn; // 登录按钮
	private Button registBtn; // 注册按钮
	/**
	 * onActivityResult accepts either request code and treats both results the same way, because
	 * login and registration return the same three extras.
	 */
	private int REQUEST_LOGIN_OK = 0x00; // 自定义登陆返回值
	private int REQUEST_REGISTER_OK = 0x01; // 自定义注册返回值
	/** 登陆返回的用户信息 */
	UserModel logininfo;
	String teachId;
	/** 用户名输入框中输入的用户名 */
	private String name;
	/** 密码输入框中输入的密码 */
	private String password;
	/**
	 * Set true when HXLogin starts and false when the progress dialog is cancelled, so onError
	 * stays silent after the user has given up waiting.
	 */
	private boolean progressShow;
	/** 登录成功后，获取的登陆环信用户信息 */
	private HXloginModel hXloginModel;
	/** 居中转圈进度条 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginregist);
		// With the relogin extra true, LoginActivity opens at once under REQUEST_LOGIN_OK, so its
		// result takes the same path as a tap on the login button.
		if (getIntent() != null
				&& getIntent().getBooleanExtra("relogin", false)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN_OK);
		}
		init();
	}

	/** 登陆注册页面 的试图初始化 */
	private void init() {
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		registBtn = (Button) findViewById(R.id.regist_btn);
		registBtn.setOnClickListener(this);
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 登录
			Intent loginbtn = new Intent(this, LoginActivity.class);
			startActivityForResult(loginbtn, REQUEST_LOGIN_OK);
			break;
		case R.id.regist_btn:// 注册
			Intent registbtn = new Intent(this, RegistActivity.class);
			startActivityForResult(registbtn, REQUEST_REGISTER_OK);
			break;
		default:
			break;
		}
	}

	/** 登陆和注册页面后结果 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN_OK
				|| requestCode == REQUEST_REGISTER_OK) {
			if (resultCode == RESULT_OK) {
				// RegistActivity puts these three extras on success; logininfo must be non-null
				// because getData and the success callback read its fields.
				logininfo = (UserModel) data.getSerializableExtra("logininfo");
				name = data.getStringExtra("name");
				password = data.getStringExtra("password");
				// Action PASSWORD_GET fetches the chat account in getData. Update then calls HXLogin only
				// if getData left errorMess null.
				new AsyncLoad(this, this, AsyncCfg.PASSWORD_GET, 0,
						(Boolean) true).execute(1);
			}
		}
	}

	/** 环信登录验证 */
	private void HXLogin() {
		progressShow = true;

		pd = new ProgressDialog(LoginRegistActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		// getData already rejects an empty id or password, so this branch only keeps the chat
		// login from running without credentials; it closes the dialog and asks the user to log in
		// again.
		if (StringUtils.isEmpty(hXloginModel.getId())
				|| StringUtils.isEmpty(hXloginModel.getPassWord())) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.Login_failed)
									+ "请重新登入", 0)
							.show();
				}
			});
		} else {
			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(hXloginModel.getId(),
					hXloginModel.getPassWord(), new EMCallBack() {

						// Runs after the chat server accepts the credentials; the chat nickname
						// falls back to logininfo's phone when hXloginModel has no name.
						@Override
						public void onSuccess() {
							// 登陆成功，保存用户名密码
							AppContext.getInstance()
									.setHXNickName(
											StringUtils
													.isEmpty(hXloginModel
															.getName()) ? logininfo
													.getPhone()
													: hXloginModel.getName());
							AppContext.getInstance().setHXUserName(
									hXloginModel.getId());
							AppContext.getInstance().setHXPassword(
									hXloginModel.getPassWord());
							// If loading local data or syncing contacts, blacklist or groups
							// throws, the chat session is logged out and the method returns before
							// any app account data is saved, so a half-finished login leaves no
							// stored session.
							try {
								// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
								// ** manually load all local groups and
								// conversations in case we are auto login
								EMGroupManager.getInstance().loadAllGroups();

								EMChatManager.getInstance()
										.loadAllConversations();

								// 处理好友和群组 联系人列表
								processContactsAndGroups();
							} catch (Exception e) {
								AppContext.getInstance().logout(null);
								runOnUiThread(new Runnable() {
									public void run() {
										if (pd.isShowing())
											pd.dismiss();
										Toast.makeText(getApplicationContext(),
												R.string.login_failure_failed, 1)
												.show();
									}
								});
								return;
							}

							// 登陆账号信息保存
							appContext.setUserId(logininfo.getUserId());
							appContext.setSessionId(logininfo.getSessionId());
							appContext.setToken(logininfo.getToken());
							appContext.setUserModel(logininfo);
							// Account data is saved only after the chat sync succeeded; the typed
							// account and password are kept alongside the server's user id,
							// session id and token.
							LoginUserInfo login = new LoginUserInfo();
							login.setAccount(name);
							login.setPassword(password);
							appContext.setLoginInfo(login);
							if (pd.isShowing())
								pd.dismiss();
							// A null stored flag, or one that differs from the current app
							// version, sends the user to AgreementActivity first; a matching
							// version goes straight to MainActivity.
							if (appContext.getisFrist() == null
									|| !appContext.getisFrist().equals(
											SysInfoUtils.getAppVersion(LoginRegistActivity.this))) {
								Intent intent = new Intent(
										LoginRegistActivity.this,
										AgreementActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										LoginRegistActivity.this,
										MainActivity.class);
								startActivitys(intent);
							}
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, final String message) {
							// A cancelled dialog clears progressShow, so an error that arrives
							// after cancellation is dropped without a toast.
							if (!progressShow) {
								return;
							}
							runOnUiThread(new Runnable() {
								public void run() {
									pd.dismiss();
									Toast.makeText(getApplicationContext(),
											getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
		}

	}

	/**
	 * 好友和群组
	 */
	private void processContactsAndGroups() throws EaseMobException {
		// 每次登陆都去获取好友username
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		// The map is keyed by username, so a name returned twice yields one User.
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 存入内存
		AppContext.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance()
				.getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表(群)
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * Picks the index header used to group a contact, taken from the nickname if present and
	 * otherwise from the username. "item_new_friends" gets an empty header, and a leading digit
	 * gives "#", e.g. "9lee" gives "#". Any other name uses the uppercased first letter of its
	 * first character's pinyin.
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			// Any initial that is not a to z after lowercasing becomes "#", so every other header
			// is either a capital letter or "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/** 返回退出 */
	@Override
	public void onBackPressed() {
		// Only the negative button exits: it finishes this screen and calls AppManager.AppExit,
		// while the positive button's case does nothing.
		DialogUtils.customDialog(this, " ", "取消", "确定", "确定要退出老师来了吗？",
				new DialogUtils.DialogCallback() {
					@Override
					public void PositiveButton(int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							finishs();
							AppManager.getAppManager().AppExit(
									LoginRegistActivity.this);
							break;
						case DialogInterface.BUTTON_POSITIVE:
							break;
						}
					}
				}, false, true);
	}
	/**
	 * 获取访问网络
	 * 
	 * @param action
	 */
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so that a message from an earlier run cannot make Update treat this run as
		// failed.
		errorMess = null;
		switch (action) {
		case AsyncCfg.PASSWORD_GET: { // 环信登录
			hXloginModel = AppContext.getInstance().getHxData(logininfo.getUserId(), logininfo.getPhone());
			// A failed lookup reports the server's desc; a successful one still fails if the chat
			// id or password is empty. hXloginModel is kept either way for HXLogin to read.
			if(hXloginModel.isSuccess()){
				if (StringUtils.isEmpty(hXloginModel.getId())
						|| StringUtils.isEmpty(hXloginModel.getPassWord())) {
					errorMess = "数据异常，登陆出错";
				}
			}else{
				errorMess = hXloginModel.getDesc();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新页面
	 * 
	 * @param action
	 */
	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.PASSWORD_GET: // 环信登录验证
				HXLogin();
				break;
			}
		} else {
			// For PASSWORD_GET the fixed data-error text is shown instead of errorMess, so the
			// server's desc from getData is not displayed.
			if (action == AsyncCfg.PASSWORD_GET) {
				showMessage("数据异常，登陆出错");
			} else {
				showMessage(errorMess);
			}
		}

	}
}

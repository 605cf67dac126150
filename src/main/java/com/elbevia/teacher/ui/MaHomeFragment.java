/*
 * Shows the teacher's home screen: it inflates the layout, wires the navigation tiles to their
 * activities, and fetches the teacher counts each time the fragment starts. getData reads the
 * fetched result from AppContext, copies its values into fields, and records a failure in
 * errorMess. Update reads those fields and mode, does nothing when errorMess is set, and otherwise
 * writes the counts into the shared UserModel and decides whether the allowance dialog and button
 * appear. It then stores the current app version in preferences and redraws through upDataMyInfo.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.BitmapManager;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.SysInfoUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.DialogHome;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.TeacherData;
import com.elbevia.teacher.util.UserModel;

/**
 * Home screen for the teacher: it fetches the counts with request GETTEACHERDATACOUNT each time it starts, stores
 * them in the shared user model, and shows them together with the allowance entry.
 */
public class MaHomeFragment extends Fragment implements AsyncLoad.TaskListener,
		View.OnClickListener {

	// 消息
	private String errorMess;

	// 头部控件
	private TextView header_title_txt_small;

	// View对象
	private View fatherView;

	/**
	 * 我的
	 */
	private ImageView homePicImg;

	private TextView teachername;
	private TextView idnumber;
	private TextView evaluation_number;
	private TextView student_number;
	private TextView my_ranking;
	private TextView my_honor;

	private LinearLayout homeMyrevenueRl;// 我的收入
	private LinearLayout homeMycourseRl;// 我的荣誉

	private TextView home_tuition_treasure_money;// 学费宝金额
	private TextView home_nopay_money;// 未支付金额

	/**
	 * 基本功能
	 */
	private RelativeLayout teacherdetail;// 详情
	private LinearLayout homeAdmissionsguideImg;// 招生指南
	private LinearLayout homeTeachinginfoBtn;// 教学
	private LinearLayout homeTeacherintroductionBtn;// 介绍
	private LinearLayout homeQualificationsauthenticationBtn;// 认证
	private TextView homeNumberTxt;// 有多少人查看了您
	public BitmapManager bmpManager;

	// Activity Context
	private Context mcontext;
	Activity activity;

	// SharePreferences 键值对记录
	private SharedPreferences sharedPreferences;

	/** 判断是否刷新首页 */
	public static Boolean isRefreshHome = true;
	private DialogHome dialogHome;
	private ImageButton iv_home_receive;
	private String viewcount;
	private String coursePrise;
	private String openOrder;
	private String CommentNumber;
	private String StudentCount;
	private String Balance;
	private String HonorScore;
	private String managedAmount;
	private String availableBalance;
	private TeacherData mode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false, and mcontext is captured here for later
		// use in onActivityCreated.
		fatherView = inflater.inflate(R.layout.mainteachernew1, container,
				false);
		mcontext = getActivity();
		return fatherView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.avatar));
		// This preferences file holds only the "version" key, which Update uses to show the
		// allowance dialog automatically no more than once per app version.
		sharedPreferences = mcontext.getSharedPreferences("isfrist",
				Context.MODE_WORLD_READABLE);
		// initView must run before initData, because initData sets listeners on the views that
		// initView looks up. Both need fatherView from onCreateView and the activity assigned
		// above.
		initView();
		initData();
	}

	@Override
	public void onStart() {
		// This runs on every start, so returning to the screen refetches and redraws the counts.
		// The action GETTEACHERDATACOUNT has to match the cases in getData and Update.
		new AsyncLoad(getActivity(), this, AsyncCfg.GETTEACHERDATACOUNT, 0,
				false).execute(1);// 网络请求获取信息
		super.onStart();
	}

	private void initView() {
		header_title_txt_small = (TextView) fatherView
				.findViewById(R.id.header_title_txt_small);

		/**
		 * 我的
		 */
		homePicImg = (ImageView) fatherView.findViewById(R.id.home_pic_img);
		teachername = (TextView) fatherView.findViewById(R.id.teachername);
		idnumber = (TextView) fatherView.findViewById(R.id.idnumber);
		evaluation_number = (TextView) fatherView
				.findViewById(R.id.evaluation_number);
		student_number = (TextView) fatherView.findViewById(R.id.student_number);
		my_ranking = (TextView) fatherView.findViewById(R.id.my_ranking);
		my_honor = (TextView) fatherView.findViewById(R.id.my_honor);

		homeNumberTxt = (TextView) fatherView.findViewById(R.id.home_number_txt);
		/**
		 * 学费宝
		 */
		home_tuition_treasure_money = (TextView) fatherView
				.findViewById(R.id.home_tuition_treasure_money);
		home_nopay_money = (TextView) fatherView
				.findViewById(R.id.home_nopay_money);

		/**
		 * 基本功能
		 */
		teacherdetail = (RelativeLayout) fatherView
				.findViewById(R.id.teacherdetail);
		homeAdmissionsguideImg = (LinearLayout) fatherView
				.findViewById(R.id.home_admissionsguide_img);

		homeTeachinginfoBtn = (LinearLayout) fatherView
				.findViewById(R.id.home_teachinginfo_btn);
		homeTeacherintroductionBtn = (LinearLayout) fatherView
				.findViewById(R.id.home_teacherintroduction_btn);
		homeQualificationsauthenticationBtn = (LinearLayout) fatherView
				.findViewById(R.id.home_qualificationsauthentication_btn);

		homeMycourseRl = (LinearLayout) fatherView
				.findViewById(R.id.hmyhonor_icon_rl);
		homeMyrevenueRl = (LinearLayout) fatherView
				.findViewById(R.id.home_myrevenue_rl);

		iv_home_receive = (ImageButton) fatherView
				.findViewById(R.id.iv_home_receive);

		// One dialog instance is built here and reused; each caller runs its initView again before
		// show.
		dialogHome = new DialogHome(mcontext, activity);

	}

	private void initData() {

		/**
		 * 基础功能设置点击事件
		 */
		header_title_txt_small.setVisibility(View.VISIBLE);
		// iv_home_receive gets no listener here; Update attaches one only when the allowance flag
		// is "1".
		teacherdetail.setOnClickListener(this);// 编辑详情
		homeAdmissionsguideImg.setOnClickListener(this);// 招生指南
		homeTeachinginfoBtn.setOnClickListener(this);// 教学风采
		homeTeacherintroductionBtn.setOnClickListener(this);// 老师介绍
		homeQualificationsauthenticationBtn.setOnClickListener(this);// 资质认证
		homeMycourseRl.setOnClickListener(this);// 我的荣誉

		homeMyrevenueRl.setOnClickListener(this);// 我的收入
	}

	@Override
	public void onClick(View v) {
		// This handler is also passed to dialogHome, so clicks from the dialog come here too. The
		// iv_home_submit case closes the dialog after starting the page.
		switch (v.getId()) {
		case R.id.iv_home_receive:// 领取补贴
			dialogHome.initView();
			dialogHome.setOnclickListener(this);
			dialogHome.show();
			break;
		case R.id.teacherdetail:// 查看（编辑）资料
			Intent teacherdetail = new Intent(getActivity(),
					TeacherInfoActivity.class);
			teacherdetail.putExtra("teacherId",
					AppContext.getInstance().getUserId_2());
			startActivitys(teacherdetail);
			break;
		case R.id.home_teachinginfo_btn:// 上课信息
			Intent home_teachinginfo_btn = new Intent(getActivity(),
					TeacheringInfoActivity.class);
			startActivitys(home_teachinginfo_btn);
			break;
		case R.id.hmyhonor_icon_rl:// 我的荣誉
			Intent honor = new Intent(getActivity(), HonorRanActivity.class);
			startActivitys(honor);
			break;

		case R.id.home_teacherintroduction_btn:// 老师介绍
			Intent home_teacherintroduction_btn = new Intent(getActivity(),
					TeacherIntroductionActivity.class);
			startActivitys(home_teacherintroduction_btn);
			break;

		// This entry uses plain startActivity, so unlike the startActivitys paths it has no slide
		// animation.
		case R.id.home_myrevenue_rl:// 我的收入
			String url = WebViewUrls.getTeacherMyIncome(AppContext
					.getInstance());
			Intent home_myrevenue_rl = new Intent(getActivity(),
					MyWebViewActivity.class);
			home_myrevenue_rl.putExtra("url", url);
			home_myrevenue_rl.putExtra("hideTitle", true);
			startActivity(home_myrevenue_rl);
			break;

		case R.id.home_qualificationsauthentication_btn:// 资质认证
			Intent home_qualificationsauthentication_btn = new Intent(
					getActivity(), QualificationsauthenticationActivity.class);
			startActivitys(home_qualificationsauthentication_btn);
			break;

		case R.id.home_admissionsguide_img:// 招生指南
			Intent home_admissionsguide_img = new Intent(getActivity(),
					AdmissionsGuideActivity.class);
			startActivitys(home_admissionsguide_img);
			break;
		case R.id.iv_home_submit:// 跳转至老师活动WebView
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", WebViewUrls.MAIN_HOST + "huodong/h5/activity-info.html");
			startActivity(intent);
			dialogHome.dismiss();
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Clearing errorMess first keeps an earlier failure from blocking Update after a later
		// successful fetch.
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHERDATACOUNT:
			// mode is kept in a field because Update reads getAllowanced from it.
			mode = AppContext.getInstance().getTeacherDataCount();
			if (mode.isSuccess()) {
				viewcount = mode.getViewNumber();
				coursePrise = mode.getCoursePrise();
				openOrder = mode.getOpenOrder();
				managedAmount = mode.getManagedAmount();
				availableBalance = mode.getAvailableBalance();
				CommentNumber = mode.getCommentNumber();
				StudentCount = mode.getStudentCount();
				Balance = mode.getBalance();
				HonorScore = mode.getHonorScore();
			} else {
				// On failure the value fields keep whatever the last successful fetch left in
				// them.
				errorMess = mode.getDesc();
			}
			break;

		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		// After a failed fetch Update skips everything, so the screen keeps its previous values
		// and no dialog appears.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHERDATACOUNT:
				UserModel model = AppContext.getInstance().getUserModel();
				model.setViewNumber(viewcount);
				model.setCoursePrise(coursePrise);
				model.setOpenOrder(openOrder);
				model.setCommentNumber(CommentNumber);
				model.setStudentCount(StudentCount);
				model.setBalance(Balance);
				model.setHonorScore(HonorScore);
				// Only seven of the nine fetched values go into the model; managedAmount and
				// availableBalance stay in this fragment's fields.
				AppContext.getInstance().setUserModel(model);
				// The dialog opens only when the stored version string does not contain the
				// current version and the allowance flag is "1". For example, with "3.2" stored
				// and a current version of "3.3", the dialog shows, then "3.3" is written below,
				// so the next start skips it. The check is contains and not equals, so a stored
				// "3.3.1" would also suppress it for "3.3".
				if (!sharedPreferences.getString("version", "").contains(
						SysInfoUtils.getAppVersion(mcontext))
						&& !StringUtils.isEmpty(mode.getAllowanced())
						&& mode.getAllowanced().equals("1")) {
					dialogHome.initView();
					dialogHome.setOnclickListener(this);
					dialogHome.show();
				}
				// The button is visible and clickable only while the flag is "1"; otherwise it is
				// removed from layout with GONE.
				if (!StringUtils.isEmpty(mode.getAllowanced())
						&& mode.getAllowanced().equals("1")) {
					iv_home_receive.setOnClickListener(this);
					iv_home_receive.setVisibility(View.VISIBLE);
				} else {
					iv_home_receive.setVisibility(View.GONE);
				}
				// The version is written after every successful fetch, whether or not the dialog
				// was shown.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("version", SysInfoUtils.getAppVersion(mcontext));
				editor.commit();
				upDataMyInfo();// 在首页展示信息
				break;
			}
		}
	}

	/**
	 * 在首页展示信息
	 */
	public void upDataMyInfo() {

		UserModel userModel = AppContext.getInstance().getUserModel();
		// A count of "0" is shown as one viewer and any other value appears as given. For example,
		// "0" gives "有1人查看过您" and "5" gives "有5人查看过您".
		if (userModel.getViewNumber().equals("0")) {
			homeNumberTxt.setText("有1人查看过您");
		} else {
			homeNumberTxt.setText("有" + userModel.getViewNumber() + "人查看过您");
		}

		teachername.setText(userModel.getName());
		idnumber.setText("ID:" + userModel.getUserId());
		evaluation_number.setText(userModel.getCommentNumber() + "条评价");
		student_number.setText(userModel.getStudentCount() + "位学生");
		my_ranking.setText(userModel.getBalance());
		my_honor.setText(userModel.getHonorScore());

		// These two amounts come from this fragment's last fetch and not from the user model. They
		// are null until request GETTEACHERDATACOUNT succeeds.
		home_tuition_treasure_money.setText(managedAmount);
		home_nopay_money.setText(availableBalance);

		// 图片
		if (userModel.getAvatar().equals("")) {
			homePicImg.setImageDrawable(getResources().getDrawable(
					R.drawable.avatar));
		} else {
			bmpManager.loadBitmap(URLs.IMG_HOST
					+ userModel.getAvatar(), homePicImg,
					FileUtils.dip2px(mcontext, 120),
					FileUtils.dip2px(mcontext, 120), true);
		}
	}

	/**
	 * overridePendingTransition is called right after startActivity so the push_left animations
	 * apply to this launch.
	 */
	public void startActivitys(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}

/*
 * The main screen holds five tab fragments in main_content. Each fragment is created and tagged on
 * its first selection and only shown or hidden after that. Static fields let other screens reach
 * the live instance and remember the chosen tab across instances. onCreate recovers fragments by
 * tag after recreation, shows the remembered tab, starts sending queued offline requests, and runs
 * a silent update check once until b is reset.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.elbevia.teacher.R;
import com.elbevia.teacher.common.UpdateManager;
import com.elbevia.teacher.http.AsynOperationHelp;

/**
 * 主页面：底部五个标签切换首页、通讯录、课程、荣誉、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/** 正在运行的主页面，其他页面通过它切换标签 */
	public static MainActivity MainActivitys;
	/** 选中的标签，新打开的主页面也显示它；退出登录时清空 */
	public static int index = 0;
	/** 当前显示的标签 */
	public static int currentTabIndex = 0;
	/** 本次登录后还未检查新版本；退出登录时重置 */
	public static boolean b = true;

	/**
	 * The tags used when adding a fragment must match those in the onCreate lookups, or a
	 * recreated page would add duplicate fragments.
	 */
	private MaHomeFragment homeFragment;// 首页
	private MaContactsFragment contactsFragment;// 通讯录
	private MaCourseFragment courseFragment;// 课程
	private MaHonorRanFragment honorRanFragment;// 荣誉
	private MaSettingFragment settingFragment;// 我的

	private TextView[] tabs;
	private FragmentManager fragmentManager;
	/**
	 * Set in onDestroy; afterwards setTabSelection only records the index.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// Each new instance replaces the static reference; it is not cleared when the instance is
		// destroyed.
		MainActivitys = this;
		fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager has already restored the fragments, so this
		// re-links the fields and setTabSelection shows them instead of adding new ones.
		if (savedInstanceState != null) {
			homeFragment = (MaHomeFragment) fragmentManager.findFragmentByTag("home");
			contactsFragment = (MaContactsFragment) fragmentManager.findFragmentByTag("contacts");
			courseFragment = (MaCourseFragment) fragmentManager.findFragmentByTag("course");
			honorRanFragment = (MaHonorRanFragment) fragmentManager.findFragmentByTag("honor");
			settingFragment = (MaSettingFragment) fragmentManager.findFragmentByTag("setting");
		}
		initView();
		// 显示上次选中的标签（其他页面可能已经改过index）
		setTabSelection(index);
		// 回到主页面时发出断网时存下的请求
		AsynOperationHelp.getInstance().start();
		if (b) {
			// Cleared before the check, so later instances skip it until something resets b.
			b = false;
			// 每次登录后静默检查一次新版本，有新版本才提示
			UpdateManager.getUpdateManager().checkAppUpdate(this, false, null, new UpdateManager.Update() {

				@Override
				public void UpdateOkCallback() {

				}
			});
		}
	}

	private void initView() {
		// Array order must match the indexes 0 to 4 that setTabSelection uses.
		tabs = new TextView[] { (TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_contacts),
				(TextView) findViewById(R.id.main_tab_course),
				(TextView) findViewById(R.id.main_tab_honor),
				(TextView) findViewById(R.id.main_tab_me) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_home:
			setTabSelection(0);
			break;
		case R.id.main_tab_contacts:
			setTabSelection(1);
			break;
		case R.id.main_tab_course:
			setTabSelection(2);
			break;
		case R.id.main_tab_honor:
			setTabSelection(3);
			break;
		case R.id.main_tab_me:
			setTabSelection(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换标签：0首页 1通讯录 2课程 3荣誉 4我的
	 */
	public void setTabSelection(int tabIndex) {
		// Recorded even when destroyed, so the next MainActivity opens on this tab.
		index = tabIndex;
		if (destroyed) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment first leaves exactly one visible after the commit.
		hideFragments(transaction);
		switch (tabIndex) {
		case 0:
			if (homeFragment == null) {
				homeFragment = new MaHomeFragment();
				transaction.add(R.id.main_content, homeFragment, "home");
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 1:
			if (contactsFragment == null) {
				contactsFragment = new MaContactsFragment();
				transaction.add(R.id.main_content, contactsFragment, "contacts");
			} else {
				transaction.show(contactsFragment);
			}
			break;
		case 2:
			if (courseFragment == null) {
				courseFragment = new MaCourseFragment();
				transaction.add(R.id.main_content, courseFragment, "course");
			} else {
				transaction.show(courseFragment);
			}
			break;
		case 3:
			if (honorRanFragment == null) {
				honorRanFragment = new MaHonorRanFragment();
				transaction.add(R.id.main_content, honorRanFragment, "honor");
			} else {
				transaction.show(honorRanFragment);
			}
			break;
		// Any index other than 0 to 3 shows "me"; e.g. 7 shows the settings fragment, but the loop
		// below highlights no tab, because no i equals 7.
		default:
			if (settingFragment == null) {
				settingFragment = new MaSettingFragment();
				transaction.add(R.id.main_content, settingFragment, "setting");
			} else {
				transaction.show(settingFragment);
			}
			break;
		}
		// 其他页面（如补贴说明）在本页不在前台时也会切换标签
		transaction.commitAllowingStateLoss();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tabIndex);
			// The selected tab uses head_bg_color and the others use text_gray.
			tabs[i].setTextColor(getResources().getColor(
					i == tabIndex ? R.color.head_bg_color : R.color.text_gray));
		}
		currentTabIndex = tabIndex;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 课程列表的行从本页打开课程详情（请求码2），结果交给课程页签刷新
		if (requestCode == MaCourseFragment.GO_TEACHING_OVER && courseFragment != null) {
			// Forwarded by hand because the fragment does not receive this result itself.
			courseFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy so later tab switches from other screens skip the transaction.
		destroyed = true;
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (contactsFragment != null) {
			transaction.hide(contactsFragment);
		}
		if (courseFragment != null) {
			transaction.hide(courseFragment);
		}
		if (honorRanFragment != null) {
			transaction.hide(honorRanFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
	}
}

/*
 * Shows a teacher's evaluations in two pull-to-refresh lists, user effective evaluations and
 * system default praise, and lets the teacher reply to an effective one. Every network step goes
 * through AsyncLoad with this activity as listener: getData(type, whatRefresh) makes the request
 * and stores its result or an error text in errorMess, and Update(action, whatRefresh) then
 * applies it to the views. For list loads whatRefresh is 0 for a first load, 1 for a next page and
 * 2 for a refresh; for REPLYTEACHEREVAL it carries an evaluation id and for REPLOYEVAL a position
 * in the effective list. Each list's tag holds its footer state: 1 for more pages, 2 for a page
 * being fetched and 3 for all loaded. A reply runs REPLOYEVAL, then REPLYTEACHEREVAL, then, when
 * the reply earns a red packet, BASIC_RED_PACKET_OPERATE and a web page that shows the amount.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.BitmapManager;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.EvaluationListAdapter;
import com.elbevia.t_base.ui.wight.DialogItem;
import com.elbevia.t_base.ui.wight.DialogReply;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.EvalTeacherQuery;
import com.elbevia.t_base.util.PageInfoMO;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.t_base.util.TeacherEvaluateMoModel;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.ReplyTeacherEval;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EvaluationListActivity extends BaseActivity implements AsyncLoad.TaskListener {
	/**
	 * Action code for Update: whatRefresh is then read as a position in effectiveEvaluationList,
	 * and that item gets the reply panel and the reply dialog.
	 */
	public static final int REPLOYEVAL = -12;
	/**
	 * Request code for the red packet page; when that page returns, onActivityResult refreshes the
	 * effective list, which the opened-packet path in Update does not do itself.
	 */
	private static final int REQUEST_REDPACKVIEW = 222;
	/**
	 * 评价类型筛选栏
	 */
	private LinearLayout evaluation_top_bar;
	private RadioGroup evaluation_radio_group;
	/**
	 * btn_all, btn_try, btn_mid and btn_end filter the effective list by source type -1, 1, 6 and
	 * 7; the last two buttons switch between the two tabs.
	 */
	private RadioButton btn_all, btn_try, btn_mid, btn_end, effective_evaluation_radio, system_default_evaluation_radio;
	// 有效评价
	private ArrayList<TeacherEvaluateMO> effectiveEvaluationList = new ArrayList<TeacherEvaluateMO>();
	// 系统默认
	private ArrayList<TeacherEvaluateMO> systemDefaultEvaluationList = new ArrayList<TeacherEvaluateMO>();
	private RelativeLayout effective_evaluation_layout, system_default_evaluation_layout;
	private PullToRefreshListView effective_evaluation_list, system_default_evaluation_list;
	/**
	 * Set by getData when a page came back with fewer than 10 items; Update then sets the matching
	 * list's tag to 3 and shows load_full, so scrolling fetches nothing more.
	 */
	private Boolean isDataFull = false, isDataFullSystem = false;
	// 默认获取数据从第一页
	private int page = 1, pageSystem = 1;
	/**
	 * Becomes true after the first successful system-default load, so switching to that tab again
	 * keeps the loaded list instead of requesting page 1 anew.
	 */
	private boolean isSystemGetDataed = false;
	/**
	 * teacherId is replaced in initData by the intent extra and, with a single evaluation, by that
	 * evaluation's teacher; genSearchMo parses it as an integer. errorMess is cleared at the start
	 * of each getData and read by the next Update, where a non-null value selects the error path.
	 * isEmply is "0" for the effective tab and "1" for the system tab.
	 */
	private String teacherId = "0", errorMess, isEmply = "0";
	// 每个159请求取的是哪个列表，按getData的先后排队，Update依次取出
	private ConcurrentLinkedQueue<String> loadedEmply = new ConcurrentLinkedQueue<String>();
	// 系统默认评价本页数据，由Update放进列表
	private List<TeacherEvaluateMO> systemPage;
	/**
	 * Rebuilt by genSearchMo before each list request and sent as JSON.
	 */
	private EvalTeacherQuery evalTeacherQuery;
	private View lv_footer, lv_footer_system;
	private TextView lv_footer_more, lv_footer_more_system;
	private ProgressBar lv_footer_progress, lv_footer_progress_system;
	// 列表适配器
	private EvaluationListAdapter effectiveEvaluationListAdapyter, systemDefaultEvaluationListAdapyter;
	/**
	 * Latest effective-list response; the filter bar counts and the ranking come from it. The
	 * system branch of getData uses a local of the same name and leaves this field alone.
	 */
	private TeacherEvaluateMoModel teacherEveationMO;
	/**
	 * Kept from the reply request because the red packet steps later read its packet id and
	 * amount.
	 */
	private ReplyTeacherEval replyTeacherEval;
	/**
	 * 总评价数
	 */
	private int countNum;
	/**
	 * 系统默认好评数
	 */
	private int defultNum;
	/**
	 * 用户有效评价数
	 */
	private int validNum;
	/**
	 * 单条评价
	 */
	private TeacherEvaluateMO evaluateMO;
	private TextView head_view_title;
	private TextView eval_score_title;
	private TextView area_rangking;
	private TextView area_rangking_Suffix;
	private TextView area_rangking_txt;
	/**
	 * 问号的点击
	 */
	private TextView question_mark_tv;
	/**
	 * Created in onCreate before showItemDialog needs it.
	 */
	private DialogItem dialogItem;
	/**
	 * 评价来源类型，-1表示全部
	 */
	private int sourceType = -1;
	/**
	 * 布局部分
	 */
	RelativeLayout evaluation_reploy_layout, evaluation_reploy_edit;// 评论布局
	private LinearLayout evaluation_rank_layout;// 排名布局
	LinearLayout evaluation_list_item_star;
	ImageView evaluation_list_item_avtor;
	TextView evaluation_list_item_content, evaluation_list_item_name, evaluation_list_item_course,
			evaluation_list_item_type, evaluation_list_item_time, evaluation_list_cancl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		// initData must run first: initHeader and init print countNum, validNum and defultNum into
		// the title and tab texts.
		initData();
		initHeader();
		init();
		initEffectiveListview();
		initSystemListview();
		// Built before the single-evaluation check, which shows it at once.
		dialogItem = new DialogItem(this);
		if (evaluateMO != null) {
			showItemDialog(evaluateMO);
			// Opening with a single evaluation takes the teacher from that evaluation and first
			// loads its page numbers (GET_PAGE_INFOBYID). Otherwise page 1 of the effective list is loaded
			// directly.
			teacherId = evaluateMO.getTeacherId();
			new AsyncLoad(this, this, AsyncCfg.GET_PAGE_INFOBYID, 0, false).execute(1);
		} else {
			// Action 159 with whatRefresh 0 while isEmply is "0": page 1 of the effective list
			// with the source filter at -1.
			new AsyncLoad(this, this, 159, 0, false).execute(1);
		}
		// showReployEdit also creates this dialog if it is still null.
		myDialogReply = new DialogReply(this);

	}

	private void initData() {
		Intent intent = getIntent();
		// getStringExtra gives null when no teacherId was passed; genSearchMo then falls back to a
		// blank query.
		teacherId = intent.getStringExtra("teacherId");
		countNum = intent.getIntExtra("countNum", 0);
		defultNum = intent.getIntExtra("defultNum", 0);
		validNum = intent.getIntExtra("validNum", 0);
		// When present, onCreate shows this evaluation in a dialog and looks up the page that
		// holds it.
		evaluateMO = (TeacherEvaluateMO) intent.getSerializableExtra("evaluateMO");
	}

	/**
	 * 
	 * 功能描述：显示单条评价的dialog
	 * 
	 * @param evaluateMO
	 */
	private void showItemDialog(TeacherEvaluateMO evaluateMO) {
		dialogItem.initView();
		dialogItem.initData(evaluateMO);
		dialogItem.show();
	}

	/**
	 * 
	 * 功能描述：初始化头部
	 */
	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishs();
			}
		});

		head_view_title = (TextView) findViewById(R.id.head_view_title);
		// Shows the count from the intent; Update for GET_PAGE_INFOBYID replaces it with validNum
		// plus defultNum.
		head_view_title.setText("评价(" + countNum + ")");
	}

	/**
	 * 
	 * 功能描述：初始化布局
	 * 
	 */
	private void init() {
		effective_evaluation_layout = (RelativeLayout) findViewById(R.id.effective_evaluation_layout);
		system_default_evaluation_layout = (RelativeLayout) findViewById(R.id.system_default_evaluation_layout);
		effective_evaluation_radio = (RadioButton) findViewById(R.id.teacher_info_radio1);
		system_default_evaluation_radio = (RadioButton) findViewById(R.id.teacher_info_radio2);
		effective_evaluation_radio.setText("用户有效评价(" + validNum + ")");
		system_default_evaluation_radio.setText("系统默认好评(" + defultNum + ")");

		eval_score_title = (TextView) findViewById(R.id.eval_score_title);
		area_rangking = (TextView) findViewById(R.id.area_rangking);
		area_rangking_Suffix = (TextView) findViewById(R.id.area_rangking_Suffix);
		area_rangking_txt = (TextView) findViewById(R.id.area_rangking_txt);
		evaluation_rank_layout = (LinearLayout) findViewById(R.id.evaluation_rank_layout);
		evaluation_top_bar = (LinearLayout) findViewById(R.id.evaluation_top_bar);

		question_mark_tv = (TextView) findViewById(R.id.question_mark_tv);
		question_mark_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the help page in MyWebViewActivity with back navigation allowed.
				Intent intent = new Intent(EvaluationListActivity.this, MyWebViewActivity.class);
				intent.putExtra("url", WebViewUrls.TEACHER_INFOR);
				intent.putExtra("canBack", true);
				startActivity(intent);

			}
		});

		btn_all = (RadioButton) findViewById(R.id.btn_all);
		btn_try = (RadioButton) findViewById(R.id.btn_try);
		btn_mid = (RadioButton) findViewById(R.id.btn_mid);
		btn_end = (RadioButton) findViewById(R.id.btn_end);
		// Each filter button passes its source type; -1 asks for all types, the same as
		// sourceType's initial value.
		btn_all.setOnClickListener(new ButtonClickListener(-1));
		btn_try.setOnClickListener(new ButtonClickListener(1));
		btn_mid.setOnClickListener(new ButtonClickListener(6));
		btn_end.setOnClickListener(new ButtonClickListener(7));

		// 评论布局
		evaluation_reploy_layout = (RelativeLayout) findViewById(R.id.evaluation_reploy_layout);
		evaluation_reploy_edit = (RelativeLayout) findViewById(R.id.evaluation_reploy_edit);
		evaluation_list_item_avtor = (ImageView) findViewById(R.id.evaluation_list_item_avtor);// 头像
		evaluation_list_item_name = (TextView) findViewById(R.id.evaluation_list_item_name);// 名称
		evaluation_list_item_star = (LinearLayout) findViewById(R.id.evaluation_list_item_star);// 星星
		evaluation_list_item_course = (TextView) findViewById(R.id.evaluation_list_item_course);// 课程
		evaluation_list_item_type = (TextView) findViewById(R.id.evaluation_list_item_type);// 类型
		evaluation_list_item_time = (TextView) findViewById(R.id.evaluation_list_item_time);// 时间
		evaluation_list_item_content = (TextView) findViewById(R.id.evaluation_list_item_content);// 内容
		evaluation_list_cancl = (TextView) findViewById(R.id.evaluation_list_cancl);// 取消
		evaluation_list_cancl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only acts while the reply panel is showing, so a tap with the panel hidden
				// leaves the layouts and buttons as they are.
				if (evaluation_reploy_layout.getVisibility() == View.VISIBLE) {
					hideReploy();
				}
			}
		});

		effective_evaluation_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkButton(v);
			}
		});
		system_default_evaluation_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkButton(v);
			}
		});
	}

	/**
	 * 
	 * 功能描述：点击的button
	 * 
	 */
	private void checkButton(View v) {
		// Switching tabs also hides the reply panel and sets isEmply, which decides which list the
		// next request 159 fills; the filter bar is only shown for the effective tab.
		if (effective_evaluation_radio == v) {
			system_default_evaluation_radio.setChecked(false);
			effective_evaluation_radio.setChecked(true);
			effective_evaluation_layout.setVisibility(View.VISIBLE);
			system_default_evaluation_layout.setVisibility(View.GONE);
			evaluation_reploy_layout.setVisibility(View.GONE);
			isEmply = "0";
			evaluation_top_bar.setVisibility(View.VISIBLE);

		} else if (system_default_evaluation_radio == v) {
			system_default_evaluation_radio.setChecked(true);
			effective_evaluation_radio.setChecked(false);
			effective_evaluation_layout.setVisibility(View.GONE);
			system_default_evaluation_layout.setVisibility(View.VISIBLE);
			evaluation_reploy_layout.setVisibility(View.GONE);
			isEmply = "1";
			evaluation_top_bar.setVisibility(View.GONE);

			// The system list is fetched automatically only the first time it is opened; later
			// loads come from pull-to-refresh or scrolling.
			if (!isSystemGetDataed) {
				// isEmply is already "1" here, so getData queues "1" and the result fills the
				// system list.
				new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, 159, 1, false)
						.execute(new Integer[] { 1 });
			}

		}
	}

	/**
	 * 
	 * 功能描述：初始化系统默认
	 * 
	 */
	private void initSystemListview() {
		// 初始化adapter
		systemDefaultEvaluationListAdapyter = new EvaluationListAdapter(this, systemDefaultEvaluationList, false);
		// 获取listview页脚
		lv_footer_system = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lv_footer_more_system = (TextView) lv_footer_system.findViewById(R.id.listview_foot_more);
		lv_footer_progress_system = (ProgressBar) lv_footer_system.findViewById(R.id.listview_foot_progress);

		// 适配List
		system_default_evaluation_list = (PullToRefreshListView) findViewById(R.id.system_default_evaluation_list);
		// The footer is added before setAdapter; its position is what the scroll listener compares
		// with the last visible row.
		system_default_evaluation_list.addFooterView(lv_footer_system);// 添加底部视图
		system_default_evaluation_list.setAdapter(systemDefaultEvaluationListAdapyter);
		system_default_evaluation_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded first so PullToRefreshListView keeps its own scroll handling.
				system_default_evaluation_list.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (systemDefaultEvaluationList.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The bottom is reached when the footer is the last visible row; any exception
					// while locating it counts as not reached.
					if (view.getPositionForView(lv_footer_system) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Only tag 1 starts a load; tag 2 blocks a second request while one is running,
				// and tag 3 means all pages are loaded.
				int lvDataState = StringUtils.toInt(system_default_evaluation_list.getTag());
				if (scrollEnd && lvDataState == 1) {
					// Tag 2 tells Update to append the page and tells its error path to undo the
					// page increment.
					system_default_evaluation_list.setTag(2);
					lv_footer_more_system.setText(R.string.load_ing);
					lv_footer_progress_system.setVisibility(View.VISIBLE);
					// 当前pageIndex
					pageSystem++;
					// Sent with the current isEmply; this list is only visible while isEmply is
					// "1", so the new page is queued for this list.
					new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, 159, 1, false)
							.execute(new Integer[] { 1 });
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				system_default_evaluation_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		// 下拉刷新
		system_default_evaluation_list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets to page 1; whatRefresh 2 makes Update replace the list, close the refresh
				// header and scroll to the top.
				pageSystem = 1;
				new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, 159, 2, false)
						.execute(new Integer[] { 1 });
			}
		});

	}

	/**
	 * 
	 * 功能描述：初始化有效评价
	 * 
	 */
	private void initEffectiveListview() {
		// 初始化adapter
		effectiveEvaluationListAdapyter = new EvaluationListAdapter(this, effectiveEvaluationList, true);
		// 获取listview页脚
		lv_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lv_footer_more = (TextView) lv_footer.findViewById(R.id.listview_foot_more);
		lv_footer_progress = (ProgressBar) lv_footer.findViewById(R.id.listview_foot_progress);

		// 适配List
		effective_evaluation_list = (PullToRefreshListView) findViewById(R.id.effective_evaluation_list);
		effective_evaluation_list.addFooterView(lv_footer);// 添加底部视图
		effective_evaluation_list.setAdapter(effectiveEvaluationListAdapyter);
		effective_evaluation_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				effective_evaluation_list.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (effectiveEvaluationList.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// Same footer test as the system list: the footer being the last visible row
					// means the bottom.
					if (view.getPositionForView(lv_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(effective_evaluation_list.getTag());
				if (scrollEnd && lvDataState == 1) {
					effective_evaluation_list.setTag(2);
					lv_footer_more.setText(R.string.load_ing);
					lv_footer_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					page++;
					// The current sourceType stays in the query, so the next page keeps the chosen
					// filter.
					new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, 159, 1, false)
							.execute(new Integer[] { 1 });
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				effective_evaluation_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		// 下拉刷新
		effective_evaluation_list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads page 1 with the current sourceType.
				page = 1;
				new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, 159, 2, false)
						.execute(new Integer[] { 1 });
			}
		});

	}

	/**
	 * 获取网络数据 type--请求类型 whatRefresh 刷新类型
	 */
	@Override
	public void getData(int type, int whatRefresh) {
		// Cleared first so that an error from an earlier request does not carry over to this
		// request's Update.
		errorMess = null;
		switch (type) {
		case 159:
			// isEmply picks which list a 159 request fills, "0" for effective evaluations and "1"
			// for system defaults. getData reads its current value and queues it in loadedEmply for
			// Update, and checkButton is the only place that changes it.
			String emply = isEmply;
			loadedEmply.add(emply);
			if (emply.equals("0")) {
				// Effective query: page size 10, isEmply 0 and the chosen source type.
				genSearchMo(page, 10, 0, sourceType);
				// Kept in the field so Update, updateTopBar and showRanking read this response.
				teacherEveationMO = appContext.getEvaListReploy(JSON.toJSONString(evalTeacherQuery));
				if (teacherEveationMO.isSuccess()) {
					// 不足10条数据就显示已加载完毕,否则显示查看更多
					if (teacherEveationMO.getEvalTeacherInfo().size() < Integer.valueOf("10")) {
						this.isDataFull = true;
					} else {
						this.isDataFull = false;
					}
				} else {
					errorMess = teacherEveationMO.getDesc();
				}
			} else {
				// The system query always uses source type -1, since the filter bar is hidden on
				// this tab.
				genSearchMo(pageSystem, 10, 1, -1);
				TeacherEvaluateMoModel teacherEveationMO = appContext.getEvaListReploy(
						JSON.toJSONString(evalTeacherQuery));
				if (teacherEveationMO.isSuccess()) {
					// Only the items are kept; Update adds systemPage to the system list.
					systemPage = teacherEveationMO.getEvalTeacherInfo();

					// 不足10条数据就显示已加载完毕,否则显示查看更多
					if (teacherEveationMO.getEvalTeacherInfo().size() < Integer.valueOf("10")) {
						this.isDataFullSystem = true;
					} else {
						this.isDataFullSystem = false;
					}
				} else {
					errorMess = teacherEveationMO.getDesc();
				}
			}
			break;// 动态加载结束
		case AsyncCfg.GET_PAGE_INFOBYID:
			// Looks up which page holds the evaluation passed in the intent. Update for GET_PAGE_INFOBYID then
			// starts the 159 load using this page instead of page 1.
			PageInfoMO pInfoMO = AppContext.getInstance().getPageInfoById(evaluateMO.getId());
			if (pInfoMO.isSuccess()) {
				this.validNum = pInfoMO.getEffectEval();
				this.defultNum = pInfoMO.getSysEval();
				page = pInfoMO.getPageNo();
			} else {
				errorMess = pInfoMO.getDesc();
			}
			break;// 单条评价结束 回复评价部分
		case AsyncCfg.REPLYTEACHEREVAL:
			// whatRefresh carries the evaluation id here; replyContent is trimmed before it is
			// sent.
			replyTeacherEval = AppContext.getInstance().getReplyTeacherEval(whatRefresh + "", replyContent.trim());
			if (!replyTeacherEval.isSuccess()) {
				errorMess = replyTeacherEval.getDesc();
			}
			break;
		case AsyncCfg.BASIC_RED_PACKET_OPERATE:
			// "1" is sent when the red packet was opened and "2" when it was not. This uses the
			// packet from the last successful REPLYTEACHEREVAL reply.
			NoDataModel model = AppContext.getInstance().updateRedState(replyTeacherEval.getRedPacketMO().getId(),
					redPakIsOpen ? "1" : "2");
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		}

	}

	/**
	 * 如果errorMess==null,就更新数据
	 */
	@Override
	public void Update(int action, int whatRefresh) {
		// 该159结果所属的列表，与其getData同序取出
		String emply = action == 159 ? loadedEmply.poll() : null;
		// The queue is polled before the error check, so a failed 159 still removes its entry and
		// later results stay paired with their lists.
		if (errorMess == null) {
			switch (action) {
			case REPLOYEVAL:
				// whatRefresh is a position in effectiveEvaluationList here.
				showReploy(whatRefresh);
				break;
			case 159:
				if ("0".equals(emply)) {
					// Tag 2 means this was a next-page load, so the page is appended; any other
					// tag means a first load, filter change or refresh, which replace the list.
					if (StringUtils.toInt(effective_evaluation_list.getTag()) == 2) {
						this.effectiveEvaluationList.addAll(teacherEveationMO.getEvalTeacherInfo());
					} else {
						this.effectiveEvaluationList.clear();// 先清除原有数据
						this.effectiveEvaluationList.addAll(teacherEveationMO.getEvalTeacherInfo());
					}
					// The filter bar counts come from this response.
					updateTopBar();
					effectiveEvaluationListAdapyter.notifyDataSetChanged();
					lv_footer_progress.setVisibility(View.GONE);
					// Only a refresh closes the pull header and scrolls to the first row; a
					// next-page load keeps the scroll position.
					if (whatRefresh == 2) {
						// 修改完，"上拉加载" 就会让其消失
						effective_evaluation_list.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
						effective_evaluation_list.setSelection(0);
					}
					// 设置底部状态
					if (isDataFull) {
						effective_evaluation_list.setTag(3);
						lv_footer_more.setText(R.string.load_full);
					} else {
						effective_evaluation_list.setTag(1);
						lv_footer_more.setText(R.string.load_more);
					}
					showRanking();
				} else {
					// The filter bar stays hidden while system defaults are shown.
					evaluation_top_bar.setVisibility(View.GONE);
					if (StringUtils.toInt(system_default_evaluation_list.getTag()) == 2) {
						this.systemDefaultEvaluationList.addAll(systemPage);
					} else {
						this.systemDefaultEvaluationList.clear();// 先清除原有数据
						this.systemDefaultEvaluationList.addAll(systemPage);
					}
					systemDefaultEvaluationListAdapyter.notifyDataSetChanged();
					lv_footer_progress_system.setVisibility(View.GONE);
					if (whatRefresh == 2) {
						// 修改完，"上拉加载" 就会让其消失
						system_default_evaluation_list.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
						system_default_evaluation_list.setSelection(0);
					}
					// 设置底部状态
					if (isDataFullSystem) {
						system_default_evaluation_list.setTag(3);
						lv_footer_more_system.setText(R.string.load_full);
					} else {
						system_default_evaluation_list.setTag(1);
						lv_footer_more_system.setText(R.string.load_more);
					}
					isSystemGetDataed = true;
					// Ranking needs an effective response; if none has loaded yet the ranking
					// layout is left as it is.
					if (teacherEveationMO != null) {
						showRanking();
					}
				}
				break;
			case AsyncCfg.GET_PAGE_INFOBYID:
				this.effective_evaluation_radio.setText("用户有效评价(" + validNum + ")");
				this.system_default_evaluation_radio.setText("系统默认好评(" + defultNum + ")");

				// For example 12 effective plus 30 default gives the title "评价(42)".
				this.countNum = this.validNum + this.defultNum;
				head_view_title.setText("评价(" + countNum + ")");
				// Loads the effective list at the page found in getData instead of page 1.
				new AsyncLoad(this, this, 159, 0, false).execute(1);
				break;
			case AsyncCfg.REPLYTEACHEREVAL:
				// When the reply earns a red packet, the reply dialog stays open until the packet
				// dialog is answered and the BASIC_RED_PACKET_OPERATE request returns.
				if (replyTeacherEval.getRedPacketMO() != null) {
					DialogUtils.showRedDialog(EvaluationListActivity.this, "0", new DialogUtils.RedCallbackListener() {

						@Override
						public void redState(boolean isOpen, AlertDialog alertDialog) {
							// The dialog is kept so Update for BASIC_RED_PACKET_OPERATE can dismiss it.
							reddialog = alertDialog;
							redPakIsOpen = isOpen;
							new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, AsyncCfg.BASIC_RED_PACKET_OPERATE, 0, true)
									.execute(new Integer[] { 1 });
						}
					});

				} else {
					// No red packet: the reply is done, so the text is cleared, the panel closed
					// and the effective list refreshed to show the reply.
					myDialogReply.ed_evaluation_reply.setText("");
					ToastUtils.showToast(EvaluationListActivity.this, "回复成功");
					hideReploy();
					effective_evaluation_list.clickRefresh();
					myDialogReply.dismiss();
				}
				break;
			case AsyncCfg.BASIC_RED_PACKET_OPERATE:
				if (reddialog != null) {
					reddialog.dismiss();
				}
				// Opened packet: the reply flow is closed and the packet page opened; otherwise
				// the flow closes the same way as a reply without a packet.
				if (redPakIsOpen) {
					// 关闭键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Hides the keyboard before the dialog closes; the dismiss listener hides it
					// again.
					imm.hideSoftInputFromWindow(myDialogReply.ed_evaluation_reply.getWindowToken(), 0);
					myDialogReply.dismiss();
					myDialogReply.ed_evaluation_reply.setText("");
					hideReploy();
					redPakIsOpen = false;
					Intent intent = new Intent(EvaluationListActivity.this, MyWebViewActivity.class);
					// The packet amount divided by 100; for example 250 gives 2.5, passed to the
					// page URL as "2.5".
					double amount = Double.valueOf(replyTeacherEval.getRedPacketMO().getPacketAmount()) / 100;
					String url = WebViewUrls.getTeacherShowRedURL(String.valueOf(amount));
					intent.putExtra("url", url);
					intent.putExtra("title", "评价红包");
					intent.putExtra("backTitle", "返回");
					intent.putExtra("titleColor", "#D65434");
					intent.putExtra("canBack", true);
					// The effective list is refreshed in onActivityResult when this page returns.
					startActivityForResult(intent, REQUEST_REDPACKVIEW);
				} else {
					hideReploy();
					myDialogReply.ed_evaluation_reply.setText("");
					myDialogReply.dismiss();
					// Refreshes here because no packet page is opened on this path.
					effective_evaluation_list.clickRefresh();
					redPakIsOpen = false;
				}
				break;
			}

		} else {
			if (action == 159) {
				// The list is chosen from the queued entry, not the current isEmply, since the tab
				// may have changed after the request was sent.
				boolean effective = "0".equals(emply);
				PullToRefreshListView list = effective ? effective_evaluation_list : system_default_evaluation_list;
				// Tag 2 marks a scroll-to-bottom load, which advanced the page before it was sent.
				if (StringUtils.toInt(list.getTag()) == 2) {
					if (effective) {
						page--;
					} else {
						pageSystem--;
					}
					list.setTag(1);
					(effective ? lv_footer_more : lv_footer_more_system).setText(R.string.load_more);
				}
				(effective ? lv_footer_progress : lv_footer_progress_system).setVisibility(View.GONE);
				// A failed refresh still closes the pull header.
				if (whatRefresh == 2) {
					list.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				}
			}
			// Lets the teacher submit the reply again after a failure.
			if (action == AsyncCfg.REPLYTEACHEREVAL && myDialogReply != null) {
				myDialogReply.setSubmitEnabled(true);
			}
			// Cleared on any failure, so a failed packet update leaves no opened state for later
			// requests.
			redPakIsOpen = false;
			ToastUtils.showToast(this, errorMess);
		}
	}

	// #####################################################更新数据
	/**
	 * 
	 * 功能描述：初始化评论的内容
	 * 
	 */
	private void showReploy(int position) {
		// position must lie inside effectiveEvaluationList, since ArrayList.get throws otherwise.
		final TeacherEvaluateMO teacherEvaluateMO = effectiveEvaluationList.get(position);
		if (teacherEvaluateMO != null) {
			// Hides the lists and ranking, shows the preview panel and disables the tab and filter
			// buttons until hideReploy.
			showReploy();
			bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.avatar));
			// An empty avatar path shows the default drawable; otherwise the image is loaded from
			// URLs.IMG_HOST plus the path at 30dp square.
			if (StringUtils.isEmpty(teacherEvaluateMO.getAvatar())) {
				evaluation_list_item_avtor.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
			} else {
				bmpManager.loadBitmap(URLs.IMG_HOST + teacherEvaluateMO.getAvatar(), evaluation_list_item_avtor,
						FileUtils.dip2px(this, 30), FileUtils.dip2px(this, 30), true);
			}
			String studentName = teacherEvaluateMO.getStudentName();
			// Anonymous evaluations, with anonymous set to 1, hide the student name.
			if (teacherEvaluateMO.getAnonymous() == 1) {
				studentName = "匿名用户";
			}
			evaluation_list_item_name.setText(studentName);
			evaluation_list_item_content.setText(teacherEvaluateMO.getContent());
			evaluation_list_item_course.setText("科目：" + teacherEvaluateMO.getStageName()
					+ teacherEvaluateMO.getSubjectName());
			// Appends "评价" only when the type name lacks it: "试讲" shows "试讲评价", while "结课评价" stays
			// as it is.
			evaluation_list_item_type.setText(teacherEvaluateMO.getSourceTypeName()
					+ (teacherEvaluateMO.getSourceTypeName().contains("评价") ? "" : "评价"));
			evaluation_list_item_time.setText(teacherEvaluateMO.getGmtCreate().toString());

			ViewUtils.StarsViewNew(this, teacherEvaluateMO.getStarRating(), evaluation_list_item_star, 1);

			// The evaluation id becomes the whatRefresh of the reply request.
			int id = Integer.valueOf(teacherEvaluateMO.getId());

			showReployEdit(id);
		}
	}

	/**
	 * 
	 * 功能描述：刷新顶部
	 * 
	 */
	private void updateTopBar() {
		evaluation_top_bar.setVisibility(View.VISIBLE);
		btn_all.setText("全部评价");
		// Counts appear only when above zero: a try count of 3 gives "试讲评价(3)", while 0 gives
		// "试讲评价".
		btn_try.setText("试讲评价" + (teacherEveationMO.getTryCount() > 0 ? "(" + teacherEveationMO.getTryCount() + ")" : ""));
		btn_mid.setText("课中评价" + (teacherEveationMO.getMidCount() > 0 ? "(" + teacherEveationMO.getMidCount() + ")" : ""));
		btn_end.setText("结课评价" + (teacherEveationMO.getEndCount() > 0 ? "(" + teacherEveationMO.getEndCount() + ")" : ""));
	}

	/**
	 * 
	 * 功能描述：显示评分和口碑排名
	 * 
	 */
	private void showRanking() {
		// Reads teacherEveationMO, so it only runs after an effective load has succeeded.
		evaluation_rank_layout.setVisibility(View.VISIBLE);
		eval_score_title.setText(teacherEveationMO.getEvalScore());
		area_rangking.setText(teacherEveationMO.getEvalRanking());
		area_rangking_Suffix.setText(StringUtils.getSuffixRanking(teacherEveationMO.getEvalRanking()));
		area_rangking_txt.setText(teacherEveationMO.getAreaName() + "口碑排名");

	}

	/**
	 * 初始化查询的接口
	 * 
	 * @param page
	 * @param pageSize
	 * @param isEmply
	 *            0:表示有效评价，1:表示默认好评
	 * @param sourceType
	 */
	private void genSearchMo(int page, int pageSize, int isEmply, int sourceType) {
		// A new query object on each call, so no value from an earlier request carries over.
		evalTeacherQuery = new EvalTeacherQuery();
		try {
			evalTeacherQuery.setBusinessType(1);
			evalTeacherQuery.setIsEmpty(isEmply);
			evalTeacherQuery.setPageNo(page);
			evalTeacherQuery.setPageSize(pageSize);
			evalTeacherQuery.setReplyed(0);
			evalTeacherQuery.setSourceType(sourceType);
			// teacherId must be an integer string; a null or non-numeric value throws, and the
			// catch replaces the query with a blank one that is still sent.
			evalTeacherQuery.setTeacherId(Integer.valueOf(teacherId));
		} catch (Exception e) {
			e.printStackTrace();
			evalTeacherQuery = new EvalTeacherQuery();
		}
	}

	/**
	 * 
	 * 功能描述：隐藏填信息布局
	 * 
	 */
	private void hideReploy() {

		// Restores only the layout of the checked tab, then re-enables the buttons that showReploy
		// disabled.
		evaluation_rank_layout.setVisibility(View.VISIBLE);
		evaluation_reploy_layout.setVisibility(View.GONE);
		if (effective_evaluation_radio.isChecked()) {
			effective_evaluation_layout.setVisibility(View.VISIBLE);
		} else {
			system_default_evaluation_layout.setVisibility(View.VISIBLE);
		}

		effective_evaluation_radio.setEnabled(true);
		system_default_evaluation_radio.setEnabled(true);
		btn_all.setEnabled(true);
		btn_try.setEnabled(true);
		btn_mid.setEnabled(true);
		btn_end.setEnabled(true);
	}

	/**
	 * 
	 * 功能描述：显示填写信息的布局
	 * 
	 */
	private void showReploy() {
		evaluation_rank_layout.setVisibility(View.GONE);
		evaluation_reploy_layout.setVisibility(View.VISIBLE);
		effective_evaluation_layout.setVisibility(View.GONE);
		system_default_evaluation_layout.setVisibility(View.GONE);

		evaluation_top_bar.setEnabled(false);
		// 设置button信息
		effective_evaluation_radio.setEnabled(false);
		system_default_evaluation_radio.setEnabled(false);
		btn_all.setEnabled(false);
		btn_try.setEnabled(false);
		btn_mid.setEnabled(false);
		btn_end.setEnabled(false);

	}

	/**
	 * Bottom reply dialog, created in onCreate and reused for every reply.
	 */
	private DialogReply myDialogReply;// 填写评论的内容
	/**
	 * Red packet dialog from DialogUtils, kept until the BASIC_RED_PACKET_OPERATE result arrives
	 * in Update.
	 */
	private AlertDialog reddialog;
	/**
	 * Choice made in the red dialog; read by getData and Update for BASIC_RED_PACKET_OPERATE and
	 * reset after either outcome.
	 */
	private boolean redPakIsOpen = false;
	/**
	 * Reply text sent by getData for REPLYTEACHEREVAL.
	 */
	private String replyContent = "";

	/**
	 * Each call sets up the window again and replaces both listeners, so the id in the submit
	 * listener is the evaluation opened last.
	 */
	private void showReployEdit(final int id) {

		if (myDialogReply == null) {
			myDialogReply = new DialogReply(this);
		}

		// The window gets full screen width, wrap-content height and bottom gravity, with the
		// decor padding removed so no gap stays at the edges.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window window = myDialogReply.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_in_and_out);
		// 去掉Dialog上的空隙
		WindowManager.LayoutParams lp = myDialogReply.getWindow().getAttributes();
		window.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = dm.widthPixels; // 设置dialog宽度为屏幕的宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		myDialogReply.getWindow().setAttributes(lp);

		myDialogReply.show();
		// Focus is requested 80ms after show; the keyboard is toggled only if the EditText
		// actually took focus, and hidden otherwise.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				myDialogReply.ed_evaluation_reply.setFocusable(true);// 用代码修改完状态，需要让EditText的其获取焦点
				myDialogReply.ed_evaluation_reply.setFocusable(true);
				myDialogReply.ed_evaluation_reply.requestFocus();
				myDialogReply.ed_evaluation_reply.setFocusableInTouchMode(true);
				boolean isFocus = myDialogReply.ed_evaluation_reply.hasFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					// 隐藏虚拟键盘
					imm.hideSoftInputFromWindow(myDialogReply.ed_evaluation_reply.getWindowToken(), 0);
				}
			}
		}, 80);
		// 确定
		myDialogReply.setOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reployText = myDialogReply.ed_evaluation_reply.getText().toString().trim();
				if (StringUtils.isEmpty(reployText)) {
					ToastUtils.showToast(EvaluationListActivity.this, "请输入回复内容");
				} else {
					// Submit stays disabled until the request fails or the dialog is dismissed, so
					// a second tap sends no second reply.
					myDialogReply.setSubmitEnabled(false);
					// The untrimmed text is saved for the REPLYTEACHEREVAL request, and the empty check uses
					// the trimmed copy.
					replyContent = myDialogReply.ed_evaluation_reply.getText().toString();
					new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, AsyncCfg.REPLYTEACHEREVAL, id, true)
							.execute(new Integer[] { 1 });
				}
			}
		});
		myDialogReply.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal closes the preview panel, re-enables submit and hides the
				// keyboard.
				hideReploy();
				myDialogReply.setSubmitEnabled(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(myDialogReply.ed_evaluation_reply.getWindowToken(), 0);

			}
		});

	}

	// #####################################################按钮点击事件事件

	/**
	 * 
	 * 评价类型按钮的点击事件
	 */
	class ButtonClickListener implements View.OnClickListener {

		/**
		 * Source type sent with the effective-list query.
		 */
		private int type;

		public ButtonClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Starts at page 1 with whatRefresh 2, so Update replaces the list and scrolls to the
			// top.
			page = 1;// 初始化默认页数
			sourceType = type;
			new AsyncLoad(EvaluationListActivity.this, EvaluationListActivity.this, 159, 2, false)
					.execute(new Integer[] { 1 });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_REDPACKVIEW:
			// Refreshes the effective list after the red packet page closes, whatever its result
			// code.
			effective_evaluation_list.clickRefresh();
			break;
		}
	}

}

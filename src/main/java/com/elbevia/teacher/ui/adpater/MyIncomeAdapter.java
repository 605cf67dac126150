/*
 * Binds each TeachingPayMents entry in the list to a recycled income row. The entry's string codes
 * for deal name, status and payment way become a label, a signed or masked amount and a state
 * text. getView reuses a ViewHolder kept in the row's tag and fills it from the entry. It then
 * asks needTitle whether to show a date header. needTitle compares the StringUtils.MyIncomeDay
 * result for this entry with the one before it, so a header appears above the first row of each
 * run of entries with equal day strings.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.TeachingPayMents;

import java.util.List;

public class MyIncomeAdapter extends MyBaseAdapter{
  
	/**
	 * Holds the views of the row being bound and is reassigned on every getView call, so it
	 * carries nothing from one row to the next.
	 */
	private ViewHolder holder = null;
	/**
	 * Entry for the position being bound, replaced on each getView call before any view is
	 * touched.
	 */
	private TeachingPayMents teachingpayments;

	 public MyIncomeAdapter(Context context,  List<? extends Object> list) {
         super(context, list);
   }
   
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		teachingpayments = (TeachingPayMents) getList().get(position);
		// A null convertView means a new row must be inflated and its views looked up once;
		// otherwise the holder cached in the tag is reused as is.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myincome_list_item, null);
			// Setting the tag before the lookups works because the tag keeps the same holder
			// object that the following lines fill in.
			convertView.setTag(holder);
			holder.itemDate = (TextView) convertView.findViewById(R.id.item_date);
			holder.item_date_li = (LinearLayout) convertView.findViewById(R.id.item_date_li);
			holder.itemProjectName = (TextView) convertView
					.findViewById(R.id.item_project_name);
			holder.itemPayName = (TextView) convertView
					.findViewById(R.id.item_pay_name);
			holder.itemPayMoney = (TextView) convertView
					.findViewById(R.id.item_pay_money);
			holder.item_pay_money_yuan = (TextView) convertView
					.findViewById(R.id.item_pay_money_yuan);
			holder.itemTransactionState = (TextView) convertView
					.findViewById(R.id.item_transaction_state);
			holder.itemTransactionTime = (TextView) convertView
					.findViewById(R.id.item_transaction_time);
			
			holder.dealNameState = (TextView) convertView
					.findViewById(R.id.my_pay_dealName);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//科目
		holder.itemProjectName.setText(teachingpayments.getStageSubject());
		//用户姓名
		holder.itemPayName.setText(teachingpayments.getDraweeName());
		
		//款项名----deal_name
		String dealName = teachingpayments.getDealName();
		//收入状态
		String status = teachingpayments.getStatus();
		//收入方式
		String paymentWay = teachingpayments.getPaymentWay();
		//付款项目
		if ("1".equals(dealName)) {
			// Deal name codes 1 to 6 and 8 each get a fixed label; any other code, including 7 or
			// null, gets the last label.
			holder.dealNameState. setText("课时确认");
		} else if ("2".equals(dealName)) {
			holder.dealNameState. setText("补贴");
		} else if ("3".equals(dealName)) {
			holder.dealNameState. setText("余额支付");
		} else if ("4".equals(dealName)) {
			holder.dealNameState. setText("分期补贴");
		} else if ("5".equals(dealName)) {
			holder.dealNameState. setText("一次性补贴");
		} else if ("6".equals(dealName)) {
			holder.dealNameState. setText("老师红包");
		} else if ("8".equals(dealName)) {
			holder.dealNameState. setText("老师余额支付");
		} else {
			holder.dealNameState. setText("其他");
		}
      	
		
		//老师余额支付且状态不为7时，金额前加减号（-），否则加加号（+）
		if ("8".equals(dealName) && !"7".equals(status)){
			// Only deal name 8 with a status other than 7 gets a minus sign; for example dealName
			// "8" with status "7" shows "+" followed by the amount.
			holder.itemPayMoney.setText("-"+teachingpayments.getPaymentAmount());
		}else{
			holder.itemPayMoney.setText("+"+teachingpayments.getPaymentAmount());
		}
		
		//收入方式为1且不是老师红包的，不展示金额和货币单位
		holder.itemTransactionState.setText("");
		// The state text was cleared just above, so a recycled row never keeps an earlier entry's
		// state when no branch below sets one.
		if ("1".equals(paymentWay) && !"6".equals(dealName)){
			// This replaces the signed amount set above and leaves itemTransactionState empty.
			holder.itemPayMoney.setText("-");
			// Hiding the currency unit here and showing it in the else branch keeps recycled rows
			// consistent whichever branch runs.
			holder.item_pay_money_yuan.setVisibility(View.GONE);
		}else{
			holder.item_pay_money_yuan.setVisibility(View.VISIBLE);
			// Status and dealName combinations not listed below also leave itemTransactionState
			// empty.
			if ("1".equals(status) || "6".equals(status)){
					// Statuses 1 and 6 share one set of labels chosen by deal name, and every
					// unlisted deal name falls to the last one.
					if ("2".equals(dealName)) {
						holder.itemTransactionState. setText("补贴已支付");
					} else if ("4".equals(dealName)) {
						holder.itemTransactionState. setText("分期补贴已支付");
					} else if ("5".equals(dealName)) {
						holder.itemTransactionState. setText("一次性补贴已支付");
					} else if ("6".equals(dealName)) {
						holder.itemTransactionState. setText("红包已发放");
					} else{
						holder.itemTransactionState.setText("学费已支付");
					}
			}else if ("4".equals(status)){
				holder.itemTransactionState.setText("冻结中，待审核");
			}else if ("5".equals(status)){
				holder.itemTransactionState.setText("补贴已取消");
			}else if ("7".equals(status) && "8".equals(dealName)){
				holder.itemTransactionState.setText("交易已取消");
			}
		}
		
		// substring(5) drops the first five characters of the creation time; a value shorter than
		// five characters throws StringIndexOutOfBoundsException.
		holder.itemTransactionTime.setText(teachingpayments.getGmtCreate().substring(5));
		
		// The header text and its container are shown or hidden together on every call, so a
		// recycled row never keeps the previous position's header visibility.
		if(needTitle(position)){
			holder.itemDate.setText(StringUtils.MyIncomeDay(teachingpayments.getGmtCreate()));
			holder.itemDate.setVisibility(View.VISIBLE);
			holder.item_date_li.setVisibility(View.VISIBLE);
		}else if (!needTitle(position)){
			holder.itemDate.setVisibility(View.GONE);
			holder.item_date_li.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 我的收入---与前一item 比较
	 * @param position
	 * @return 【true：显示时间】【false：不显示时间】
	 */
	private boolean needTitle(int position) {
		// The first row always gets a header because there is no earlier entry to compare with.
		if(position == 0){
            return true;
         }

         if(position < 0){
             return false;
         }

         // Both entries come from getItem; a null for either, or a null day string below, hides
         // the header.
         TeachingPayMents currentEntity = (TeachingPayMents) getItem(position);
         TeachingPayMents previewEntity = (TeachingPayMents) getItem(position - 1);
         if(currentEntity == null || previewEntity == null){
             return false;
         }
         
         String currentTitle = StringUtils.MyIncomeDay(currentEntity.getGmtCreate());
         String previewTitle = StringUtils.MyIncomeDay(previewEntity.getGmtCreate());
         if(previewTitle == null || currentTitle == null){
             return false;
         }

         // Equal day strings mean the same group; for example, positions 0, 1 and 2 with days A, A
         // and B show headers only at 0 and 2.
         if(currentTitle.equals(previewTitle)){
             return false;
         }
         return true;
	}
	
	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public TextView itemDate;
		public LinearLayout item_date_li;
		public TextView itemProjectName;
		public TextView itemPayName;
		public TextView itemPayMoney;
		public TextView item_pay_money_yuan;
		public TextView itemTransactionState;
		public TextView itemTransactionTime;

		public TextView dealNameState;

	}
}

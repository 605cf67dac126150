/*
 * Lists subsidy-assistant orders from SubsidiesAssistantModel items, showing order number,
 * creation time, student name and phone. Each row's submit button opens FlyOrderPayActivity with
 * the order's id as "order_id". The activity is started for result with request code 1, so the
 * outcome comes back to the hosting activity's onActivityResult. The constructor keeps its own
 * context and LayoutInflater next to the inherited ones. The context must be an Activity because
 * the click handler casts it.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.FlyOrderPayActivity;
import com.elbevia.teacher.util.SubsidiesAssistantModel;

import java.util.List;

@SuppressLint("InflateParams")
public class SubsidiesAssistantAdapter extends MyBaseAdapter {

	private Context mcontext;
	private LayoutInflater minflater;
	private PullToRefreshListView mlistView;
	

	public SubsidiesAssistantAdapter(Context context, List<? extends Object> list) {
		super(context, list);
		mcontext = context;
		minflater = LayoutInflater.from(mcontext);
	}
	

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A convertView with no tag is inflated afresh instead of being read as a holder.
		if (view == null || view.getTag() == null) {
			viewHolder = new ViewHolder();
			view = minflater.inflate(R.layout.view_message_subsidies_assistant_item, null);
			viewHolder.message_subsidies_orderNumber = (TextView) view.findViewById(R.id.message_subsidies_orderNumber);
			viewHolder.message_subsidies_orderTime = (TextView) view.findViewById(R.id.message_subsidies_orderTime);
			viewHolder.message_subsidies_name = (TextView) view.findViewById(R.id.message_subsidies_name);
			viewHolder.message_subsidies_phone = (TextView) view.findViewById(R.id.message_subsidies_phone);
			viewHolder.message_subsidies_submit = (ImageButton) view.findViewById(R.id.message_subsidies_submit);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Read from the inherited list field directly; a null entry skips binding, so a recycled
		// row keeps showing its previous order.
		final SubsidiesAssistantModel subsidiesAssistantModel = (SubsidiesAssistantModel) list.get(position);
		if (subsidiesAssistantModel != null) {
			viewHolder.message_subsidies_orderNumber.setText("订单号:"+subsidiesAssistantModel.getFlyNumber());
			viewHolder.message_subsidies_orderTime.setText(subsidiesAssistantModel.getGmtCreate());
			viewHolder.message_subsidies_name.setText(subsidiesAssistantModel.getStudentName());
			viewHolder.message_subsidies_phone.setText(subsidiesAssistantModel.getStudentPhone());
			// The listener is replaced on each bind so the button captures the model of the row
			// now shown, not the one the view was first built for.
			viewHolder.message_subsidies_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intents=new Intent(context, FlyOrderPayActivity.class);
					intents.putExtra("order_id", subsidiesAssistantModel.getId());
					((Activity)mcontext).startActivityForResult(intents, 1);
					System.out.println("a=REQUEST1");
				}
			});
		}
		return view;
	}

	public class ViewHolder {
		private TextView message_subsidies_orderNumber; 		//订单号码
		private TextView message_subsidies_orderTime; 			//订单时间
		private TextView message_subsidies_name; 			//学生姓名
		private TextView message_subsidies_phone; 			//学生电话
		public ImageButton message_subsidies_submit; 				//风行币支付
	}

}

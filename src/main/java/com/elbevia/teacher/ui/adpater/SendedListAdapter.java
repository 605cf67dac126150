/*
 * Renders sent-message rows from SendedData with creation date, receiver count, comma-joined
 * receiver names and content, and lets the user resend a message. A resend click stores that row's
 * SendedData in the adapter field, then starts an AsyncLoad task with SEND_MESSAGE_TO_USERS. The
 * task's listener is the adapter's context cast to AsyncLoad.TaskListener, so the host must
 * implement that interface. The host can read the pending message back through getSendedData.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.GeneralModel;
import com.elbevia.teacher.util.SendedData;

import java.util.List;

public class SendedListAdapter extends MyBaseAdapter {
	/**
	 * Message picked by the most recent resend click; it is null until the first click.
	 */
	private SendedData sendedData;

	public SendedData getSendedData() {
		return sendedData;
	}

	public void setSendedData(SendedData sendedData) {
		this.sendedData = sendedData;
	}

	public SendedListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	class ViewHolder {
		TextView sendedListView_date, sendedListView_person_num,
				sendedListView_person_names, sendedListView_content,
				sendedListView_more, sendedListView_sendAgain;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final SendedData sendedData = (SendedData) getList().get(position);
		ViewHolder holder;
		if (view == null) {

			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_sended_list_view, null);

			holder.sendedListView_date = (TextView) view
					.findViewById(R.id.sendedListView_date);
			holder.sendedListView_person_num = (TextView) view
					.findViewById(R.id.sendedListView_person_num);
			holder.sendedListView_person_names = (TextView) view
					.findViewById(R.id.sendedListView_person_names);
			holder.sendedListView_content = (TextView) view
					.findViewById(R.id.sendedListView_content);
			holder.sendedListView_more = (TextView) view
					.findViewById(R.id.sendedListView_more);
			holder.sendedListView_sendAgain = (TextView) view
					.findViewById(R.id.sendedListView_sendAgain);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Listeners are attached again on every bind so a recycled row acts on its current item
		// rather than the one it was first built for.
		holder.sendedListView_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		holder.sendedListView_sendAgain
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored before the task starts so the listening context can fetch the
						// message to send through getSendedData.
						setSendedData(sendedData);
						new AsyncLoad(context, (AsyncLoad.TaskListener) SendedListAdapter.this.context,
								AsyncCfg.SEND_MESSAGE_TO_USERS, 0, true)
								.execute(1);
					}
				});
		
		
		// Only the third row (position 2) is capped at two lines of names; setting every other row
		// back to Integer.MAX_VALUE undoes the cap when that view is recycled for another
		// position.
		if(position==2){
			holder.sendedListView_person_names.setMaxLines(2);
		}else{
			holder.sendedListView_person_names.setMaxLines(Integer.MAX_VALUE);
		}
		StringBuilder sb = getNames(sendedData);
		// getNames ends every name with a full-width comma, so dropping the last character turns
		// "A，B，" into "A，B"; an empty builder is shown as is.
		holder.sendedListView_person_names.setText(sb.length()>0?sb.substring(0, sb.length() - 1).toString():sb.toString());

		holder.sendedListView_date.setText(sendedData.getGmtCreate());
		holder.sendedListView_person_num.setText(sendedData.getReceivers()
				.size() + "位收件人：");
		holder.sendedListView_content.setText(sendedData.getContent());

		return view;
	}
	
	/**
	 * Appends each receiver's name followed by a full-width comma; no receivers gives an empty
	 * builder.
	 */
	private StringBuilder getNames(SendedData sendedData) {
		StringBuilder sb = new StringBuilder();
		for(GeneralModel model: sendedData.getReceivers()){
			sb.append(model.getName()+"，");
		}
		return sb;
	}
}

/*
 * Binds PayCash records to rows showing the creation time without its first five characters, the
 * amount and a status label. A date header is shown only above the first row of each run of
 * records with equal StringUtils.MyIncomeDay strings. The ViewHolder is built once per inflated
 * row and reused through the view's tag, and needTitle decides the header by comparing each record
 * with the one before it.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.PayCash;

import java.util.List;

public class MyIncomeToGetRecordAdapter extends MyBaseAdapter{

    
    public MyIncomeToGetRecordAdapter(Context context,  List<? extends Object> list) {
        super(context, list);
    }
    
    /**
     * Looks up the row's views once in its constructor so recycled rows skip findViewById.
     */
    class ViewHolder {
		TextView record_item_date,record_item_account, record_item_state,item_date;
		LinearLayout item_date_li;  
		public ViewHolder(View itemView) {
			item_date = (TextView) itemView.findViewById(R.id.item_date);
			item_date_li = (LinearLayout) itemView.findViewById(R.id.item_date_li);
			record_item_date = (TextView) itemView.findViewById(R.id.record_item_date);
			record_item_account = (TextView) itemView.findViewById(R.id.record_item_account);
			record_item_state = (TextView) itemView.findViewById(R.id.record_item_state);
		}  
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayCash mypay = (PayCash) getList().get(position);
    	ViewHolder viewHolder;
    	 if(convertView == null){
             // Inflating against parent with attachToRoot false lets the row's layout parameters
             // come from the parent without adding it yet.
             convertView = LayoutInflater.from(context).inflate(R.layout.my_income_to_get_record_item_view, parent, false);
             viewHolder = new ViewHolder(convertView);
             convertView.setTag(viewHolder);
         }else{
             viewHolder = (ViewHolder) convertView.getTag();
         }
       //时间去掉前5个字符（年份）后展示
       if(mypay.getGmtCreate().length()>5){
	         // Runs only when the time is longer than five characters; otherwise the date text is
	         // left untouched, keeping whatever a recycled row showed before.
	         viewHolder.record_item_date.setText(mypay.getGmtCreate().substring(5, mypay.getGmtCreate().length()));
       }
         viewHolder.record_item_account.setText(mypay.getAmount());
         		
	    	String status = mypay.getStatus();
	    	// Statuses 0, 1 and 2 each get a label; any other status leaves the state text as it
	    	// was on the recycled row.
	    	if("0".equals(status)){
	    		viewHolder.record_item_state.setText("未打款");
	    	}else if("1".equals(status)){
	    		viewHolder.record_item_state.setText("已打款");
	    	}else if("2".equals(status)){
	    		viewHolder.record_item_state.setText("打款失败");
	    	}
        
        // The header and its container change visibility together so a recycled row never keeps a
        // stale header.
        if(needTitle(position)){
        	viewHolder.item_date.setText(StringUtils.MyIncomeDay(mypay.getGmtCreate()));
        	viewHolder.item_date.setVisibility(View.VISIBLE);
        	viewHolder.item_date_li.setVisibility(View.VISIBLE);
		}else if (!needTitle(position)){
			viewHolder.item_date.setVisibility(View.GONE);
			viewHolder.item_date_li.setVisibility(View.GONE);
		}
        return convertView;
    }
	
    /**
	 * 我的收入---与前一item 比较
	 * @param position
	 * @return 【true：显示时间】【false：不显示时间】
	 */
	private boolean needTitle(int position) {
		// Position 0 always shows a header; later rows show one only when their day string differs
		// from the previous record's. For example, days A, A and B give headers at positions 0 and
		// 2.
		if(position == 0){
            return true;
         }

         if(position < 0){
             return false;
         }

         // A null record from getItem, or a null day string below, hides the header instead of
         // comparing.
         PayCash currentEntity = (PayCash) getItem(position);
         PayCash previewEntity = (PayCash) getItem(position - 1);
         if(currentEntity == null || previewEntity == null){
             return false;
         }
         
         String currentTitle = StringUtils.MyIncomeDay(currentEntity.getGmtCreate());
         String previewTitle = StringUtils.MyIncomeDay(previewEntity.getGmtCreate());

         if(previewTitle == null || currentTitle == null){
             return false;
         }

         if(currentTitle.equals(previewTitle)){
             return false;
         }
         return true;
	}



}

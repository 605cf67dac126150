/*
 * Inflates rows from R.layout.instant_communication_list_item through the inherited inflater, or
 * reuses a recycled row. On first inflation the row's image and three text views are looked up
 * once and cached in a ViewHolder stored as the view's tag. A recycled row gets its holder back
 * from that tag, so findViewById runs only once per row view.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 即时通讯列表的适配器.
 */
public class InstantCommunicationAdapter extends MyBaseAdapter
{

    /**
     * Reassigned on every getView call, so it only ever refers to the holder of the row most
     * recently handed out, not to any particular position.
     */
    private  ViewHolder holder=null;

    public InstantCommunicationAdapter(Context context, List<? extends Object> list)
    {
	super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null)
	{
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.instant_communication_list_item,
		    null);
	    // The tag is what lets the else branch recover this holder when the list passes the same
	    // view back for reuse.
	    convertView.setTag(holder);
	    holder.instantLogo = (ImageView) convertView
		    .findViewById(R.id.instant_logo);
	    holder.instantCommunicationName = (TextView) convertView
		    .findViewById(R.id.instant_communication_name);
	    holder.instantCommunicationInfo = (TextView) convertView
		    .findViewById(R.id.instant_communication_info);
	    holder.instantCommunicationTime = (TextView) convertView
		    .findViewById(R.id.instant_communication_time);
	}
	else
	{
	    holder = (ViewHolder) convertView.getTag();
	}
	return convertView;
    }

     static class ViewHolder {
	ImageView instantLogo;
	TextView instantCommunicationName;
	TextView instantCommunicationInfo;
	TextView instantCommunicationTime;
    }
    
}

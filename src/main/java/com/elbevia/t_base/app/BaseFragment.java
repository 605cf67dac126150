package com.elbevia.t_base.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevia.t_base.inject.Injector;
import com.elbevia.t_base.inject.SetContentView;

/**
 * 碎片基类：按@SetContentView加载布局，并按@InjectView注入控件
 */
public class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SetContentView layout = getClass().getAnnotation(SetContentView.class);
		if (layout == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		View root = inflater.inflate(layout.value(), container, false);
		Injector.injectViews(this, root);
		return root;
	}
}

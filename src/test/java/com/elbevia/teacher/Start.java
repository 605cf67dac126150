/*
 * Boots the app's login screen against a local backend seeded from a JSON file and lays its window
 * out at exactly 480 by 800 pixels. It then prints every visible non-empty text in view-tree order
 * and draws the same window into a PNG. The server-address property is set from the backend's
 * reported port before the activity is created, and the backend is stopped after the image is
 * written.
 */
package com.elbevia.teacher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.backend.Backend;
import com.elbevia.teacher.ui.login.LoginRegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动应用：本机启动后台替身（stubs/server/data.json），在Robolectric中创建应用并打开启动页，
 * 打印页面上的文字并把页面存为target/start.png。运行：mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 0 is passed and the real port is read back with getPort, so the address in the
		// property matches the port the backend actually listens on.
		Backend backend = Backend.start(0, "stubs/server/data.json");
		System.setProperty("teacher.server", "http://127.0.0.1:" + backend.getPort());
		LoginRegistActivity activity = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved target/start.png");
		backend.stop();
	}

	/**
	 * Walks the view tree depth first, printing a TextView's text only when the view is VISIBLE
	 * and the text is non-empty, and then recursing into each child of a ViewGroup.
	 */
	private static void printTexts(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

package com.elbevia.t_base.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用程序配置类：用于保存用户相关信息及设置（存于应用私有目录的config文件）
 */
public class AppConfig {

	private static final String APP_CONFIG = "config";

	private Context mContext;
	private static AppConfig appConfig;

	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null || appConfig.mContext != context) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	public String get(String key) {
		Properties props = get();
		return (props != null) ? props.getProperty(key) : null;
	}

	/** 配置文件在主线程和加载线程里都会读写：读写一次只做一个，读不到写了一半的文件 */
	public Properties get() {
		synchronized (AppConfig.class) {
			return load();
		}
	}

	private Properties load() {
		Properties props = new Properties();
		File file = getFile();
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				props.load(fis);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(fis);
			}
		}
		return props;
	}

	private File getFile() {
		return new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
	}

	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getFile());
			p.store(fos, null);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(fos);
		}
	}

	public void set(Properties ps) {
		synchronized (AppConfig.class) {
			Properties props = load();
			props.putAll(ps);
			setProps(props);
		}
	}

	public void set(String key, String value) {
		synchronized (AppConfig.class) {
			Properties props = load();
			if (value == null) {
				props.remove(key);
			} else {
				props.setProperty(key, value);
			}
			setProps(props);
		}
	}

	public void remove(String... key) {
		synchronized (AppConfig.class) {
			Properties props = load();
			for (String k : key) {
				props.remove(k);
			}
			setProps(props);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

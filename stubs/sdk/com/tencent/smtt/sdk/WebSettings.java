// Stand-in for the browser engine's settings: each setting goes to the android.webkit.WebSettings
// of the web view inside.
package com.tencent.smtt.sdk;

/**
 * Each setter goes straight to the system web view's settings, so the engine's own core is never
 * involved; the enums are mapped to android.webkit's by name.
 */
public class WebSettings {

	/**
	 * Only NARROW_COLUMNS is declared, while the engine's LayoutAlgorithm also has NORMAL and
	 * SINGLE_COLUMN; valueOf(l.name()) works because the system enum has a value of the same name.
	 */
	public enum LayoutAlgorithm {
		NARROW_COLUMNS
	}

	/**
	 * Only ON_DEMAND is declared; the engine's PluginState also has ON and OFF.
	 */
	public enum PluginState {
		ON_DEMAND
	}

	/**
	 * Only HIGH is declared; the engine's RenderPriority also has NORMAL and LOW.
	 */
	public enum RenderPriority {
		HIGH
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm l) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setAppCacheEnabled(boolean flag) {
		settings.setAppCacheEnabled(flag);
	}

	public void setDatabaseEnabled(boolean flag) {
		settings.setDatabaseEnabled(flag);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	public void setGeolocationEnabled(boolean flag) {
		settings.setGeolocationEnabled(flag);
	}

	public void setAppCacheMaxSize(long appCacheMaxSize) {
		settings.setAppCacheMaxSize(appCacheMaxSize);
	}

	public void setAppCachePath(String appCachePath) {
		settings.setAppCachePath(appCachePath);
	}

	public void setDatabasePath(String databasePath) {
		settings.setDatabasePath(databasePath);
	}

	public void setGeolocationDatabasePath(String databasePath) {
		settings.setGeolocationDatabasePath(databasePath);
	}

	public void setPluginState(PluginState state) {
		settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
	}

	public void setRenderPriority(RenderPriority priority) {
		settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
	}
}

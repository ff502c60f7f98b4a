// Plain stand-in of the Tencent X5 WebSettings, written for this app: hands each setting on to the system WebSettings.
package com.tencent.smtt.sdk;

@SuppressWarnings("deprecation")
public class WebSettings {
	/**
	 * Each enum keeps one constant, mapped by name to Android's enum, which also has others such
	 * as NORMAL; X5's enums likewise hold more.
	 */
	public enum LayoutAlgorithm { NARROW_COLUMNS }
	public enum PluginState { ON_DEMAND }
	public enum RenderPriority { HIGH }

	private final android.webkit.WebSettings s;

	WebSettings(android.webkit.WebSettings s) {
		this.s = s;
	}

	public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
	public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
	public void setLayoutAlgorithm(LayoutAlgorithm a) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(a.name())); }
	public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
	public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
	public void setDisplayZoomControls(boolean b) { s.setDisplayZoomControls(b); }
	public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
	public void setSupportMultipleWindows(boolean b) { s.setSupportMultipleWindows(b); }
	public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
	public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
	public void setAppCacheEnabled(boolean b) { s.setAppCacheEnabled(b); }
	public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
	public void setGeolocationEnabled(boolean b) { s.setGeolocationEnabled(b); }
	public void setLoadsImagesAutomatically(boolean b) { s.setLoadsImagesAutomatically(b); }
	public void setDatabasePath(String p) { s.setDatabasePath(p); }
	public void setGeolocationDatabasePath(String p) { s.setGeolocationDatabasePath(p); }
	public void setPluginState(PluginState p) { s.setPluginState(android.webkit.WebSettings.PluginState.valueOf(p.name())); }
	public void setRenderPriority(RenderPriority p) { s.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(p.name())); }
	public String getUserAgentString() { return s.getUserAgentString(); }
	public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
}

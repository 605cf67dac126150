// Stand-in for the WeChat share SDK's web page object: the link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}

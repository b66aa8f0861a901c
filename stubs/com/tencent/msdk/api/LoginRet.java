// Stand-in for Tencent MSDK (not available here): the result of a platform login.
package com.tencent.msdk.api;

public class LoginRet {
	public int platform;
	public int flag;
	public String open_id;
	public TokenRet[] token = new TokenRet[0];
	public String pf;
	public String pf_key;
}

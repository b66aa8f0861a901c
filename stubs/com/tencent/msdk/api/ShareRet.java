// Stand-in for Tencent MSDK (not available here): a notification the game does not use.
package com.tencent.msdk.api;

public class ShareRet {
}

// Stand-in for the XG push SDK's XGPushClickedResult: a notification the user clicked, handed to onNotifactionClickedResult (a type only; this stand-in shows no notifications).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}

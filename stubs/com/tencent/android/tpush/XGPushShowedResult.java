// Stand-in for the XG push SDK's XGPushShowedResult: a notification the SDK showed, handed to onNotifactionShowedResult (a type only; this stand-in shows no notifications).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}

// Stand-in for the XG push SDK's XGPushRegisterResult: the result of a device registration, handed to onRegisterResult (a type only; this stand-in shows no notifications).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}

// Stand-in for the Meizu push SDK's SubAliasStatus: a status result handed to the receiver's callback (a type only; this stand-in reports no statuses).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}

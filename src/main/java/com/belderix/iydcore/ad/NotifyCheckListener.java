package com.belderix.iydcore.ad;

/**
 * NotifyThirdServerPostData resends the same data when checkResponse returns false, counting it as
 * another attempt.
 */
public interface NotifyCheckListener extends NotifyListener {
    //返回false 表示 接著打点  返回true 表示打点成功
    public boolean checkResponse(String response);

}

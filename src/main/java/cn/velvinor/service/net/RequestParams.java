package cn.velvinor.service.net;

/** The knowledge download's name for {@link NetworkUtil} (getCommonParams). */
public class RequestParams extends NetworkUtil {
}

package cn.telvobex.feparks.function.topicv4.repository;

import cn.telvobex.feparks.api.BaseApiModel;
import cn.telvobex.feparks.api.ParkApi;
import cn.telvobex.feparks.model.vo.gongzuotai.ServiceApplyResponse2;
import cn.telvobex.support.http.RetrofitManager;
import cn.telvobex.support.utils.OpenKeyHelper;

import io.reactivex.Observable;

/**
 * The current user's count of pending matters of one type, from the park server.
 */
public class CountRepository extends BaseApiModel {

    public Observable<ServiceApplyResponse2> getCount(String key) {
        return observer(RetrofitManager.getInstance().create(ParkApi.class)
                .getPendingMattersCount(OpenKeyHelper.getEncodedOpenKey(), key));
    }
}

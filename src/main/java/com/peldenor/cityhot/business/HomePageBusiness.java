/*
 * Fetches the content lists for the home and profile screens: a user's contributions, collections
 * and comments, jokes by type, search results, recommendations, the comments on a joke, and a joke
 * by id. Every method here builds its HomePageService proxy with
 * HttpUtils.initSpecialRetrofit(UrlConstant.BaseUrl), unlike the initRetrofit calls in the other
 * business classes. Each then applies the same io/main-thread scheduling and the lifecycle binding
 * that ends at DESTROY. Results arrive as an RmdObjectResponse wrapping a DataSet of the item
 * type.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.model.Bean.test.UserComment;
import com.peldenor.cityhot.model.Bean.test.UserContribute;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.service.HomePageService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageBusiness extends BaseBusiness {
    public HomePageBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * The paging values here are Strings, passed as given. byUserId comes last, while FansBusiness
     * puts its second id before the paging values, so keep the order when editing.
     */
    public void getUserContribute(LoadingSubscriber<RmdObjectResponse<DataSet<UserContribute>>> subscriber,
                                  String userId, String currentPage, String everyPage, String byUserId) {
        // Each call asks HttpUtils for a Retrofit with the base URL passed explicitly and creates
        // a new HomePageService proxy from it. The rest of the chain matches the other methods.
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getUserContribute(userId, currentPage, everyPage, byUserId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<UserContribute>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Takes only userId and the paging values, so unlike getUserContribute there is no second user
     * id to pass.
     */
    public void getUserCollect(LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>> subscriber,
                               String userId, String currentPage, String everyPage) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getUserCollect(userId, currentPage, everyPage)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<DataContent>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Same shape as getUserCollect, but the items are UserComment, so the subscriber's generic
     * type must match.
     */
    public void getUserComment(LoadingSubscriber<RmdObjectResponse<DataSet<UserComment>>> subscriber,
                               String userId, String currentPage, String everyPage) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getUserComment(userId, currentPage, everyPage)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<UserComment>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * The only method here that takes currentPage and everyPage as int, and it forwards them as
     * ints. type is passed through as a String without checking.
     */
    public void getJokeByType(LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>> subscriber,
                              String userId, String phoneCode, String type,int currentPage,int everyPage) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getJokeByType(userId,phoneCode,type,currentPage,everyPage)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<DataContent>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * like is forwarded last, after the paging Strings, and it is not trimmed or checked here.
     */
    public void getSearch(LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>> subscriber,
                              String userId, String phoneCode, String currentPage, String everyPage,String like) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getSearch(userId,phoneCode,currentPage,everyPage,like)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<DataContent>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * Takes the same user, phone code and paging Strings as getSearch, without the like value.
     */
    public void getRecommend(LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>> subscriber,
                          String userId, String phoneCode, String currentPage, String everyPage) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getRecommend(userId,phoneCode,currentPage,everyPage)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<DataContent>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * jokeId comes first and userId and phoneCode come last, which is the reverse of
     * getJokeByType's order. All of them are Strings, so mixing them up still compiles but sends
     * the wrong values.
     */
    public void getDiscuss(LoadingSubscriber<RmdObjectResponse<DataSet<Discuss>>> subscriber,
                             String jokeId, String currentPage, String everyPage, String userId,String phoneCode) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getDiscuss(jokeId,currentPage,everyPage,userId,phoneCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<Discuss>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * Although a single jokeId is given, the result type is a DataSet of DataContent, so the
     * subscriber reads the item out of a set.
     */
    public void getJokeByJokeId(LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>> subscriber,
                           String userId,String jokeId) {
        HttpUtils.getInstance().initSpecialRetrofit(UrlConstant.BaseUrl)
                .create(HomePageService.class)
                .getJokeByJokeId(userId,jokeId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<DataContent>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}

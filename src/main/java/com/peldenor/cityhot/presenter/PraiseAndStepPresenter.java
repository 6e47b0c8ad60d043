/*
 * Sends praise and step actions for a joke through JokeBusiness. The two public methods build the
 * same request map, differ only in type (1 for praise, 2 for step) and share one private sender.
 * Every reply goes to the view with its message, code and type. On code 1 a JokeBusinessEvent
 * carrying that type, the joke id and the tapped View is also posted on RxBus.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;
import android.view.View;

import com.peldenor.cityhot.business.JokeBusiness;
import com.peldenor.cityhot.contract.PraiseAndStepContract;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞与踩
 */

public class PraiseAndStepPresenter extends BasePresenter implements PraiseAndStepContract.Presenter {
  
  private PraiseAndStepContract.View view;
  private JokeBusiness jokeBusiness;
  
  public PraiseAndStepPresenter(PraiseAndStepContract.View view, Context mContext) {
    super(mContext);
    this.view = view;
    jokeBusiness = new JokeBusiness(getActivityLifecycleProvider());
  }
  
  /**
   * The int type is given to both the view and the event, so it has to match the type string
   * already put in maps by the caller.
   */
  private void toDoSomethingWithJoke(Map<String, String> maps, final String jokeId, final int type, final View image) {
    jokeBusiness.toDoSomethingWithJoke(new LoadingSubscriber<RmdBaseResponse>(mContext, "请稍后...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdBaseResponse baseResponse) {
        // The view is told before the code check, so it receives failing codes as well.
        view.showActionResponse(baseResponse.getMessage(), baseResponse.getCode(), type);
        if (baseResponse.getCode() == 1) {
          // Built with true and an empty string as its last two arguments, and posted only for
          // code 1.
          RxBus.getDefault().post(new JokeBusinessEvent(type, jokeId, image, true, ""));
        }
      }
    }, maps);
  }
  
  @Override
  public void praise(String userId, String jokeId, String phoneCode, View view, String type2) {
    Map<String, String> map = new HashMap<>();
    map.put("userId", userId);
    map.put("jokeId", jokeId);
    map.put("phoneCode", phoneCode);
    // A praise is marked by "1" in the request map and by int 1 given to the sender; type2 is
    // passed through as the caller gave it.
    map.put("type", "1");
    map.put("type2", type2);
    toDoSomethingWithJoke(map, jokeId, 1, view);
  }
  
  @Override
  public void step(String userId, String jokeId, String phoneCode, View view, String type2) {
    Map<String, String> map = new HashMap<>();
    map.put("userId", userId);
    map.put("jokeId", jokeId);
    map.put("phoneCode", phoneCode);
    // A step uses "2" in the map and int 2 given to the sender, mirroring praise.
    map.put("type", "2");
    map.put("type2", type2);
    toDoSomethingWithJoke(map, jokeId, 2, view);
  }
}

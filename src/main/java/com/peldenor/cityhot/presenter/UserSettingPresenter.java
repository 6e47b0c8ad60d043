/*
 * Sends profile edits and third-party account binding to the server, then mirrors successful
 * results into the locally saved User and broadcasts them over RxBus. bindThirdPart forwards a
 * caller-built map to IdentityBusiness and, on success, stores the returned user as logged in. The
 * public updateUser builds multipart parts for one changed field chosen by a type code and hands
 * them to the private overload, which uploads them and, on success, applies that same field to the
 * stored user. updateUserInfo sends avatar, nickname and gender in one request. Each edit request
 * starts from MethodUtil.getUser(), so a stored user must exist.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.peldenor.cityhot.business.IdentityBusiness;
import com.peldenor.cityhot.business.UserBusiness;
import com.peldenor.cityhot.contract.UserSettingContract;
import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.UserInfoUpDateEvent;
import com.peldenor.cityhot.utils.MethodUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserSettingPresenter extends BasePresenter implements UserSettingContract.Presenter {

    private UserSettingContract.View setView;
    private UserBusiness userBusiness;
    private IdentityBusiness identityBusiness;

    public UserSettingPresenter(UserSettingContract.View setView, Context mContext) {
        super(mContext);
        this.setView = setView;
        identityBusiness = new IdentityBusiness(getActivityLifecycleProvider());
        userBusiness = new UserBusiness(getActivityLifecycleProvider());
    }

    /**
     * The map goes to the server unchanged; its "type" entry is echoed back to the view in
     * showBindResult for every response code, not just success.
     */
    @Override
    public void bindThirdPart(final Map<String, String> maps) {
        identityBusiness.toBindThirdPart(new LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>>(mContext, "绑定中...", true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(UserSettingPresenter.this.mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse<BaseResponse<User>> baseResponse) {
                // A success response must carry at least one user in its list, since the first
                // element is taken as the bound account.
                if (baseResponse.getCode() == 1) {
                    User user = baseResponse.getDataSet().getList().get(0);
                    // The user is marked logged in before it is saved, so the stored copy and the
                    // object carried by HomePageLoginEvent both carry the flag.
                    user.setLogin(true);
                    MethodUtil.saveUserInfo(user);
                    RxBus.getDefault().post(new HomePageLoginEvent(user));
                }
                setView.showBindResult(baseResponse.getCode(), baseResponse.getMessage(), maps.get("type"));
            }
        }, maps);

    }

    @Override
    public void updateUser(int type, String changeInfo) {
        User user = MethodUtil.getUser();
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        // Every request carries the stored user's id, so getUser() must return a user here.
        requestBodyMap.put("userId", MethodUtil.toRequestBody(user.getUserId()));
        switch (type) {
            case 1:
                long beginTime = System.currentTimeMillis();
                File file = new File(changeInfo);
                // A file part is added only when the path exists and ends in .jpg or .png, with
                // the media type taken from the extension; any other path sends no image.
                if (file.exists()) {
                    if (changeInfo.endsWith(".jpg")) {
                        requestBodyMap.put("file\"b.jpg; filename=\"a.jpg" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                    } else if (changeInfo.endsWith(".png")) {
                        requestBodyMap.put("file\"b.jpg; filename=\"a.jpg" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                    }
                }
                // The stored nickname, when non-empty, and the stored gender as text (gender 1
                // becomes "1") travel alongside the changed field.
                if (!TextUtils.isEmpty(user.getNickname())) {
                    requestBodyMap.put("nickname", MethodUtil.toRequestBody(user.getNickname()));
                }
                requestBodyMap.put("gender", MethodUtil.toRequestBody(user.getGender() + ""));
                break;
            case 2:
                // The new nickname is sent as given, even if empty.
                requestBodyMap.put("nickname", MethodUtil.toRequestBody(changeInfo));
                requestBodyMap.put("gender", MethodUtil.toRequestBody(user.getGender() + ""));
                break;
            case 3:
                if (!TextUtils.isEmpty(user.getNickname())) {
                    requestBodyMap.put("nickname", MethodUtil.toRequestBody(user.getNickname()));
                }
                // changeInfo must be integer text such as "2", because the success handler
                // converts it with Integer.parseInt and a non-numeric value would throw
                // NumberFormatException there.
                requestBodyMap.put("gender", MethodUtil.toRequestBody(changeInfo));
                break;
            case 4:
                requestBodyMap.put("mail", MethodUtil.toRequestBody(changeInfo));
                if (!TextUtils.isEmpty(user.getNickname())) {
                    requestBodyMap.put("nickname", MethodUtil.toRequestBody(user.getNickname()));
                }
                requestBodyMap.put("gender", MethodUtil.toRequestBody(user.getGender() + ""));
                break;
        }
        // type and changeInfo are passed along so the success handler can apply the same change to
        // the stored user.
        updateUser(type, requestBodyMap, changeInfo);
    }

    /**
     * Uploads the prepared parts and, on code 1, re-reads the stored user, applies the field
     * chosen by type, saves it and posts UserInfoUpDateEvent then HomePageLoginEvent.
     */
    private void updateUser(final int type, Map<String, RequestBody> requestBodyMap, final String changeInfo) {
        userBusiness.uploadUserInfo(new LoadingSubscriber<RmdObjectResponse>(mContext, "修改中", true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(UserSettingPresenter.this.mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse rmdObjectResponse) {
                // The view receives the result code for every response, success or not, before the
                // success check.
                setView.showUpdateResult(rmdObjectResponse.getCode());
                if (rmdObjectResponse.getCode() == 1) {
                    // The user is read again at response time rather than reused from the request.
                    User user = MethodUtil.getUser();
                    switch (type) {
                        case 1:
                            user.setHeadurl("file://" + changeInfo);
                            break;
                        case 2:
                            user.setNickname(changeInfo);
                            break;
                        case 3:
                            user.setGender(Integer.parseInt(changeInfo));
                            break;
                        case 4:
                            user.setMail(changeInfo);
                            break;
                    }
                    // The user is saved before either event is posted; the order is save,
                    // UserInfoUpDateEvent, then HomePageLoginEvent.
                    MethodUtil.saveUserInfo(user);
                    // Carries the raw changeInfo text and the type code, with the flag set to
                    // true.
                    RxBus.getDefault().post(new UserInfoUpDateEvent(changeInfo, type, true));
                    RxBus.getDefault().post(new HomePageLoginEvent(user));
                }
            }
        }, requestBodyMap);
    }

    /**
     * 修改用户信息
     *
     * @param headurl  头像Url
     * @param nickname 昵称
     * @param gender   性别
     */
    public void updateUserInfo(final String headurl, final String nickname, final int gender) {
        // Sends avatar, nickname and gender together whichever of them changed, using the stored
        // user's id.
        User user = MethodUtil.getUser();
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("userId", MethodUtil.toRequestBody(user.getUserId()));
        // A null path is swapped for an empty one so the File constructor, which rejects null, is
        // never handed null.
        File file = new File(headurl == null ? "" : headurl);
        if (file.exists()) {
            if (headurl.endsWith(".jpg")) {
                requestBodyMap.put("file\"b.jpg; filename=\"a.jpg" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            } else if (headurl.endsWith(".png")) {
                requestBodyMap.put("file\"b.jpg; filename=\"a.jpg" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        // nickname is sent as given and gender as its decimal text, e.g. 0 becomes "0".
        requestBodyMap.put("nickname", MethodUtil.toRequestBody(nickname));
        requestBodyMap.put("gender", MethodUtil.toRequestBody(gender + ""));
        userBusiness.uploadUserInfo(new LoadingSubscriber<RmdObjectResponse>(mContext, "修改中", true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(UserSettingPresenter.this.mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse rmdObjectResponse) {
                setView.showUpdateResult(rmdObjectResponse.getCode());
                if (rmdObjectResponse.getCode() == 1) {
                    User user = MethodUtil.getUser();
                    // The local avatar is updated only for a non-null path, while nickname and
                    // gender are always overwritten with the values sent.
                    if (headurl != null)
                        user.setHeadurl("file://" + headurl);
                    user.setNickname(nickname);
                    user.setGender(gender);
                    MethodUtil.saveUserInfo(user);
                    // Only HomePageLoginEvent is posted here; unlike the private updateUser, no
                    // UserInfoUpDateEvent follows.
                    RxBus.getDefault().post(new HomePageLoginEvent(user));
                }
            }
        }, requestBodyMap);
    }
}

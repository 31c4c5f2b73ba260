/*
 * Profile screen that shows and edits the avatar, nickname, gender and working city of the session
 * user. It first draws from the cached session, then requests the profile; a User_Get result
 * stores the bean in the session and redraws. Edits go through UserNavigator, and each successful
 * User_UpdateProfile result triggers a new profile request, so the screen always refreshes from
 * the server. The avatar is uploaded first and the returned file id is sent. The nickname and city
 * are edited on other screens, and the city comes back through onActivityResult.
 */
package com.xw.zeno.view.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.base.component.district.District;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager;
import com.xw.base.component.upload.UploadQueue;
import com.xw.base.image.ImageLoader;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.Gender;
import com.xw.common.constant.IdCounter;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.SettingItemView;
import com.xw.common.widget.dialog.BottomSelectDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.common.widget.photochooser.versionfour.SelectGetPhotoDialogFragment;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.AddressMapController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocolbean.user.UserInfoBean;
import com.xw.zeno.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends BaseViewFragment implements View.OnClickListener {

    private SettingItemView avatarItem;
    private SettingItemView nicknameItem;
    private SettingItemView genderItem;
    private SettingItemView teamItem;
    private SettingItemView cityItem;

    private ItemInfo selectedGender;
    private SelectGetPhotoDialogFragment photoDialog;
    private BottomSelectDialog genderDialog;

    /**
     * Shared with uploadCallback; each selected avatar is appended here before its upload starts.
     */
    private final List<ImgUploadItemImpl> uploadList = new ArrayList<>();
    private final UploadQueue uploadCallback = new UploadQueue(uploadList) {
        @Override
        public void processItems(List<ImgUploadItemImpl> uploadItems) {
            // Logs each uploaded item's URL and shows a toast; the profile update itself happens
            // in the upload callback's onSuccess.
            for (ImgUploadItemImpl item : uploadItems) {
                Logger.error("========" + item.getUrl());
            }
            CustomToast.getInstance().showShort("修改头像");
        }
    };

    @Override
    protected void registerActions() {
        // Both actions are registered together, so results for either action reach onLoadBean and
        // onLoad.
        registerControllerAction(UserNavigator.getInstance(), ApiAction.User_UpdateProfile, ApiAction.User_Get);
    }

    @Override
    public void onLoadBean(IMarker targetObject, IOperationInfo info, IDataFillable fillableData, Bundle paramBundle) {
        if (ApiAction.User_Get.equalsAction(info)) {
            super.hideLoading();
            showContent();
            // The session is updated before refreshProfile, which reads only from the session.
            UserNavigator.getInstance().getUserSession().setUserInfo((UserInfoBean) fillableData);
            refreshProfile();
        } else if (ApiAction.User_UpdateProfile.equalsAction(info)) {
            showToastResId(R.string.xw_modify_success);
            // Loading stays visible until the follow-up User_Get result hides it.
            showLoading();
            UserNavigator.getInstance().requestProfile();
        }
    }

    @Override
    public void onLoad(IMarker targetObject, IOperationInfo info, ModelOperationBean errorBean, Bundle paramBundle) {
        if (ApiAction.User_Get.equalsAction(info)) {
            super.hideLoading();
            showError(errorBean);
        } else if (ApiAction.User_UpdateProfile.equalsAction(info)) {
            super.hideLoading();
            showError(errorBean);
        }
    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object object) {
        // The view was already filled from the cached session in createContentView; this request
        // brings it up to date.
        UserNavigator.getInstance().requestProfile();
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createDefaultTitleBar(getActivity());
        titleBarInfo.title(R.string.xw_my_profile);
        return titleBarInfo;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_my_profile, null);
        bindViews(view);
        // Drawn once from the session so the screen is not empty while the profile request is
        // pending.
        refreshProfile();
        setClickListeners();
        return view;
    }

    private void bindViews(View view) {
        avatarItem = (SettingItemView) view.findViewById(R.id.xw_avatar);
        nicknameItem = (SettingItemView) view.findViewById(R.id.xw_nickname);
        genderItem = (SettingItemView) view.findViewById(R.id.xw_gender);
        teamItem = (SettingItemView) view.findViewById(R.id.xw_team);
        cityItem = (SettingItemView) view.findViewById(R.id.xw_change_city);

        avatarItem.getEndPart().setVisibility(View.VISIBLE);
        avatarItem.getCircleImageView().setVisibility(View.VISIBLE);
        nicknameItem.getEndPart().setVisibility(View.VISIBLE);
        genderItem.getEndPart().setVisibility(View.VISIBLE);
        cityItem.getEndPart().setVisibility(View.VISIBLE);
        // The team row shows its text only in the secondary end part, which updateTeamItem makes
        // visible; its end part stays hidden.
        teamItem.getEndPart().setVisibility(View.GONE);
    }

    private void setClickListeners() {
        avatarItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        cityItem.setOnClickListener(this);
    }

    private void refreshProfile() {
        UserSession info = UserNavigator.getInstance().getUserSession();
        if (info != null) {
            String nickname = info.getUserInfo().name;
            // Writes to the secondary end part when visible, else to the end part; updateGender
            // picks its view the same way.
            TextView textView = nicknameItem.getSecondaryEndPart().getVisibility() == View.VISIBLE ? nicknameItem.getSecondaryEndPart() : nicknameItem.getEndPart();
            textView.setText(TextUtils.isEmpty(nickname) ? getString(R.string.xw_nickname_unknown) : nickname);

            // Kept as a field so that the gender dialog and its listener share this one object.
            selectedGender = new ItemInfo(Gender.getName(getActivity(), info.getUserInfo().gender), info.getUserInfo().gender);
            updateGender(Gender.fromCode(info.getUserInfo().gender));
            // 处理头像显示
            String avatarUrl = UserNavigator.getInstance().getUserSession().getUserInfo().photo == null ? "" : UserNavigator.getInstance().getUserSession().getUserInfo().photo.url;
            updateTeamItem(info);
            ImageLoader.getInstance().display(avatarItem.getCircleImageView(), avatarUrl, R.drawable.zeno_ic_avatar_default);
        }
        // The city name is empty when there is no session or no district matches the working city
        // id.
        District city = info == null ? null : CommonManager.getInstance().getDistrictManager().findDistrict(info.getWorkingCityId());
        String cityName = city == null ? "" : city.getName();
        updateCity(cityName);
    }

    private void updateTeamItem(UserSession userSession) {
        teamItem.getSecondaryEndPart().setVisibility(View.VISIBLE);

        float arrowWidth = teamItem.getSecondaryEndPart().getPaint().measureText(userSession.getTeamNames(false));
        float labelWidth = teamItem.getText().getPaint().measureText("团队");
        // full team names only when they fit beside the label
        if (DisplayUtil.screenWidth - arrowWidth > labelWidth + DisplayUtil.dpToPx(60.0F)) {
            teamItem.getSecondaryEndPart().setText(userSession.getTeamNames(false));
        } else {
            teamItem.getSecondaryEndPart().setText(userSession.getTeamNames(true));
        }
    }

    private void updateGender(Gender gender) {
        TextView textView = genderItem.getSecondaryEndPart().getVisibility() == View.VISIBLE ? genderItem.getSecondaryEndPart() : genderItem.getEndPart();
        textView.setText(Gender.getName(getActivity(), gender.getCode()));
    }

    private void updateCity(String city) {
        cityItem.getSecondaryEndPart().setText(city);
    }



    @Override
    public boolean handleBack() {
        // Returns true so the back key is consumed here, after the home-return result is set.
        getActivity().setResult(RequestCode.RESULT_BACK_TO_HOME, new Intent());
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and nickname rows are matched by view id, and the gender and city rows by
        // view reference.
        if (id == R.id.xw_avatar) {
            // The dialog and its listener are built on the first tap only; later taps reuse them.
            if (photoDialog == null) {
                photoDialog = new SelectGetPhotoDialogFragment();
                photoDialog.setResultListener(new SelectGetPhotoDialogFragment.PhotoSelectedListener() {
                    @Override
                    public void onPhotosSelected(List<String> photoUris) {
                        // An empty selection does nothing; only the first selected photo is
                        // uploaded.
                        if (photoUris.size() > 0) {
                            ImgUploadItemImpl headerImgItem = new ImgUploadItemImpl(uploadCallback);
                            headerImgItem.setFilePath(photoUris.get(0));
                            headerImgItem.setStatus(UploadManager.UploadStatus.Waiting);
                            uploadList.add(headerImgItem);
                            CommonManager.getInstance().getDefaultUploadManager().addUpload(headerImgItem, new UploadManager.UploadCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object uploadItem) {
                                    ImgUploadItemImpl imgUploadItem = (ImgUploadItemImpl) uploadItem;
                                    try {
                                       // The upload's file id is converted to an int for
                                       // updateAvatar; any exception here is caught and only its
                                       // stack trace printed.
                                       Integer picId = new Integer(imgUploadItem.getFileId());
                                       UserNavigator.getInstance().updateAvatar(picId.intValue());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Object uploadItem) {
                                    CustomToast.getInstance().showShort("上传头像不成功");
                                }

                                @Override
                                public void onBatchFinished(List<ImgUploadItemImpl> uploadItem) {

                                }

                                @Override
                                public void onProgress(Object uploadItem) {
                                    // Shows a toast on every progress callback, not once per
                                    // upload.
                                    CustomToast.getInstance().showShort("正在上传头像，请稍后...");
                                }
                            });
                        }
                    }
                });
            }
            photoDialog.showDialog(getFragmentManager(), true);
        } else if (id == R.id.xw_nickname) {
            UserNavigator.getInstance().openModifyNickname(this, IdCounter.firstCode);
        } else if (v == genderItem) {
            if (genderDialog == null) {
                genderDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(getActivity(), false, false);
                genderDialog.setOnItemSelectListener(genderClickListener);
                genderDialog.setItems(buildGenderOptions());
            }
            // Marks the current gender in the dialog; the listener updates that same object.
            genderDialog.setSelectedItem(selectedGender);
        } else if (v == cityItem) {
            AddressMapController.getInstance().openCitySelect(this, RequestCode.SELECT_CITY);
    	}
    }

    private OnItemSelectListener genderClickListener = new OnItemSelectListener() {
        @Override
        public void onItemSelected(DialogInterface dialog, int index, long itemId, ItemInfo itemInfo) {
            selectedGender.name = itemInfo.name;
            selectedGender.tag = itemInfo.tag;
            Gender gender = Gender.fromCode((Integer) itemInfo.tag);
            // The label changes at once, before the server confirms; a success result later
            // redraws from the fetched profile.
            updateGender(gender);
            UserNavigator.getInstance().updateGender(gender.getCode());
        }
    };



    private List<ItemInfo> buildGenderOptions() {
        List<ItemInfo> genderItems = new ArrayList<ItemInfo>();
        ItemInfo male = new ItemInfo(getActivity().getString(Gender.Male.getNameResId()), Gender.Male.equals(selectedGender), Gender.Male.getCode());
        genderItems.add(male);
        ItemInfo female = new ItemInfo(getActivity().getString(Gender.Female.getNameResId()), Gender.Female.equals(selectedGender), Gender.Female.getCode());
        genderItems.add(female);
        return genderItems;
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result whose resultCode equals IdCounter.firstCode is ignored here, whatever its
		// requestCode.
		if (resultCode == IdCounter.firstCode) {
			return;
		}
		if (RequestCode.SELECT_CITY == requestCode && RequestCode.CITY_SELECTED == resultCode) {
			// A missing extra gives 0; a request is sent only when the id differs from the
			// session's working city, so choosing the same city sends nothing.
			int cityId = data.getIntExtra("city_id", 0);
			if (cityId != UserNavigator.getInstance().getUserSession().getWorkingCityId()) {
				showLoading();
				UserNavigator.getInstance().updateWorkingCity(cityId);
			}
		}
	}
}

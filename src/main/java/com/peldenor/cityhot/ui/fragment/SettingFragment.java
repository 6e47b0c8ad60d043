/*
 * Builds the settings screen as a fixed list of view models: a head, seven `SettingItem` rows and
 * a foot. The base class renders them with the providers registered in `setProvider`. Switch rows
 * read their state from preferences, and text rows carry their display value.
 */
package com.peldenor.cityhot.ui.fragment;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.model.viewModel.SettingItem;
import com.peldenor.cityhot.model.viewModel.SettingItemFoot;
import com.peldenor.cityhot.model.viewModel.SettingItemHead;
import com.peldenor.cityhot.ui.BaseViewFragment;
import com.peldenor.cityhot.ui.item.SettingItemFootProvider;
import com.peldenor.cityhot.ui.item.SettingItemHeadProvider;
import com.peldenor.cityhot.ui.item.SettingItemProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.Divider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.utils.FrescoUtil;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseViewFragment {


    public static final String TAG = "SettingFragment";

    public static SettingFragment newInstance() {
        // No arguments are set, so the fragment needs nothing from its caller.
        return new SettingFragment();
    }


    @Override
    protected int setMultiTypeViewColor() {
        return 0;
    }

    @Override
    protected int setViewColor() {
        return R.color.white;
    }

    @Override
    protected Divider setDivider() {
        return null;
    }

    @Override
    protected void setProvider() {
        // Registration is done through static `ItemBinderFactory` methods, keyed by view-model
        // class, before the rows are built.
        ItemBinderFactory.registerStaticProvider(SettingItem.class, new SettingItemProvider(getContext()));
        ItemBinderFactory.registerStaticProvider(SettingItemHead.class, new SettingItemHeadProvider(getContext()));
        ItemBinderFactory.registerStaticProvider(SettingItemFoot.class, new SettingItemFootProvider());
    }

    @Override
    protected List<Object> setViewModels() {
        List<Object> data = new ArrayList<>();
        data.add(new SettingItemHead());
        // The push and auto-download rows pass true first and take their state from the preference
        // named by the action. If nothing was saved, they default to on.
        data.add(new SettingItem(true, PreferenceUtil.getBoolean(ItemAction.PushSettingAction.getName(), true), ItemAction.PushSettingAction, ""));
        // The clear-cache row shows the current image cache size as its text.
        data.add(new SettingItem(false, false, ItemAction.ClearCacheAction, FrescoUtil.getCacheSize()));
        // `"%s%s"` joins the version label and version name with no separator, so any spacing must
        // come from the `current_version` string itself.
        data.add(new SettingItem(false, false, ItemAction.CheckVersionAction, String.format("%s%s",getResources().getString(R.string.current_version), MethodUtil.getVersionName(getContext()))));
        data.add(new SettingItem(true, PreferenceUtil.getBoolean(ItemAction.AutoDownLoadAction.getName(), true), ItemAction.AutoDownLoadAction, ""));
        data.add(new SettingItem(false, false, ItemAction.AgreementAction, ""));
        data.add(new SettingItem(false, false, ItemAction.HelpAction, ""));
        // Only this last row passes the extra false argument to the five-argument constructor.
        data.add(new SettingItem(false, false, ItemAction.FindUsAction, "", false));
        data.add(new SettingItemFoot());
        return data;
    }
}

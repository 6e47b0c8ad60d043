/*
 * Base for a fixed, non-paged multi-type list: initView styles the root and list from subclass
 * colors, then builds the adapter once from setViewModels.
 */
package com.peldenor.cityhot.ui;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.multitypeview.Divider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeAdapter;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

public abstract class BaseViewFragment extends BaseNormalFragment {

    @Bind(R.id.recycler_view)
    protected MultiTypeView multiTypeView;
    private Divider divider;
    private MultiTypeAdapter<?> multiTypeAdapter;
    @Bind(R.id.window_view)
    protected PercentLinearLayout window_view;

    @Override
    protected void initView() {
        window_view.setBackgroundResource(setViewColor());
        // Alpha 255 keeps the background fully opaque.
        window_view.getBackground().setAlpha(255);
        multiTypeView.setBackgroundResource(setMultiTypeViewColor());
        // setProvider runs before the divider and adapter are created.
        setProvider();
        divider = setDivider();
        // A null divider means the list gets no item decoration.
        if (divider != null)
            multiTypeView.addItemDecoration(divider);
        // Unlike the paged bases, this adapter gets a fresh ItemBinderFactory and starts with the
        // subclass's models rather than an empty list.
        multiTypeAdapter = new MultiTypeAdapter<>(setViewModels(), new ItemBinderFactory());
        multiTypeView.setAdapter(multiTypeAdapter);
    }

    protected abstract Divider setDivider();

    protected abstract void setProvider();

    protected abstract List<Object> setViewModels();

    protected abstract int setViewColor();

    protected abstract int setMultiTypeViewColor();

    public MultiTypeAdapter<?> getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview_layout;
    }

    /**
     * Empty, so the lazy first load from BaseNormalFragment changes nothing here.
     */
    @Override
    protected void initData(boolean isRefresh) {

    }
}

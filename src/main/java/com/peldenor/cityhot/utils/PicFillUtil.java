/*
 * Shows an image list in a RecyclerView grid whose column count depends on how many images there
 * are, and hides the view when there are none.
 */
package com.peldenor.cityhot.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.ui.widget.ImageAdapter;

import java.util.ArrayList;

/**
 * 填充九宫格图片
 */
public class PicFillUtil {

    /**
     * 按图片数量设置列数（与ImageAdapter的尺寸分组一致）并填充图片
     * 1张一列，2、4张两列，3张及5张以上三列
     */
    public static void fillWeiBoImgList(ArrayList<Imageitem> imageDatas, Context context, RecyclerView recyclerView) {
        if (imageDatas == null || imageDatas.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        int spanCount;
        // E.g. 1 image gives 1 column, 4 give a 2×2 grid, and 5 give 3 columns over two rows.
        if (imageDatas.size() == 1) {
            spanCount = 1;
        } else if (imageDatas.size() == 2 || imageDatas.size() == 4) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        //和调用方设置的CustomLinearLayoutManager一样不自己滚动，列表内按全高显示
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        // A new layout manager and adapter are set on each call, so the same view can be refilled
        // with another list.
        recyclerView.setAdapter(new ImageAdapter(imageDatas, context));
    }
}

/*
 * Base for list adapters that bind each item's name into item_exception, painting the row at the
 * chosen position blue and all others gray.
 */
package com.example.medicalwastes_rest.adapter.exception;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.bean.resp.BaseResps;

import java.util.List;

/** A grid of named items, of which one may be chosen (shown in blue); -257 chooses none. */
abstract class ChooseAdapter<T extends BaseResps.DataBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * -257 matches no list position, so nothing is highlighted at first.
     */
    private int isChoose = -257;

    ChooseAdapter(List<T> data) {
        super(R.layout.item_exception, data);
    }

    public void setIsChoose(int position) {
        isChoose = position;
        // Redraws every row so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The row's position is found with indexOf on the data list and compared with isChoose.
        helper.setText(R.id.tvName, item.getName())
                .setBackgroundRes(R.id.tvName, mData.indexOf(item) == isChoose ? R.drawable.bg_little_blue : R.drawable.bg_gray_d8);
    }
}

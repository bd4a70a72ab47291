/*
 * Caches the seven text widgets of one VoucherAdapter row so that getView can refill a recycled
 * row without looking the widgets up by name again; they are set only when the row is first
 * inflated.
 */
package com.yd425.layout.adapter;

import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class VoucherAdapterViewHolder {
    final VoucherAdapter adapter;
    TextView tvVouName;
    TextView tvVouDate;
    TextView tvDatehint2;
    TextView tvVouUse;
    TextView tvAmount;
    TextView tvMinRequest;
    TextView tvVouState;

    public VoucherAdapterViewHolder(VoucherAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}

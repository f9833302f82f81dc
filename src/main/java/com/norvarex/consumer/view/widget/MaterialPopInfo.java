/*
 * Fills a popup with an order's total, address, contact name and phone, inflating its layout into
 * the contentContainer inherited from BasePickerView. Each constructor stores its values before
 * initLayout reads them; the one-argument form leaves them all null. The buy button dismisses the
 * popup and then, when a FindGuestMaterialChooseView was supplied, calls its selectPayType with
 * the amount and order number.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestMaterialChooseView;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

/**
 * 选择物流信息_仅物流需要
 */
public class MaterialPopInfo extends BasePickerView {
    /**
     * Order number; it is only used when the buy button passes it on.
     */
    private String mordersn;
    /**
     * Shown after the currency sign exactly as given, with no formatting, and passed on unchanged
     * by the buy button.
     */
    private String mamount;
    private String maddress;
    private Context mContext;
    private String mname;
    private String mphone;
    /**
     * Only the seven-argument constructor sets this; the buy button skips it when it is null.
     */
    private FindGuestMaterialChooseView mFindGuestMaterialChooseView;

    public MaterialPopInfo(Context context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        initLayout();
    }

    /**
     * 地址信息
     *
     * @param context
     * @param maddress
     */
    public MaterialPopInfo(Context context, String maddress, String amount, String name, String ordersn, String phone) {
        super(context);
        this.mContext = context;
        this.maddress = maddress;
        this.mamount = amount;
        this.mname = name;
        this.mordersn = ordersn;
        this.mphone = phone;
        setCancelable(true);
        initLayout();
    }

    /**
     * 地址信息
     *
     * @param context
     * @param maddress
     */
    public MaterialPopInfo(Context context, String maddress, String amount, String name, String ordersn, String phone, FindGuestMaterialChooseView findGuestMaterialChooseView) {
        super(context);
        this.mContext = context;
        this.maddress = maddress;
        this.mamount = amount;
        this.mname = name;
        this.mordersn = ordersn;
        this.mphone = phone;
        this.mFindGuestMaterialChooseView = findGuestMaterialChooseView;
        setCancelable(true);
        initLayout();
    }

    /**
     * The strings must be set before this runs, because it copies them into the views once and
     * does not refresh them.
     */
    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.findguest_popupwindow_material,
                contentContainer);
        TextView pop_fg_material_buy = (TextView) view
                .findViewById(R.id.pop_fg_material_buy);
        EditText pop_fg_material_add = (EditText) view
                .findViewById(R.id.pop_fg_material_add);
        EditText pop_fg_material_name = (EditText) view
                .findViewById(R.id.pop_fg_material_name);
        EditText pop_fg_material_phone = (EditText) view
                .findViewById(R.id.pop_fg_material_phone);
        TextView pop_fg_material_money = (TextView) view
                .findViewById(R.id.pop_fg_material_money);
        pop_fg_material_money.setText("订单总价：￥" + mamount);
        //地址
        pop_fg_material_add.setText(maddress);
        //联系人
        pop_fg_material_name.setText(mname);
        //电话
        pop_fg_material_phone.setText(mphone);
        // Edits the user makes to the address, name and phone fields are not read back here; only
        // the constructor's amount and order number are passed on.
        pop_fg_material_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so it is already closed when selectPayType runs.
                MaterialPopInfo.this.dismiss();
                if (mFindGuestMaterialChooseView != null) {
                    mFindGuestMaterialChooseView.selectPayType(mamount, mordersn);
                }
            }
        });
    }
}

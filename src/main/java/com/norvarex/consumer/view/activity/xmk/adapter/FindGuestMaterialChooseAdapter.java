/*
 * Fills a list of selectable materials, where each row shows an image, name, price and a quantity
 * field with minus and plus buttons. Quantity changes from the buttons or from typing are written
 * to the row's view model and then reported to the owning view through upadtePrice. Quantities
 * stay between 0 and 99, or between 1 and 99 when the item's ismust is "1". Rows are recycled
 * through ViewHolder, and each holder keeps one text watcher whose position is updated on reuse.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestMaterialChooseViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestMaterialChooseView;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class FindGuestMaterialChooseAdapter extends BaseGroupAdapter<FindGuestMaterialChooseViewModel> {
    private FindGuestMaterialChooseView mfindGuestMaterialChooseView;
    public FindGuestMaterialChooseAdapter(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the view that receives upadtePrice calls.
     */
    public FindGuestMaterialChooseAdapter(Context context,FindGuestMaterialChooseView findGuestMaterialChooseView){
        super(context);
        this.mfindGuestMaterialChooseView =findGuestMaterialChooseView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FindGuestMaterialChooseViewModel findGuestMaterialChooseViewModel = getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fg_materialchoose, null);
            viewHolder = new ViewHolder();
            viewHolder.item_fg_material_iv = (ImageView) convertView.findViewById(R.id.item_fg_material_iv);
            viewHolder.item_fg_material_name = (TextView) convertView.findViewById(R.id.item_fg_material_name);
            viewHolder.item_fg_material_balance = (TextView) convertView.findViewById(R.id.item_fg_material_balance);
            viewHolder.item_fg_material_reduce = (ImageButton) convertView.findViewById(R.id.item_fg_material_reduce);
            viewHolder.item_fg_material_add = (ImageButton) convertView.findViewById(R.id.item_fg_material_add);
            viewHolder.item_fg_material_et_number = (EditText) convertView.findViewById(R.id.item_fg_material_et_number);
            // The watcher is attached once for each inflated row; on reuse it stays attached and
            // only its position changes.
            viewHolder.watcher = new EtTextChanged(position);
            viewHolder.item_fg_material_et_number.addTextChangedListener(viewHolder.watcher);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This must run before setText below, because setText fires afterTextChanged, which writes
        // into getItem(position); a stale position would update another row's model.
        viewHolder.watcher.setPosition(position);
        mImageLoader.loadIntoDefaultCustom(mContext, findGuestMaterialChooseViewModel.getThumbnail(), viewHolder.item_fg_material_iv, R.drawable.newload);
        viewHolder.item_fg_material_name.setText(findGuestMaterialChooseViewModel.getName());

        String price = findGuestMaterialChooseViewModel.getPrice();
        // An empty or blank price is shown as ¥0.
        if (StringUtils.isTrimEmpty(price)){
            price ="0";
        }
        viewHolder.item_fg_material_balance.setText("¥"+price);
        viewHolder.item_fg_material_et_number.setText(String.valueOf(findGuestMaterialChooseViewModel.getNumber()));
        // Listeners are bound again on every call so that their closures point at this row's model
        // and holder.
        initListener(viewHolder,findGuestMaterialChooseViewModel,position);
        return convertView;
    }

    class ViewHolder {
        ImageView item_fg_material_iv;
        TextView item_fg_material_name;
        TextView item_fg_material_balance;
        ImageButton item_fg_material_reduce;
        ImageButton item_fg_material_add;
        EditText item_fg_material_et_number;
        EtTextChanged watcher;
    }
    private void initListener(final ViewHolder viewHolder,final FindGuestMaterialChooseViewModel findGuestMaterialChooseViewModel, int position) {
        final String ismust = findGuestMaterialChooseViewModel.getIsmust();
        viewHolder.item_fg_material_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. The value is capped at 99 before the decrement, and
                // ismust "1" keeps it at least 1 while any other value allows 0. upadtePrice is
                // called even when nothing changed.
                if (!viewHolder.item_fg_material_et_number.getText().toString().equals("")){
                    int num = Math.min(Integer.valueOf(viewHolder.item_fg_material_et_number.getText().toString()), 99);
                    if (ismust.equals("1")) {
                        if (num >1){
                            num--;
                            viewHolder.item_fg_material_et_number.setText(Integer.toString(num));
                            findGuestMaterialChooseViewModel.setNumber(num);
                        }

                    }else {
                        if (num >0){
                            num--;
                            viewHolder.item_fg_material_et_number.setText(Integer.toString(num));
                            findGuestMaterialChooseViewModel.setNumber(num);
                        }
                    }
                    mfindGuestMaterialChooseView.upadtePrice();
                }

            }
        });
        viewHolder.item_fg_material_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHolder.item_fg_material_et_number.getText().toString().equals("")) {
                    // The value is increased only while it is below 99, so 99 is the maximum.
                    // setText also fires the watcher, which stores the same number, and
                    // upadtePrice runs only when the value changed.
                    int num = Integer.valueOf(viewHolder.item_fg_material_et_number.getText().toString());
                    if (num <99){
                        num++;
                        viewHolder.item_fg_material_et_number.setText(Integer.toString(num));
                        findGuestMaterialChooseViewModel.setNumber(num);
                        mfindGuestMaterialChooseView.upadtePrice();
                    }
                }
            }
        });
    }

    /**
     * Writes typed quantities into the item at the tracked position, which getView keeps current
     * for recycled rows.
     */
    class EtTextChanged implements TextWatcher{
        private int position;
        public EtTextChanged(int position){
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            FindGuestMaterialChooseViewModel findGuestMaterialChooseViewModel = getItem(position);
            String ismust = findGuestMaterialChooseViewModel.getIsmust();
            String number = s.toString();
            // A typed number above 99 is stored as 99, and with ismust "1" a typed 0 is stored as
            // 1. Empty or blank text stores 1 or 0 depending on ismust. For example, typing "150"
            // stores 99 in the model.
            if (!StringUtils.isTrimEmpty(number)){
                int num = Integer.valueOf(s.toString());
                if (num <= 99){
                    findGuestMaterialChooseViewModel.setNumber(ismust.equals("1") ? Math.max(num, 1) : num);
                }else{
                    findGuestMaterialChooseViewModel.setNumber(99);
                }
            }else {
                if (ismust.equals("1")) {
                    findGuestMaterialChooseViewModel.setNumber(1);
                }else {
                    findGuestMaterialChooseViewModel.setNumber(0);
                }
            }
            mfindGuestMaterialChooseView.upadtePrice();
        }
    }
}

/*
 * Lists top-level categories; each row has a title, an arrow image and a GridView of subcategories
 * that stays hidden until its header is tapped. Tapping a grid cell reads the chosen subcategory
 * from HotOtherBean.map under the row's tid. The handler packs the title, both positions, tid and
 * pid into a Bundle, opens OtherActivity through FirstMoreOptionsActivity's ctrler and finishes
 * the list. The context passed in must therefore be a FirstMoreOptionsActivity, or the cast in the
 * click handler fails.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HotOtherBean;
import com.norvarex.consumer.view.activity.FirstMoreOptionsActivity;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class FirstMoreOptionsAdapter extends BaseImgGroupAdapter<HotOtherBean> {
    
    private Context context;
    
    public FirstMoreOptionsAdapter(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * One flag for all rows. false after the last header tap expanded a row; true after it collapsed one.
     */
    private boolean flag =true;
    
    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        final HotOtherBean bean = getItem(position);
        HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.first_more_options_item, null);
            hold.fmo_text = (TextView) convertView.findViewById(R.id.fmo_text);
            hold.fmo_img = (ImageView) convertView.findViewById(R.id.fmo_img);
            hold.fmo_gridview = (GridView) convertView.findViewById(R.id.fmo_gridview);
            hold.first_item_rl = (RelativeLayout) convertView.findViewById(R.id.first_item_rl);
            
            convertView.setTag(hold);
        }else {
            hold = (HoldView) convertView.getTag();
            
        }
        // Each bind resets the row to collapsed with the drop-down arrow. A recycled row therefore
        // never carries over an expanded grid, and a row scrolled away and back shows collapsed
        // again.
        hold.fmo_img.setBackgroundResource(R.drawable.more_drop_down);
        hold.fmo_gridview.setVisibility(View.GONE);
        hold.fmo_text.setText(bean.getTradename());
        final HoldView holdView=hold;
        hold.first_item_rl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(holdView.fmo_gridview.getVisibility() != View.VISIBLE){
                    holdView.fmo_gridview.setVisibility(View.VISIBLE);
                    holdView.fmo_img.setBackgroundResource(R.drawable.more_pull);
                    Log.e("log", holdView.fmo_gridview.getCount()+"");
                    flag = false;
                }else{
                    holdView.fmo_img.setBackgroundResource(R.drawable.more_drop_down);
                    holdView.fmo_gridview.setVisibility(View.GONE);
                    flag = true;
                }
            }
        });
        // Set again on each bind, so position and bean refer to the row this recycled view
        // currently shows.
        hold.fmo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int pos, long id) {
                
                Bundle bundle = new Bundle();
                Log.e("log", position+"  "+pos);
                // pos indexes the list stored under bean.getTid(), so the grid's cells must follow
                // that list's order. The same lookup is repeated for the title, tid and pid.
                bundle.putString(OtherActivity.TITLE, HotOtherBean.map.get(bean.getTid()).get(pos).getTradename());
                bundle.putInt(OtherActivity.FIRSTITEM, position);
                
                bundle.putInt(OtherActivity.SECONDITEM, pos);
                bundle.putString(OtherActivity.TID, HotOtherBean.map.get(bean.getTid()).get(pos).getTid());
                String pid = HotOtherBean.map.get(bean.getTid()).get(pos).getPid();
                // A null or empty pid is sent as "0"; a subcategory with no pid yields PID "0".
                if(TextUtils.isEmpty(pid)){
                    pid = "0";
                }
                bundle.putString(OtherActivity.PID, pid);
                ((FirstMoreOptionsActivity)context).ctrler.jumpToActivity(OtherActivity.class, bundle, false);
                ((FirstMoreOptionsActivity)context).finish();
            }
        });
        
        // A transparent selector hides the grid's pressed highlight.
        hold.fmo_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return convertView;
    }
    
    class HoldView{
        TextView fmo_text;
        ImageView fmo_img;
        GridView fmo_gridview;
        RelativeLayout first_item_rl;
        
    }
    
}

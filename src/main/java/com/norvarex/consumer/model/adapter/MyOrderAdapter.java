/*
 * Binds each OrderBean into a row of the order list, reusing inflated rows through a HoldView kept
 * in the view's tag. On each bind, setDataToView fills in the merchant name, amount spent, order
 * time, status and picture. It also wires the appraise button to SendCommentActivity and the whole
 * row to the order detail screen. Two comment-status strings decide how the appraise button looks,
 * and an empty or non-empty integral chooses between the rebate display and the points display. A
 * separate nickname dialog checks what the user typed and passes it to the host through the
 * OrdrAda callback.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.OrderBean;
import com.norvarex.consumer.model.utils.EmojiFilter;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.my.PaidOrderDetailActivity;
import com.norvarex.consumer.view.activity.MyOrderActivity;
import com.norvarex.consumer.view.activity.MyRatingWriteActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.market.SendCommentActivity;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;

/**
 * 我的-- 订单adapter
 */
public class MyOrderAdapter extends BaseImgGroupAdapter<OrderBean> {
	/**
	 * Used for inflation, colours and starting activities; the dialog, validation and navigation
	 * paths cast it to MyOrderActivity, so those paths need that activity as the context.
	 */
	private Context context;
	/**
	 * Holds the dialog most recently opened by showNicknameDialog so its button listeners can
	 * dismiss it; each call replaces it.
	 */
	private Dialog nicknameDialog;
	private OrdrAda orderA;
	/**
	 * Trimmed text read from the nickname field when the submit button is pressed.
	 */
	private String nicknameStr;

	/**
	 * Implemented by the host; pingjia receives a nickname that has passed validation, together
	 * with the seller and order identifiers.
	 */
	public interface OrdrAda{
		abstract void pingjia(String nickname,String sellerId,String sellerName,String orderId); 
		public void tk(String orderNo,String cause);
	}
	public MyOrderAdapter(Context context,WindowManager wManager,OrdrAda orderA) {
		super(context);
		this.context = context;
		this.orderA = orderA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem from the base adapter supplies the bean for this row.
		final OrderBean bean = getItem(position);  
		HoldView hold ;
		// Views are looked up only when a new row is inflated; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			hold.order_state = (TextView) convertView.findViewById(R.id.order_state);
			hold.order_amount = (TextView) convertView.findViewById(R.id.order_amount);
			hold.order_merchant_name = (TextView) convertView.findViewById(R.id.order_merchant_name);
			hold.order_time = (TextView) convertView.findViewById(R.id.order_time);
			hold.order_appraise = (TextView) convertView.findViewById(R.id.order_appraise);
			hold.order_consumption_amount = (TextView) convertView.findViewById(R.id.order_consumption_amount);
			hold.order_list_item = (LinearLayout) convertView.findViewById(R.id.order_list_item);
			hold.ol_img = (CustomThreeFourthsImage) convertView.findViewById(R.id.ol_img);
			hold.od_no_tk = (TextView) convertView.findViewById(R.id.od_no_tk);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled row still shows the previous
		// row's values.
		setDataToView(bean,hold);
		return convertView;
	}
	/** 组合数据到详情页面显示  */
	@SuppressWarnings("deprecation")
	private void setDataToView(final OrderBean bean,HoldView hold) {
		
		// Both statuses are trimmed before comparison, so " 1" still matches "1"; a null getter
		// result would throw here.
		final String comment_status = bean.getComment_status().toString().trim();//评价的状态
		final String comm_status = bean.getComm_status().toString().trim();//评价的状态
			//评价
			hold.order_appraise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,SendCommentActivity.class);
					intent.putExtra("sellerid",bean.getSellerid());
					intent.putExtra("bid",bean.getOrder_no());
					intent.putExtra("sellername",bean.getSellername());
					intent.putExtra("sellerpic",bean.getPic());
					context.startActivity(intent);
				}
			});
			isShowAppraise(hold, comment_status,comm_status);
			
			String sellername = bean.getSellername().toString().trim();
			hold.order_merchant_name.setText(sellername);//商家名
			String money = bean.getMoney().toString().trim();
			// Double.valueOf throws NumberFormatException for text that is not a number, so an
			// empty money string fails the bind.
			hold.order_consumption_amount.setText("消费金额  ￥" + StringTool.formatStr(Double.valueOf(money)));//消费金额
			hold.order_consumption_amount.setText("消费金额  ￥" + StringTool.formatStr(Double.valueOf(money)));//消费金额
			String time = bean.getSdate().toString().trim();
			hold.order_time.setText("下单时间:" + time);//下单时间
			
			//点击进入详情页
			hold.order_list_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toOrderDetail(bean);
					
				}
			});
			
			String back_status = bean.getBack_status().toString().trim();//是否有优惠
			String rebate = bean.getRebate().toString().trim();//优惠返利金额
			// An empty integral marks an ordinary order (grey status plus rebate); otherwise it is
			// a points order, and the branches below override what isShowAppraise set.
			if(TextUtils.isEmpty(bean.getIntegral())){
			hold.order_state.setText(bean.getStatusTitle().toString().trim());//状态
			hold.order_state.setTextColor(context.getResources().getColor(R.color.color_9));
			isShowRebate(hold,rebate,back_status);//优惠返利金额的显示
			}else{
				// Statuses "4", "7" and "5" clear the amount text, hide the appraise button and
				// colour the status red; the amount view's visibility is left as it was.
				if("4".equals(bean.getStatus())||"7".equals(bean.getStatus())){
					hold.order_amount.setText("");
					hold.order_state.setText(bean.getStatusTitle().toString().trim());
					hold.order_state.setTextColor(context.getResources().getColor(R.color.red_font_integral_detail));
					hold.order_appraise.setVisibility(View.GONE);
				}else if("5".equals(bean.getStatus())){
					hold.order_amount.setText("");
					hold.order_state.setText(bean.getStatusTitle().toString().trim());
					hold.order_appraise.setVisibility(View.GONE);
					hold.order_state.setTextColor(context.getResources().getColor(R.color.red_font_integral_detail));
				} else {
					// Any other status on a points order shows the integral as the amount and
					// forces the appraise button visible, whatever the comment statuses said.
					hold.order_state.setText("已赠积分");
					hold.order_amount.setVisibility(View.VISIBLE);
					hold.order_amount.setText(bean.getIntegral());
					hold.order_appraise.setVisibility(View.VISIBLE);
					hold.order_state.setTextColor(context.getResources().getColor(R.color.color_9));;
				}
			}
			
			
			
			//商家显示图片
			displayImage(bean.getPic(), hold.ol_img, context);
	}
	
	/** 判断是否显示优惠返利金额 */
	private void isShowRebate(HoldView hold,String rebate,String back_status) {
		// back_status "1" or "2" shows the formatted rebate; any other value uses INVISIBLE, so
		// the view keeps its space in the layout.
		if("1".equals(back_status)){//1、2表示显示优惠金额，否则将字段隐藏
			hold.order_amount.setVisibility(View.VISIBLE);//使其显示出来
			hold.order_amount.setText("￥" + StringTool.formatNum(rebate));
		}else if("2".equals(back_status)){
			hold.order_amount.setVisibility(View.VISIBLE);//使显示出来
			hold.order_amount.setText("￥" + StringTool.formatNum(rebate));
		}else{
			hold.order_amount.setVisibility(View.INVISIBLE);//隐藏优惠金额
		}
	}
	/** 判断是否显示评价  */
	private void isShowAppraise(HoldView hold,String comment_status,String comm_status) {
		// comment_status "1" with comm_status "0" gives a clickable "评价" button; comm_status "1"
		// gives a non-clickable "已评价"; every other pair hides the button.
		if("1".equals(comment_status)&&"0".equals(comm_status)){
			//点击评价按钮跳转评价界面
			hold.order_appraise.setVisibility(View.VISIBLE);
			hold.order_appraise.setClickable(true);
			hold.order_appraise.setBackgroundResource(R.drawable.od_ds_bg);
			hold.order_appraise.setText("评价");
			hold.order_appraise.setTextColor(context.getResources().getColor(R.color.white));
			hold.order_appraise.setPadding(35, 10, 35, 10);
		}else if("1".equals(comm_status)){
			//直接显示是否已评价
			hold.order_appraise.setVisibility(View.VISIBLE);
			hold.order_appraise.setBackgroundResource(R.drawable.evaluate_btn);
			hold.order_appraise.setText("已评价");
			hold.order_appraise.setTextColor(context.getResources().getColor(R.color.white));
			hold.order_appraise.setClickable(false);
		}else{
			//直接隐藏评价按钮
			hold.order_appraise.setVisibility(View.GONE);
		}
	}
	
	/** 评价-提交昵称，弹出对话框  */
	private void showNicknameDialog(final String sellerId,final String sellerName,final String orderId) {
		// A new dialog is built on each call, and the listeners below close over this instance's
		// edit field.
		nicknameDialog = new Dialog(context,R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.nickname_dialog,null);
		nicknameDialog.setCanceledOnTouchOutside(true);
		nicknameDialog.setCancelable(true);
		nicknameDialog.setContentView(view);
		nicknameDialog.show();
		ImageView nickname_del = (ImageView) view.findViewById(R.id.nickname_del);
		final EditText nickname_ed = (EditText) view.findViewById(R.id.nickname_ed);
		Button nickname_btn = (Button) view.findViewById(R.id.nickname_btn);
		nickname_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before dismissing, using the clicked view's window
				// token.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);//弹出键盘时隐藏输入法键盘
				nicknameDialog.dismiss();
			}
		});
		nickname_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nicknameStr = nickname_ed.getText().toString().trim();
				// Checks run in order: empty, longer than 10 UTF-16 chars, then emoji; each
				// failure shows a toast and leaves the dialog open.
				if("".equals(nicknameStr)){
					((MyOrderActivity) context).showToastMsg("请输入你的昵称");
				}else if(nicknameStr.length()>10){//控制昵称长度
					((MyOrderActivity) context).showToastMsg("昵称长度不能超过10个字符");
				}else if(EmojiFilter.containsEmoji(nicknameStr)){
					((MyOrderActivity) context).showToastMsg("不能输入表情符号");
				}else{
					//关闭键盘输入法
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);//弹出键盘时隐藏输入法键盘
					// Only input that passes all three checks reaches the callback, after which
					// the dialog closes.
					pingjia(nicknameStr,sellerId,sellerName,orderId);
					//得到昵称，返回到评价等级界面
					nicknameDialog.dismiss();
					   }
					}
				});
		}
	/** 执行对话框中，提交昵称  */ 
	private void pingjia(String nickname,String sellerId,String sellerName,String orderId) {
		// Delegates straight to the host callback supplied in the constructor.
		orderA.pingjia(nickname, sellerId, sellerName, orderId);
	}
	
	/** 判断对话框中提交昵称 */ 
	private void ifCanEvaluate(OrderBean bean) {
		SharePrefHelper sp = ((MyOrderActivity) context).ctrler.sp;
		// An empty stored nickname opens the nickname dialog; otherwise the rating screen opens
		// only for the same "1"/"0" status pair that shows the appraise button.
		String nicknameStr = SharePrefHelper.getString("nickname");
		if("".equals(nicknameStr)){//评价时先判断本地是否已经有昵称了
				showNicknameDialog(bean.getSellerid(),bean.getSellername(),bean.getOrder_no());//弹出对话框，让用户输入昵称
		}else if("1".equals(bean.getComment_status())&& "0".equals(bean.getComm_status())){
			Bundle bundle = new Bundle();
			bundle.putString("seller_id", bean.getSellerid());
			bundle.putString("bd_name", bean.getSellername());
			bundle.putString("orderId", bean.getOrder_no());
			((MyOrderActivity) context).ctrler.jumpToActivity(MyRatingWriteActivity.class ,bundle, false);
		}
		
	}
	/** 跳转到订单详情页面 */
	private void toOrderDetail(OrderBean bean) {
		// Passes the order number under "num" and the fixed value "2" under "current" to the
		// detail screen.
		Bundle mBundle = new Bundle();
		mBundle.putString("num", bean.getOrder_no());
		mBundle.putString("current", "2");//将当前界面显示状态传过去
		((MyOrderActivity) context).ctrler.jumpToActivity(PaidOrderDetailActivity.class, mBundle, false);
	}
	
	/**
	 * Caches one row's child views; order_refund is declared but not looked up in getView.
	 */
	class HoldView {
		TextView order_state;//订单状态
		TextView order_amount;//订单金额
		TextView order_merchant_name;//订单名
		TextView order_time;//订单时间
		TextView order_appraise;//订单评价
		TextView order_refund;//退款
		TextView order_consumption_amount;//消费金额
		LinearLayout order_list_item;//每个订单列表
		CustomThreeFourthsImage ol_img;//每个订单列表里的图片
		TextView od_no_tk;//不能退款的订单
	}
}

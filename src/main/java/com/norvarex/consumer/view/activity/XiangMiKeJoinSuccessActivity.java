/*
 * Shows the annual-fee success screen with back navigation and a title. Its one button opens
 * InviteFriendsActivity through the controller that BaseActivity provides.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 支付年费成功页面
 */
public class XiangMiKeJoinSuccessActivity extends BaseActivity {
    
    private Button btnInvitation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success);
        this.goBack();
        this.setHeadTitle("支付年费");
        initView();
    }
    
    private void initView(){
        btnInvitation = (Button)findViewById(R.id.invite_friends_now);
        btnInvitation.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // This screen is not finished, so pressing back from the invite screen returns
                // here.
                ctrler.jumpTo(InviteFriendsActivity.class);
                
                
            }
        });
        
        
        
    }
}

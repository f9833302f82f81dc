package com.norvarex.consumer.view.activity.xmk.viewmodel;

/**
 * 提现申请数据: the amount to withdraw and the bank card it goes to.
 */
public class XMKWithdraawalViewModel {
    //提现金额
    private String amount;

    //银行卡id
    private String bankid;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }
}

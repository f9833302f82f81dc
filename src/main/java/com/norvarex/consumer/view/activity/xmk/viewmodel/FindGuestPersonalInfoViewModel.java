/*
 * Holds one user profile read from a JSON object by the static parse method. Parse fills every
 * field except fieldname, which only its setter changes, so a caller must set it before relying on
 * it. The getters and setters store and return values unchanged, with no checks.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import org.json.JSONObject;

/**
 * 寻蜜客个人资料model, plus the name of the field being edited.
 */
public class FindGuestPersonalInfoViewModel {
    private String avatar;
    private String name;
    //性别：1 男，2 女
    private int sex;
    private int age;
    private String email;
    private String phone;
    private String wechatno;
    //银行卡
    private String bank;
    //当前修改的字段名
    private String fieldname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechatno() {
        return wechatno;
    }

    public void setWechatno(String wechatno) {
        this.wechatno = wechatno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    /**
     * The keys match the field names the screen sends back when a value is edited (name, email,
     * wechatno, age, sex).
     */
    public static FindGuestPersonalInfoViewModel parse(JSONObject jsonObject) {
        // jsonObject must be non-null, because each line below calls it directly. Missing string
        // keys give "".
        FindGuestPersonalInfoViewModel viewModel = new FindGuestPersonalInfoViewModel();
        viewModel.setAvatar(jsonObject.optString("avatar"));
        viewModel.setName(jsonObject.optString("name"));
        // A missing key gives 0, which is neither code 1 nor code 2. A numeric string such as "2"
        // is converted by optInt to 2.
        viewModel.setSex(jsonObject.optInt("sex"));
        // Age falls back to 0 the same way, so 0 can mean either "not sent" or a real zero.
        viewModel.setAge(jsonObject.optInt("age"));
        viewModel.setEmail(jsonObject.optString("email"));
        viewModel.setPhone(jsonObject.optString("phone"));
        viewModel.setWechatno(jsonObject.optString("wechatno"));
        viewModel.setBank(jsonObject.optString("bank"));
        // fieldname is left null here.
        return viewModel;
    }
}

/*
 * Parses a partner response into two lists. Friends rows from the "friends" array go into
 * BaseListViewModel's list through setListData, and Applys rows from the "Applys" array are
 * appended to applyList. parse fills both and records in applyIndex whether an "Applys" array was
 * present. parseLoadMore reads only "friends", so later pages leave the requests and applyIndex
 * untouched. parseApplys needs applyList to be non-null, which the field initialiser ensures
 * unless setApplyList is given null.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XMKMyPartnerViewModel extends BaseListViewModel<XMKMyPartnerViewModel.Friends> {
    /**
     * Created empty so that parseApplys can append to it directly. Replacing it with null through
     * setApplyList would make parseApplys throw.
     */
    private LinkedList<Applys> applyList = new LinkedList<>();

    //1为有申请处理过，0 为有申请但没处理，-1为无申请
    private int applyIndex;

    /**
     * Before parseApplys runs, this returns the int default 0. parseApplys itself sets only 0 or
     * -1, so the value 1 is reached only through setApplyIndex.
     */
    public int getApplyIndex() {
        return applyIndex;
    }

    public void setApplyIndex(int applyIndex) {
        this.applyIndex = applyIndex;
    }

    public LinkedList<Applys> getApplyList() {
        return applyList;
    }

    public void setApplyList(LinkedList<Applys> applyList) {
        this.applyList = applyList;
    }

    //获取我的合作伙伴信息
    public static XMKMyPartnerViewModel parse(JSONObject jsonObj) {
        XMKMyPartnerViewModel partnerViewModel = new XMKMyPartnerViewModel();
        JSONArray partnerArray = jsonObj.optJSONArray("friends");
        Group<Friends> friendList = new Group<Friends>();
        if (partnerArray != null) {
            for (int i = 0; i < partnerArray.length(); i++) {
                friendList.add(Friends.parseFriends(partnerArray.optJSONObject(i)));
            }
            partnerViewModel.setListData(friendList);
        }

        parseApplys(partnerViewModel,jsonObj);

        return partnerViewModel;
    }

    //分页加载获取信息
    public static Group<Friends> parseLoadMore(JSONObject jsonObj){
        JSONArray myPartnerArray = jsonObj.optJSONArray("friends");
        Group<Friends> friends = new Group<Friends>();
        if (myPartnerArray != null) {
            for (int i = 0; i < myPartnerArray.length(); i++) {
                friends.add(Friends.parseFriends(myPartnerArray.optJSONObject(i)));
            }
            return friends;
        }else {
            return  friends;
        }
    }

    //获取申请信息
    public  static void  parseApplys(XMKMyPartnerViewModel myPartnerViewModel, JSONObject jsonObj){
        JSONArray myApplyArray = jsonObj.optJSONArray("Applys");
        if (myApplyArray != null) {
            for (int i = 0; i < myApplyArray.length(); i++) {
                myPartnerViewModel.getApplyList().add(Applys.parse(myApplyArray.optJSONObject(i)));
            }
            myPartnerViewModel.setApplyIndex(0);
        } else {
            myPartnerViewModel.setApplyIndex(-1);
        }
    }


    /**
     * One partner row. All fields are Strings copied from the JSON keys of the same name.
     */
    public static class Friends implements BaseType {
        private String uid;
        private String achieve;
        private String avatar;
        private String mouthflow;
        private String name;
        private String signnums;
        private String type;

        /**
         * optString makes any missing key "", never null. A non-object array element reaches here
         * as null and throws NullPointerException.
         */
        public static Friends parseFriends(JSONObject jsonObj) {
            Friends friends = new Friends();
            friends.setUid(jsonObj.optString("uid"));
            friends.setName(jsonObj.optString("name"));
            friends.setAvatar(jsonObj.optString("avatar"));
            friends.setType(jsonObj.optString("type"));
            friends.setAchieve(jsonObj.optString("achieve"));
            friends.setMouthflow(jsonObj.optString("mouthflow"));
            friends.setSignnums(jsonObj.optString("signnums"));
            return friends;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAchieve() {
            return achieve;
        }

        public void setAchieve(String achieve) {
            this.achieve = achieve;
        }

        public String getMouthflow() {
            return mouthflow;
        }

        public void setMouthflow(String mouthflow) {
            this.mouthflow = mouthflow;
        }

        public String getSignnums() {
            return signnums;
        }

        public void setSignnums(String signnums) {
            this.signnums = signnums;
        }
    }


    /**
     * One partnership request. senduid is filled from the JSON key "uid", not "senduid".
     */
    public static class Applys {

        private String id;

        private String name;

        private String senduid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSenduid() {
            return senduid;
        }

        public void setSenduid(String senduid) {
            this.senduid = senduid;
        }

        /**
         * id, name and senduid default to "" when their keys are missing. The "uid" key supplies
         * senduid.
         */
        public static Applys parse(JSONObject jsonObj) {
            Applys apply = new Applys();
            apply.setId(jsonObj.optString("id"));
            apply.setName(jsonObj.optString("name"));
            apply.setSenduid(jsonObj.optString("uid"));
            return apply;
        }
    }

}
